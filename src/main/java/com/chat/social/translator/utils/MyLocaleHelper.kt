/*
 * Stores the app's chosen language and country in default shared preferences and builds Contexts
 * configured for that locale. Reads fall back to the device's default language, or a caller-given
 * default, when nothing is stored. Because updateLanguage persists before building the context,
 * each getLocalizedContext call also writes its resolved language back. The country is stored on
 * its own, defaulting to "US", and is joined with the language only when the locale is built.
 */
package com.chat.social.translator.utils

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.preference.PreferenceManager
import java.util.Locale

object MyLocaleHelper {
    private val sLocale: Locale? = null
    private const val SELECTED_LANGUAGE = "Locale.Helper.Selected.Language"
    private const val SELECTED_LANGUAGE_COUNTRY = "SELECTED_LANGUAGE_COUNTRY"

    /**
     * Returns the stored language, else the device language; "en" covers a null coming back from
     * preferences.
     */
    fun getLanguage(context: Context): String {
        val systemLanguage = Locale.getDefault().language
        val language = getLanguage(context, systemLanguage)
        return language ?: "en"
    }

    fun getCountry(context: Context): String {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return prefs.getString(SELECTED_LANGUAGE_COUNTRY, "US") ?: "US"
    }

    fun getLocalizedContext(context: Context): Context {
        val systemLanguage = Locale.getDefault().language
        val language = getLanguage(context, systemLanguage)
        return updateLanguage(context, language)
    }

    fun getLocalizedContextWithDefault(context: Context, defaultLanguage: String): Context {
        val language = getLanguage(context, defaultLanguage)
        return updateLanguage(context, language)
    }

    /**
     * apply() writes to disk asynchronously but updates the in-memory value at once, so an
     * immediate read sees the new language. A null language removes the stored key, so later reads
     * fall back to the default again.
     */
    fun updateLanguage(context: Context, language: String?): Context {
        persistLanguage(context, language)
        return createLocaleContext(context, language)
    }

    fun setCountry(context: Context, country: String) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = prefs.edit()
        editor.putString(SELECTED_LANGUAGE_COUNTRY, country)
        editor.apply()
    }

    /**
     * Private overload that all language reads in this object go through; it returns the stored
     * value or the given default.
     */
    private fun getLanguage(context: Context, defaultLanguage: String): String? {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return prefs.getString(SELECTED_LANGUAGE, defaultLanguage)
    }

    private fun persistLanguage(context: Context, language: String?) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = prefs.edit()
        editor.putString(SELECTED_LANGUAGE, language)
        editor.apply()
    }

    private fun createLocaleContext(context: Context, language: String?): Context {
        // For example, "ar" with country "eg" gives Locale("ar", "EG") and a right-to-left layout.
        // Setting the process default locale also changes the fallback used by getLanguage.
        val locale = language?.let { Locale(it, getCountry(context).uppercase()) }?.also { Locale.setDefault(it) }
        val config = context.resources.configuration
        config.setLocale(locale)
        config.setLayoutDirection(locale)
        // A new Context is returned and the passed one is left as it was, so callers must use the
        // returned context to get the locale.
        return context.createConfigurationContext(config)
    }

    /**
     * Copies the given configuration, sets the held locale on it and applies it to the
     * application's base resources; with no held locale it changes nothing.
     */
    fun applyDefaultLocale(app: Application, configuration: Configuration?) {
        sLocale?.let {
            val originalLocale: Locale = it
            val newConfiguration = Configuration(configuration)
            newConfiguration.locale = originalLocale
            val mainResources: Resources = app.baseContext.resources
            mainResources.updateConfiguration(newConfiguration, mainResources.displayMetrics)
        }
    }
}
