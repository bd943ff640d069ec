package com.alvetec.rdcframework.model;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import dao.DepositDao;
import dao.DepositHistoryDao;
import dao.DepositItemDao;

/**
 * The device's deposit database (its schema and the opening of the file are in RDCDatabase_Impl):
 * per member, the deposit being made and the checks captured for it, kept across restarts.
 */
public abstract class RDCDatabase extends RoomDatabase {

    public static RDCDatabase instance;

    /**
     * The database of this app, opened on first use.
     */
    public static synchronized RDCDatabase getInstance(Context context) {
        // The lock makes concurrent first calls open one database, not two.
        if (instance == null) {
            // The application context is kept, so the instance does not hold on to an activity;
            // allowMainThreadQueries lets the DAOs be called on the main thread without Room
            // throwing.
            instance = Room.databaseBuilder(context.getApplicationContext(), RDCDatabase.class, "rdc.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    public abstract DepositDao getDepositDao();

    public abstract DepositItemDao getDepositItemDao();

    public abstract DepositHistoryDao getDepositHistoryDao();
}
