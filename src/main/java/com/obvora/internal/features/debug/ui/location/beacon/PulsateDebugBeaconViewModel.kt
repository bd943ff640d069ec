package com.obvora.internal.features.debug.ui.location.beacon

import androidx.activity.h_2
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject

import org.altbeacon.beacon.Beacon

import ud.b_2

import vd.p_2

import wd.a_2

internal class PulsateDebugBeaconViewModel: ViewModel() {
    private val mOnSearchClickSubject: PublishSubject<String> = PublishSubject.create()
    private val mOnShareClickSubject: PublishSubject<Boolean> = PublishSubject.create()
    private val mOnDeleteClickSubject: PublishSubject<Boolean> = PublishSubject.create()
    private val mOnFabClickSubject: PublishSubject<Boolean> = PublishSubject.create()
    private val mEventsVisibilitySubject: PublishSubject<Boolean> = PublishSubject.create()

    private val mBeaconsLiveData: MutableLiveData<List<Beacon>?> = MutableLiveData()
    private val mPulsateBeaconLogsLiveData = MutableLiveData<List<PulsateBeaconLogDBO>>()
    private val mCompositeDisposable = a_2()

    /**
     * Subjects are hot: a value sent before anything subscribes to the returned stream is lost,
     * not replayed.
     */
    fun setEventsVisibility(isVisible: Boolean) { mEventsVisibilitySubject.onNext(isVisible) }
    fun getEventsVisibilitySubject(): vd.h_2<Boolean> = mEventsVisibilitySubject
        .f(ee.a_2.c)
        .d(b_2.a())

    fun getBeaconsLiveData(): LiveData<List<Beacon>?> = mBeaconsLiveData

    override fun onCleared() {
        super.onCleared()

        // Disposes of every pending log query registered through onSubscribe.
        mCompositeDisposable.f()
    }

    fun getAllBeacons(): Unit? {
        val listBeacons = PulsateProvider.getDI().pulsateDebugManager().allBeacons
        val listAltBeacon : MutableList<Beacon> = mutableListOf()

        listBeacons.forEach { beacon ->
            try {
                // The Builder can throw IllegalArgumentException on a malformed identifier.
                // Catching it per beacon keeps one bad entry from dropping the whole list.
                val altBeacon = Beacon.Builder()
                    .setId1(beacon.uuid)
                    .setId2(beacon.major)
                    .setId3(beacon.minor)
                    .build()

                listAltBeacon.add(altBeacon)
            } catch (e: IllegalArgumentException) {
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            }
        }

        // Beacons that failed to build were reported and skipped, so this list can be shorter than
        // the manager's list; an empty source still posts an empty list.
        mBeaconsLiveData.setValue(listAltBeacon)
        return Unit
    }

    fun getAllPulsateBeaconLogs(): Unit? {
        PulsateProvider.getDI().dataManager().getAllPulsateBeaconLogs()
            .a(object : p_2<List<PulsateBeaconLogDBO>> {
                override fun onSubscribe(d: Disposable) {
                    // Each subscription is added to the composite so onCleared can dispose of it;
                    // a query still running after the ViewModel is cleared then never calls back.
                    mCompositeDisposable.c(d)
                }

                override fun onSuccess(value: List<PulsateBeaconLogDBO>) {
                    // All three log queries write to the same LiveData, so whichever query
                    // finishes last decides what the list shows.
                    mPulsateBeaconLogsLiveData.setValue(value.toList())
                }

                override fun onError(e: Throwable) { h_2.g(PulsateProvider, null, 1, null, e) }
            })
        return Unit
    }

    fun getAllPulsateBeaconLogsWithError(): Unit? {
        PulsateProvider.getDI().dataManager()
            .getPulsateBeaconLogWithStatus("BEACON EVENT FAIL")
            .a(object : p_2<List<PulsateBeaconLogDBO>> {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.c(d)
                }

                override fun onSuccess(value: List<PulsateBeaconLogDBO>) {
                    mPulsateBeaconLogsLiveData.setValue(value.toList())
                }

                override fun onError(e: Throwable) { h_2.g(PulsateProvider, null, 1, null, e) }
            })
        return Unit
    }

    fun getPulsateBeaconLogsWithSearch(searchString: String) {
        PulsateProvider.getDI().dataManager()
            .getPulsateBeaconLogsWithSearch("%$searchString%").a(object : p_2<List<PulsateBeaconLogDBO>> {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.c(d)
                }

                override fun onSuccess(logs: List<PulsateBeaconLogDBO>) {
                    mPulsateBeaconLogsLiveData.setValue(logs.toList())
                }

                override fun onError(e: Throwable) { h_2.g(PulsateProvider, null, 1, null, e) }
            })
    }

    fun onShareClick() { mOnShareClickSubject.onNext(true) }
    fun getOnShareClickSubject(): vd.h_2<Boolean> = mOnShareClickSubject
        .f(ee.a_2.c)
        .d(b_2.a())

    fun deleteAllLogs() {
        // This only deletes the rows. The shown list is not refreshed here, so the caller has to
        // reload the logs afterwards.
        PulsateProvider.getDI().dataManager().deletePulsateBeaconLogs()
    }
    fun onDeleteClick() { mOnDeleteClickSubject.onNext(true) }
    fun getOnDeleteClickSubject(): vd.h_2<Boolean> = mOnDeleteClickSubject
        .f(ee.a_2.c)
        .d(b_2.a())

    fun getAllPulsateBeaconLogsLiveData() : LiveData<List<PulsateBeaconLogDBO>> = mPulsateBeaconLogsLiveData

    fun onFabClick() { mOnFabClickSubject.onNext(true) }
    fun getOnFabClickSubject(): vd.h_2<Boolean> = mOnFabClickSubject
        .f(ee.a_2.c)
        .d(b_2.a())

    fun onSearchClick(searchString: String) { mOnSearchClickSubject.onNext(searchString) }
    fun getOnSearchClickSubject(): vd.h_2<String> = mOnSearchClickSubject
        .f(ee.a_2.c)
        .d(b_2.a())
}
