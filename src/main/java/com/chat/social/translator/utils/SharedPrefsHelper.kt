/*
 * Wraps the app's private translator_prefs file. Booleans are written with apply, which updates
 * memory at once and writes to disk in the background.
 */
package com.chat.social.translator.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's own settings, in one shared-preferences file.
 */
class SharedPrefsHelper private constructor(context: Context) {

    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun putBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    fun getInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

    companion object {
        const val PREFS_NAME = "translator_prefs"

        // Each call makes a new wrapper, but all of them read the one preferences object the
        // platform caches for this file name.
        fun getInstance(context: Context) = SharedPrefsHelper(context)
    }
}
