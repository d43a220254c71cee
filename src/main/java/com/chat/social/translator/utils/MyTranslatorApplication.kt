package com.chat.social.translator.utils

import admanager.AdManager
import android.app.Application
import com.google.firebase.FirebaseApp

class MyTranslatorApplication : Application() {

    /**
     * The ad manager that the screens and ExtHelperKt load and show ads through.
     */
    lateinit var adManager: AdManager

    override fun onCreate() {
        super.onCreate()
        // FirebaseInitProvider has set Firebase up already where the system starts the app's
        // providers; this covers hosts that don't, and does nothing otherwise.
        FirebaseApp.initializeApp(this)
        adManager = AdManager(this)
    }

    companion object {
        /**
         * True while a screen of the app is in front; BaseActivity sets and clears it.
         */
        @Volatile
        var isInForeground = false
            private set

        @JvmStatic
        fun setAppInForeground(inForeground: Boolean) {
            isInForeground = inForeground
        }
    }
}
