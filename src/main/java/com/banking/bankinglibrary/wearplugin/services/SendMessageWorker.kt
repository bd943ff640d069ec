/*
 * WorkManager job that delivers one message to every reachable watch. It reads a path and a
 * payload from its input data and looks up the nodes reachable under the named capability. It then
 * sends to each node in turn, blocking on every task, which is allowed because a Worker runs off
 * the main thread.
 */
package com.banking.bankinglibrary.wearplugin.services

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wearable.CapabilityClient
import com.google.android.gms.wearable.Wearable
import logging.AppLogger

class SendMessageWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    private val messageClient by lazy { Wearable.getMessageClient(context) }

    private val capabilityClient by lazy { Wearable.getCapabilityClient(context) }

    public override fun doWork(): Result {
        val logger = AppLogger.logger
        return try {
            val path = "${inputData.getString("message_path")}"
            // The payload must be stored as a boxed Byte array; a missing key or any other type
            // leaves bytes null.
            val bytes = (inputData.keyValueMap["message_data"] as? Array<Byte>)?.toByteArray()

                logger.log("Message path : $path")
                val results = mutableListOf<Int>()
                val results1 = Tasks.await(capabilityClient.getCapability("ncr_banking_wear_capability", CapabilityClient.FILTER_REACHABLE))
                logger.log("Number of Nodes/Watches connected: " + results1.nodes.size)
                results1.nodes.forEach { node ->
                    results.add(Tasks.await(messageClient.sendMessage(node.id, path, bytes)))
                }

            Result.success()
        } catch (e: Exception) {
            logger.log("Sending message to wear failed: $e")
            Result.success()
        }
    }

}
