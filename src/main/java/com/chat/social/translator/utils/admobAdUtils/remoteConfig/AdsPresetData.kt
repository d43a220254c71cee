/*
 * Defines the string keys that name ad placements and ad-related settings, and stores their values
 * in a private SharedPreferences file called "REMOTE_CONFIG_PREFS". A mutable hash map, adIds,
 * pairs the NATIVE_ID and BANNER_ID keys with fixed ad unit strings. The map can use those
 * constants before they are declared because const vals are inlined at compile time.
 * putRemoteValue writes a value under a key and getRemoteValue reads it back. A separate boolean
 * entry, set by setRemoteConfigFetched and read by isRemoteConfigFetched, records whether values
 * have been fetched, and it lasts across app restarts.
 */
package com.chat.social.translator.utils.admobAdUtils.remoteConfig

import android.content.Context

object AdsPresetData {
        /**
         * Key lookups are case-sensitive, so these mixed-case keys are separate entries from the
         * upper-case ones. For example, "Native_ID" here and NATIVE_ID ("NATIVE_ID") below never
         * share a stored value.
         */
        const val AdMob_Interstitial_ID = "AdMob_Interstitial_ID"
        const val Max_Interstitial_ID = "Max_Interstitial_ID"
        const val Native_ID = "Native_ID"
        const val Banner_ID = "Banner_ID"
        const val Collapsable_ID = "Collapsable_ID"
        //admob testing ids
        val adIds: MutableMap<String, String> =  hashMapOf(
            // Native Advance
            NATIVE_ID to "ca-app-pub-3940256099942544/2247696110",
            BANNER_ID to "ca-app-pub-3940256099942544/6300978111",
        )

    const val ADMOB_APP_OPEN_KEY = "ADMOB_APP_OPEN_KEY"
    const val ADMOB_TRANSLATOR_APP_ID = "ADMOB_TRANSLATOR_APP_ID"

    const val ADMOB_REWARDED_AD = "ADMOB_REWARDED_AD"
    /**
     * The value matches the constant's name exactly, spelling included, so renaming the string
     * would break lookups of any value stored under the old key.
     */
    const val ADMOB_REWARDED_INTERSITITIAL_AD = "ADMOB_REWARDED_INTERSITITIAL_AD"

    // banner
    const val BANNER_SPLASH = "BANNER_SPLASH"
    const val BANNER_BUBBLE = "BANNER_BUBBLE"
    const val BANNER_GALLERY = "BANNER_GALLERY"
    const val BANNER_MORE_FEATURES_SCREEN = "BANNER_MORE_FEATURES_SCREEN"
    const val BANNER_MULTI_TRANS_SCREEN = "BANNER_MULTI_TRANS_SCREEN"
    const val BANNER_RESERVE = "BANNER_RESERVE"
    const val BANNER_RESERVE_COLLAPSABLE = "BANNER_RESERVE_COLLAPSABLE"
    /**
     * Used both as a preference key and as a key in adIds above.
     */
    const val BANNER_ID = "BANNER_ID"

    // Interstitial
    const val SPLASH_INTERSTITIAL = "SPLASH_INTERSTITIAL"
    const val SPLASH_INTERSTITIAL_2 = "SPLASH_INTERSTITIAL_2"
    const val INTERSTITIAL_HOME = "INTERSTITIAL_HOME"
    const val INTERSTITIAL_SETTING = "INTERSTITIAL_SETTING"
    const val INTERSTITIAL_EXIT = "INTERSTITIAL_EXIT"
    const val INTERSTITIAL_ONBOARDING = "INTERSTITIAL_ONBOARDING"
    const val INTERSTITIAL_SETUP_TRANSLATOR = "INTERSTITIAL_SETUP_TRANSLATOR"
    const val INTERSTITIAL_CHAT_TRANSLATOR = "INTERSTITIAL_CHAT_TRANSLATOR"
    const val INTERSTITIAL_APP_LANGUAGE = "INTERSTITIAL_APP_LANGUAGE"
    const val INTERSTITIAL_MORE_FEATURES = "INTERSTITIAL_MORE_FEATURES"
    const val INTERSTITIAL_RESERVE = "INTERSTITIAL_RESERVE"
    const val INTERSTITIAL_OFFLINE_TRANSLATION = "INTERSTITIAL_OFFLINE_TRANSLATION"
    const val INTERSTITIAL_OFFLINE_LANGUAGE = "INTERSTITIAL_OFFLINE_LANGUAGE"
    const val INTERSTITIAL_GALLERY = "INTERSTITIAL_GALLERY"
    const val INTERSTITIAL_HISTORY = "INTERSTITIAL_HISTORY"
    const val INTERSTITIAL_CAMERA_TRANSLATION = "INTERSTITIAL_CAMERA_TRANSLATION"
    const val INTERSTITIAL_TEXT_TRANSLATION = "INTERSTITIAL_TEXT_TRANSLATION"
    const val INTERSTITIAL_TEXT_TRANSLATION_PREVIEW = "INTERSTITIAL_TEXT_TRANSLATION_PREVIEW"
    const val INTERSTITIAL_MULTI_TRANSLATION = "INTERSTITIAL_MULTI_TRANSLATION"
    const val INTERSTITIAL_MULTI_TRANSLATION_PREVIEW = "INTERSTITIAL_MULTI_TRANSLATION_PREVIEW"
    const val INTERSTITIAL_VOICE_TRANSLATION = "INTERSTITIAL_VOICE_TRANSLATION"
    const val INTERSTITIAL_MULTI_LANGUAGE = "INTERSTITIAL_MULTI_LANGUAGE"
    const val INTERSTITIAL_VOICE_LANGUAGE = "INTERSTITIAL_VOICE_LANGUAGE"
    const val INTERSTITIAL_TRANSLATION_LANGUAGE = "INTERSTITIAL_TRANSLATION_LANGUAGE"
    const val INTERSTITIAL_DICTIONARY = "INTERSTITIAL_DICTIONARY"
    const val INTERSTITIAL_DICTIONARY_PREVIEW = "INTERSTITIAL_DICTIONARY_PREVIEW"
    const val INTERSTITIAL_PHRASES = "INTERSTITIAL_PHRASES"
    const val INTERSTITIAL_PHRASES_PREVIEW = "INTERSTITIAL_PHRASES_PREVIEW"
    const val INTERSTITIAL_BOOKMARK = "INTERSTITIAL_BOOKMARK"
    const val INTERSTITIAL_BUBBLE_CUSTOMIZATION = "INTERSTITIAL_BUBBLE_CUSTOMIZATION"
    // Native calling
    const val SPLASH_NATIVE = "SPLASH_NATIVE"
    /**
     * Used both as a preference key and as a key in adIds above.
     */
    const val NATIVE_ID = "NATIVE_ID"
    const val NATIVE_APP_LANGUAGE = "NATIVE_APP_LANGUAGE"
    const val NATIVE_TEXT_HISTORY = "NATIVE_TEXT_HISTORY"
    const val NATIVE_BOOKMARK = "NATIVE_BOOKMARK"
    const val NATIVE_CHAT_TRANSLATOR = "NATIVE_CHAT_TRANSLATOR"
    const val NATIVE_DICTIONARY = "NATIVE_DICTIONARY"
    const val NATIVE_DICTIONARY_PREVIEW = "NATIVE_DICTIONARY_PREVIEW"
    const val NATIVE_EXIT = "NATIVE_EXIT"
    const val NATIVE_HOME = "NATIVE_HOME"
    const val NATIVE_MORE_FEATURES_SCREEN = "NATIVE_MORE_FEATURES_SCREEN"
    const val NATIVE_MULTI_TRANS_SCREEN = "NATIVE_MULTI_TRANS_SCREEN"
    const val NATIVE_ONBOARDING_FULL_NATIVE = "NATIVE_ONBOARDING_FULL_NATIVE"
    const val NATIVE_PHRASES = "NATIVE_PHRASES"
    const val NATIVE_PHRASES_PREVIEW = "NATIVE_PHRASES_PREVIEW"
    const val NATIVE_RESERVE = "NATIVE_RESERVE"
    const val NATIVE_SETTING = "NATIVE_SETTING"
    const val NATIVE_MULTI_TRANS_PREVIEW = "NATIVE_MULTI_TRANS_PREVIEW"
    const val NATIVE_MULTI_LANGUAGE_SOURCE = "NATIVE_MULTI_LANGUAGE_SOURCE"
    const val NATIVE_MULTI_LANGUAGE_TARGET = "NATIVE_MULTI_LANGUAGE_TARGET"

    const val NATIVE_SETUP_SCREEN = "NATIVE_SETUP_SCREEN"
    const val NATIVE_CAMERA_TRANSLATION = "NATIVE_CAMERA_TRANSLATION"
    const val NATIVE_VOICE_TRANSLATION = "NATIVE_VOICE_TRANSLATION"
    const val NATIVE_TEXT_TRANSLATION = "NATIVE_TEXT_TRANSLATION"
    const val NATIVE_TEXT_TRANSLATION_PREVIEW = "NATIVE_TEXT_TRANSLATION_PREVIEW"
    const val NATIVE_OFFLINE_TRANSLATION = "NATIVE_OFFLINE_TRANSLATION"
    const val NATIVE_SETUP_LANGUAGE = "NATIVE_SETUP_LANGUAGE"
    const val NATIVE_OFFLINE_LANGUAGE = "NATIVE_OFFLINE_LANGUAGE"
    const val NATIVE_DICTIONARY_LANGUAGE = "NATIVE_DICTIONARY_LANGUAGE"
    const val NATIVE_TEXT_LANGUAGE = "NATIVE_TEXT_LANGUAGE"
    const val NATIVE_VOICE_LANGUAGE = "NATIVE_VOICE_LANGUAGE"
    // Onboarding
    const val ONBOARDING_FULL_NATIVE = "ONBOARDING_FULL_NATIVE"
    const val ONBOARDING_NATIVE = "ONBOARDING_NATIVE"
    const val ONBOARDING_NATIVE_2 = "ONBOARDING_NATIVE_2"
    const val FRAME_SPLASH_KEY = "FRAME_SPLASH_KEY"
    const val FRAME_APP_LANGUAGE_KEY = "FRAME_APP_LANGUAGE_KEY"
    const val FRAME_APP_LANGUAGE_2_KEY = "FRAME_APP_LANGUAGE_2_KEY"
    const val FRAME_ONBOARDING_FULL_KEY = "FRAME_ONBOARDING_FULL_KEY"
    const val FRAME_ONBOARDING_KEY = "FRAME_ONBOARDING_KEY"

    const val FRAME_HOME_KEY = "FRAME_HOME_KEY"
    const val FRAME_TRANSLATIONS_HOME_KEY = "FRAME_TRANSLATIONS_HOME_KEY"
    const val FRAME_SETTING_KEY = "FRAME_SETTING_KEY"
    const val FRAME_SETTING_RECYCLERVIEW_KEY = "FRAME_SETTING_RECYCLERVIEW_KEY"
    const val FRAME_HELP_KEY = "FRAME_HELP_KEY"

    const val FRAME_OFFLINE_TRANSLATION_KEY = "FRAME_OFFLINE_TRANSLATION_KEY"
    const val FRAME_OFFLINE_LANGUAGE_KEY = "FRAME_OFFLINE_LANGUAGE_KEY"
    const val FRAME_OFFLINE_PREVIEW_KEY = "FRAME_OFFLINE_PREVIEW_KEY"
    const val FRAME_OFFLINE_RECYCLERVIEW_KEY = "FRAME_OFFLINE_RECYCLERVIEW_KEY"

    const val FRAME_DICTIONARY_KEY = "FRAME_DICTIONARY_KEY"
    const val FRAME_DICTIONARY_PREVIEW_KEY = "FRAME_DICTIONARY_PREVIEW_KEY"
    const val FRAME_PHRASES_KEY = "FRAME_PHRASES_KEY"
    const val FRAME_PHRASES_PREVIEW_KEY = "FRAME_PHRASES_PREVIEW_KEY"
    const val FRAME_CAMERA_PREVIEW_KEY = "FRAME_CAMERA_PREVIEW_KEY"
    const val FRAME_CAMERA_GALLERY_KEY = "FRAME_CAMERA_GALLERY_KEY"
    const val FRAME_VOICE_TRANSLATION_KEY = "FRAME_VOICE_TRANSLATION_KEY"
    const val FRAME_TEXT_TRANSLATION_PREVIEW_KEY = "FRAME_TEXT_TRANSLATION_PREVIEW_KEY"
    const val FRAME_MULTI_LANGUAGE_KEY = "FRAME_MULTI_LANGUAGE_KEY"
    const val FRAME_MULTI_TRANSLATION_PREVIEW_KEY = "FRAME_MULTI_TRANSLATION_PREVIEW_KEY"
    const val FRAME_MULTI_TRANSLATION_KEY = "FRAME_MULTI_TRANSLATION_KEY"
    const val FRAME_TRANSLATION_LANGUAGE_KEY = "FRAME_TRANSLATION_LANGUAGE_KEY"
    const val FRAME_VOICE_LANGUAGE_KEY = "FRAME_VOICE_LANGUAGE_KEY"
    const val FRAME_TEXT_TRANSLATION_KEY = "FRAME_TEXT_TRANSLATION_KEY"
    const val FRAME_EXIT_KEY = "FRAME_EXIT_KEY"
    const val FRAME_CHAT_TRANSLATOR_KEY = "FRAME_CHAT_TRANSLATOR_KEY"
    /**
     * Unlike the other constants, this value is lower-case and differs from its own name, so it
     * must be passed exactly as written.
     */
    const val GLOBAL_BUBBLE_TRANSLATION = "global_bubble_translation"
    /**
     * Returns the stored string, or "//" if the key was never written. Because putRemoteValue also
     * stores "//" for an empty value, callers see the same result for "missing" and "empty". For
     * example, putRemoteValue(ctx, INTERSTITIAL_HOME, "") followed by getRemoteValue(ctx,
     * INTERSTITIAL_HOME) gives "//". Passing "remoteConfigFetched" here would throw
     * ClassCastException, because that key holds a boolean.
     */
    fun getRemoteValue(context: Context, key: String): String {
        // Every helper opens the same file by this literal name, and that shared file is the only
        // state the helpers have in common. Changing the name in one place alone would split reads
        // from writes.
        val sharedPref = context.getSharedPreferences("REMOTE_CONFIG_PREFS", Context.MODE_PRIVATE)
        // The default "//" is non-null, so toString only turns the nullable String into a non-null
        // one.
        return sharedPref.getString(key, "//").toString()
    }
    /**
     * Returns false until setRemoteConfigFetched(context, true) has been called. After that the
     * value stays true, even after the process restarts, until it is set back to false.
     */
    fun isRemoteConfigFetched(context: Context): Boolean {
        val sharedPref = context.getSharedPreferences("REMOTE_CONFIG_PREFS", Context.MODE_PRIVATE)
        return sharedPref.getBoolean("remoteConfigFetched", false)
    }

    /**
     * Stores the flag under "remoteConfigFetched", the same key that isRemoteConfigFetched reads.
     * This key must not be reused for a string value.
     */
    fun setRemoteConfigFetched(context: Context, fetched: Boolean) {
        val sharedPref = context.getSharedPreferences("REMOTE_CONFIG_PREFS", Context.MODE_PRIVATE)
        val editor = sharedPref.edit()
            editor.putBoolean("remoteConfigFetched", fetched)
            // apply updates the in-memory preferences at once and writes to disk in the
            // background. A later isRemoteConfigFetched call in the same process therefore sees
            // the new value straight away.
            editor.apply()
    }

    /**
     * Writing an existing key overwrites its earlier value. The stored value is never empty.
     */
    fun putRemoteValue(context: Context, key: String, value: String) {
        // an empty value is stored as the "//" placeholder
        val fixedValue = when {
            // Only the exact empty string is replaced. A value of " " is stored and returned
            // unchanged.
            value.isEmpty() -> "//"
            else -> value
        }

        val sharedPref = context.getSharedPreferences("REMOTE_CONFIG_PREFS", Context.MODE_PRIVATE)
        // The edit is committed with apply, so this call returns before the disk write finishes,
        // while getRemoteValue sees the new value straight away.
        with(sharedPref.edit()) {
            putString(key, fixedValue)
            apply()
        }
    }

}
