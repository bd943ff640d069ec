/*
 * Sends one data map to the Wearable Data Layer from a WorkManager job: doWork reads the target
 * path from its input, fills the map, waits for the put, then resets w_2.a and reports success.
 */
package com.banking.bankinglibrary.wearplugin.services

import android.annotation.SuppressLint
import android.content.Context
import androidx.core.view.w_2
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wearable.DataMap
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable

class SendDataWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    /**
     * Built on first access, which happens in doWork.
     */
    private val dataClient by lazy { Wearable.getDataClient(context) }

    @SuppressLint("VisibleForTests")
    public override fun doWork(): Result {
        val path = inputData.getString("message_path")
        // A missing message_path input makes !! throw before anything is sent.
        val dataMapRequest = PutDataMapRequest.create(path!!)
        // Removes the map stored under this worker's id from w_2.b, so it is sent only once; with
        // no such entry, w_2.a is sent instead.
        dataMapRequest.dataMap.putAll(w_2.b.remove(id) ?: w_2.a)
        val request = dataMapRequest.asPutDataRequest()
        // Blocks the worker thread until the put completes; if the task fails, Tasks.await throws,
        // so w_2.a is left unreset.
        Tasks.await(dataClient.putDataItem(request))
        // The pending data has been sent, start collecting afresh
        w_2.a = DataMap()

        return Result.success()
    }

}
