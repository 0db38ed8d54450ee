/*
 * Room database that exposes four DAOs: last watched posters, checked episodes, plugins and
 * messages. getDatabase builds one shared instance named "app_database" with double-checked
 * locking on the volatile field. fallbackToDestructiveMigration makes Room drop and recreate the
 * tables when no migration exists for a schema change, which loses the stored rows.
 */
package com.sollano.ixbenia.models.db;

import utils.DeviceUtils;

import androidx.room.Room;

import android.content.Context;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public abstract LastWatchedDao lastWatchedDao();

    public abstract CheckedEpisodeDao checkedEpisodeDao();

    public abstract PluginDao pluginDao();

    public abstract MessageDao messageDao();

    private static volatile AppDatabase INSTANCE;

    public static AppDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    // Uses the application context so the singleton does not keep an Activity
                    // alive.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "app_database")
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
