package com.chat.social.translator.utils.admobAdUtils.remoteConfig

import android.content.Context

/**
 * The user's purchase state as billing stored it. Billing can't be had here, so nothing in the
 * app writes it and the user is unpaid.
 */
object RemoteConfigHelper {
    private const val PURCHASE_PREFS = "PURCHASE_PREFS"
    private const val IS_PREMIUM_USER = "IS_PREMIUM_USER"

    fun isPremiumUser(context: Context): Boolean =
        context.getSharedPreferences(PURCHASE_PREFS, Context.MODE_PRIVATE).getBoolean(IS_PREMIUM_USER, false)

    /**
     * A premium user sees no ads.
     */
    fun isAdFree(context: Context): Boolean = isPremiumUser(context)
}
