/*
 * Keeps one Room database per process, built on the first call to getDatabase from the application
 * context, and hands out the TranslationDao for the translations table.
 */
package com.chat.social.translator.databaseHandlers;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The app's Room database: the translation cache.
 */
@Database(entities = {TranslationEntity.class}, version = 1, exportSchema = false)
public abstract class MyAppDatabase extends RoomDatabase {

    private static volatile MyAppDatabase instance;

    public abstract TranslationDao translationDao();

    public static MyAppDatabase getDatabase(Context context) {
        // Checked twice: the unlocked check skips the lock once the database exists, and the
        // locked check stops two racing threads from both building it.
        if (instance == null) {
            synchronized (MyAppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            MyAppDatabase.class, "translator_database").build();
                }
            }
        }
        return instance;
    }
}
