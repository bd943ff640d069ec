/*
 * Opens the Room database named pulsate_database for the application, then takes each DAO from it.
 * The beacon and geofence DAOs are wrapped in repositories. Each DAO provider only forwards to the
 * database's accessor, so a DAO belongs to the database instance passed in.
 */
package com.obvora.internal.dagger.module

import android.app.Application
import androidx.room.Room
import com.obvora.internal.data.room.PulsateAppDatabase
import com.obvora.internal.data.room.beacon.PulsateBeaconDao
import com.obvora.internal.data.room.beacon.PulsateBeaconRepo
import com.obvora.internal.data.room.geofence.PulsateGeofenceDao
import com.obvora.internal.data.room.geofence.PulsateGeofenceRepo
import com.obvora.internal.data.room.inbox.PulsateInboxDao
import com.obvora.internal.data.room.logs.PulsateBeaconLogsDao
import com.obvora.internal.data.room.logs.PulsateGeofenceLogsDao

/**
 * Provides the SDK's database (PulsateAppDatabase_Impl, found by Room by its name), its DAOs and
 * the repositories over them.
 */
internal class PulsateDataManagerModule {
    /**
     * Room's build() does not open the file; the connection opens at the first query or write.
     */
    fun provideAppDatabase(application: Application): PulsateAppDatabase =
        Room.databaseBuilder(application, PulsateAppDatabase::class.java, "pulsate_database").build()

    fun providePulsateBeaconDao(database: PulsateAppDatabase): PulsateBeaconDao = database.pulsateBeaconDao()

    fun providePulsateGeofenceDao(database: PulsateAppDatabase): PulsateGeofenceDao = database.pulsateGeofenceDao()

    fun providePulsateGeofenceLogsDao(database: PulsateAppDatabase): PulsateGeofenceLogsDao = database.pulsateGeofenceLogsDao()

    fun providePulsateBeaconLogsDao(database: PulsateAppDatabase): PulsateBeaconLogsDao = database.pulsateBeaconLogsDao()

    fun providePulsateInboxDao(database: PulsateAppDatabase): PulsateInboxDao = database.pulsateInboxDao()

    /**
     * Each call constructs a new repository over the DAO it is given.
     */
    fun providePulsateBeaconRepo(dao: PulsateBeaconDao): PulsateBeaconRepo = PulsateBeaconRepo(dao)

    fun providePulsateGeofenceRepo(dao: PulsateGeofenceDao): PulsateGeofenceRepo = PulsateGeofenceRepo(dao)
}
