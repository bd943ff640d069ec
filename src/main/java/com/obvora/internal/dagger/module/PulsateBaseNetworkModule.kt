/*
 * Builds the HTTP pieces in the order they depend on each other. The request interceptor is made
 * from the room manager and utils and placed in a list. An OkHttp client gets the interceptors
 * from that list, and a Retrofit instance converts JSON with Gson and adapts calls to RxJava 3
 * streams.
 */
package com.obvora.internal.dagger.module

import android.app.Application
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.obvora.R
import com.obvora.internal.data.network.PulsateRequestInterceptor
import com.obvora.internal.data.room.PulsateRoomManager
import com.obvora.internal.util.PulsateUtils
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Provides the SDK's HTTP stack: Gson, the signing interceptor, the client and the Retrofit
 * instance for the server the app's pulsate_server_url setting names.
 */
internal class PulsateBaseNetworkModule(private val mApplication: Application) {
    /**
     * Each call builds a new default Gson, and provideBaseRetrofit calls this too, so the
     * converter's Gson is its own instance.
     */
    fun provideGson(): Gson = GsonBuilder().create()

    fun providePulsateRequestInterceptor(roomManager: PulsateRoomManager, pulsateUtils: PulsateUtils): PulsateRequestInterceptor =
        PulsateRequestInterceptor(roomManager, pulsateUtils)

    fun providePulsateBaseInterceptors(application: Application, interceptor: PulsateRequestInterceptor): List<Interceptor> =
        listOf(interceptor)

    /**
     * Interceptors are added in list order, which is the order OkHttp runs them for each request.
     */
    fun provideBaseClient(interceptors: List<Interceptor>): OkHttpClient {
        val builder = OkHttpClient.Builder()
        interceptors.forEach { builder.addInterceptor(it) }
        return builder.build()
    }

    /** The client is set per use (Retrofit.newBuilder().client(...)). */
    fun provideBaseRetrofit(): Retrofit = Retrofit.Builder()
        .baseUrl(mApplication.getString(R.string.pulsate_server_url))
        .addConverterFactory(GsonConverterFactory.create(provideGson()))
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()
}
