/*
 * Backs the beacon debug screen by turning UI actions into Rx event streams for the view and by
 * filling two LiveData holders: one with the beacons known to the debug manager, one with stored
 * beacon log rows. Each onX method pushes into a PublishSubject, and the matching getter delivers
 * that event on the main thread. The three log loaders all write the same logs LiveData, so
 * observers see the result of whichever query finishes last. Every query subscription goes into
 * one CompositeDisposable, which onCleared disposes.
 */
package com.obvora.internal.features.debug.ui.location.beacon

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject

import org.altbeacon.beacon.Beacon




internal class PulsateDebugBeaconViewModel: ViewModel() {
    /**
     * PublishSubjects keep no history, so an event pushed while nothing is subscribed is dropped;
     * the view must subscribe before the action fires.
     */
    private val mOnSearchClickSubject: PublishSubject<String> = PublishSubject.create()
    private val mOnShareClickSubject: PublishSubject<Boolean> = PublishSubject.create()
    private val mOnDeleteClickSubject: PublishSubject<Boolean> = PublishSubject.create()
    private val mOnFabClickSubject: PublishSubject<Boolean> = PublishSubject.create()
    private val mEventsVisibilitySubject: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * The type allows null, but getAllBeacons only ever sets a non-null list, which is empty when
     * no beacon converts.
     */
    private val mBeaconsLiveData: MutableLiveData<List<Beacon>?> = MutableLiveData()
    private val mPulsateBeaconLogsLiveData = MutableLiveData<List<PulsateBeaconLogDBO>>()
    /**
     * Holds the Disposable of every log query so that onCleared can cancel queries still running.
     */
    private val mCompositeDisposable = CompositeDisposable()

    fun setEventsVisibility(isVisible: Boolean) { mEventsVisibilitySubject.onNext(isVisible) }
    /**
     * subscribeOn only moves the act of subscribing to the io scheduler; observeOn is what hands
     * each value to observers on the main thread.
     */
    fun getEventsVisibilitySubject(): Observable<Boolean> = mEventsVisibilitySubject
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    fun getBeaconsLiveData(): LiveData<List<Beacon>?> = mBeaconsLiveData

    override fun onCleared() {
        super.onCleared()

        // After this call, query callbacks no longer write LiveData, and any Disposable added
        // later is disposed at once by the already disposed composite.
        mCompositeDisposable.dispose()
    }

    /**
     * Converts each debug-manager beacon into an AltBeacon Beacon, with uuid, major and minor as
     * identifiers 1, 2 and 3; the return value is always Unit.
     */
    fun getAllBeacons(): Unit? {
        val listBeacons = PulsateProvider.getDI().pulsateDebugManager().allBeacons
        val listAltBeacon : MutableList<Beacon> = mutableListOf()

        listBeacons.forEach { beacon ->
            try {
                val altBeacon = Beacon.Builder()
                    .setId1(beacon.uuid)
                    .setId2(beacon.major)
                    .setId3(beacon.minor)
                    .build()

                listAltBeacon.add(altBeacon)
            } catch (e: IllegalArgumentException) {
                // A beacon whose identifiers the builder rejects is reported and left out, so the
                // published list can be shorter than the input.
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            }
        }

        // setValue, not postValue, so this method must be called on the main thread.
        mBeaconsLiveData.setValue(listAltBeacon)
        return Unit
    }

    /**
     * Publishes every stored beacon log; on error it only logs, and the LiveData keeps its
     * previous value.
     */
    fun getAllPulsateBeaconLogs(): Unit? {
        PulsateProvider.getDI().dataManager().getAllPulsateBeaconLogs()
            .subscribe(object : SingleObserver<List<PulsateBeaconLogDBO>> {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onSuccess(value: List<PulsateBeaconLogDBO>) {
                    mPulsateBeaconLogsLiveData.setValue(value.toList())
                }

                override fun onError(e: Throwable) { PulsateProvider.logError(exception = e) }
            })
        return Unit
    }

    /**
     * Same flow as getAllPulsateBeaconLogs, but it asks the data manager only for logs with the
     * given failure status text.
     */
    fun getAllPulsateBeaconLogsWithError(): Unit? {
        PulsateProvider.getDI().dataManager()
            .getPulsateBeaconLogWithStatus("BEACON EVENT FAIL")
            .subscribe(object : SingleObserver<List<PulsateBeaconLogDBO>> {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onSuccess(value: List<PulsateBeaconLogDBO>) {
                    mPulsateBeaconLogsLiveData.setValue(value.toList())
                }

                override fun onError(e: Throwable) { PulsateProvider.logError(exception = e) }
            })
        return Unit
    }

    /**
     * The term is wrapped in % on both sides, the SQL LIKE wildcard, so "FF01" is sent as "%FF01%"
     * to match it anywhere in the text.
     */
    fun getPulsateBeaconLogsWithSearch(searchString: String) {
        PulsateProvider.getDI().dataManager()
            .getPulsateBeaconLogsWithSearch("%$searchString%").subscribe(object : SingleObserver<List<PulsateBeaconLogDBO>> {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onSuccess(logs: List<PulsateBeaconLogDBO>) {
                    mPulsateBeaconLogsLiveData.setValue(logs.toList())
                }

                override fun onError(e: Throwable) { PulsateProvider.logError(exception = e) }
            })
    }

    fun onShareClick() { mOnShareClickSubject.onNext(true) }
    fun getOnShareClickSubject(): Observable<Boolean> = mOnShareClickSubject
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Deletes through the data manager without reloading the logs LiveData, so the list shown
     * stays as it was until a loader runs again.
     */
    fun deleteAllLogs() {
        PulsateProvider.getDI().dataManager().deletePulsateBeaconLogs()
    }
    fun onDeleteClick() { mOnDeleteClickSubject.onNext(true) }
    fun getOnDeleteClickSubject(): Observable<Boolean> = mOnDeleteClickSubject
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    fun getAllPulsateBeaconLogsLiveData() : LiveData<List<PulsateBeaconLogDBO>> = mPulsateBeaconLogsLiveData

    fun onFabClick() { mOnFabClickSubject.onNext(true) }
    fun getOnFabClickSubject(): Observable<Boolean> = mOnFabClickSubject
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    fun onSearchClick(searchString: String) { mOnSearchClickSubject.onNext(searchString) }
    fun getOnSearchClickSubject(): Observable<String> = mOnSearchClickSubject
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
