/*
 * Base activity that localizes the screen, locks it to portrait and handles system bars, and tells
 * the application whether it is in the foreground. attachBaseContext wraps the context in a
 * localized one with "en" as the fallback. onCreate then reapplies the saved language before
 * super.onCreate, sets the orientation and sets up the system bars. onResume and onPause set and
 * clear the application's foreground flag.
 */
package com.chat.social.translator.uiScreens

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import com.chat.social.translator.utils.MyLocaleHelper
import com.chat.social.translator.utils.MyTranslatorApplication
import java.util.Locale

open class BaseActivity : AppCompatActivity() {

    // On API 35+, pads the content view by the system bar insets and keeps the window fitting system windows
    private fun setupEdgeToEdge() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Dark status bar icons are requested through the compat controller here and again
            // through the platform controller below.
            WindowCompat.getInsetsController(window, window.decorView)?.isAppearanceLightStatusBars = true
            window.decorView.findViewById<View>(android.R.id.content)
                .setOnApplyWindowInsetsListener { view, windowInsets ->
                    // Only top and bottom system bar insets become padding; the insets are consumed
                    val insets = windowInsets.getInsets(WindowInsets.Type.systemBars())
                    view.setPadding(0, insets.top, 0, insets.bottom)
                    WindowInsets.CONSUMED
                }

            WindowCompat.setDecorFitsSystemWindows(window, true)
            window.insetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        }
    }

    // Stores the language and applies it with the saved country to this activity
    private fun applyLocale(lang: String?) {
        if (lang == null) return
        try {
            MyLocaleHelper.updateLanguage(this, lang)
            val countryCode = MyLocaleHelper.getCountry(this)
            val upperCountryCode = countryCode.uppercase(Locale.ROOT)
            val locale = Locale.getISOCountries().let {
                // The saved country must be an ISO country code after uppercasing. For example,
                // "fr" with "ca" becomes Locale("fr", "CA"). An unknown code is logged and the
                // method returns before the default locale is changed or the activity is
                // recreated, although updateLanguage has already run.
                if (it.contains(upperCountryCode)) Locale(lang, upperCountryCode) else {
                    Log.e("BaseActivity", "Invalid country code: $upperCountryCode")
                    return
                }
            }
            Locale.setDefault(locale)
            val configuration: Configuration = resources.configuration.apply {
                setLocale(locale)
            }
            // The override is applied and then the activity is recreated, so it is rebuilt with
            // resources for the new locale.
            applyOverrideConfiguration(configuration)
            recreate()

        } catch (e: Exception) {
            Log.e("BaseActivity", "Error setting locale: ${e.message}", e)
        }
    }

    // Adjust base context
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(MyLocaleHelper.getLocalizedContextWithDefault(base, "en"))
        // The override is a copy of the configuration of the context passed in, not of the
        // localized wrapper.
        applyOverrideConfiguration(Configuration(base.resources.configuration))
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate. Any exception raised while applying the locale is
        // caught and logged inside applyLocale.
        applyLocale(MyLocaleHelper.getLanguage(this))
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setupEdgeToEdge()
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, so the flag is true only while an activity of this type is
        // resumed.
        MyTranslatorApplication.setAppInForeground(false)

    }

    override fun onResume() {
        super.onResume()
        MyTranslatorApplication.setAppInForeground(true)
    }

}
