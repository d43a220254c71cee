/*
 * Checks what OfferHomeActivity gets from its base activity: it is locked to portrait, it uses a
 * locale built from the language and country saved through MyLocaleHelper, and it keeps
 * MyTranslatorApplication.isInForeground true while resumed and false after pause. A country code
 * that makes no valid country is only logged under the tag BaseActivity, and the screen still
 * comes up. Tests save settings before the activity is built, because the locale is applied while
 * it is created.
 */
package com.chat.social.translator.uiScreens

import android.content.pm.ActivityInfo
import android.view.View
import com.chat.social.translator.uiScreens.offerScreens.OfferHomeActivity
import com.chat.social.translator.utils.MyLocaleHelper
import com.chat.social.translator.utils.MyTranslatorApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Each test gets a new instance, so this records the default locale before that test's changes
     * and lets the After method put it back.
     */
    private val defaultLocale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(defaultLocale)

    @Test
    fun screenIsPortraitInTheSavedLanguageAndCountryAndSetsTheInFrontFlag() {
        MyLocaleHelper.updateLanguage(app, "fr")
        // The country is saved in lower case but expected as "CA" in the locale, so it is
        // upper-cased on the way into the configuration.
        MyLocaleHelper.setCountry(app, "ca")
        val controller = Robolectric.buildActivity(OfferHomeActivity::class.java).setup()
        val activity = controller.get()

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        assertEquals(Locale("fr", "CA"), activity.resources.configuration.locales[0])
        assertTrue(MyTranslatorApplication.isInForeground)
        controller.pause()
        // Pausing the activity is enough to clear the foreground flag; no stop or destroy is
        // needed.
        assertFalse(MyTranslatorApplication.isInForeground)
    }

    @Test
    fun unknownCountryIsOnlyLogged() {
        MyLocaleHelper.updateLanguage(app, "es")
        // "zz" is upper-cased to "ZZ" before it is checked, as the logged message shows.
        MyLocaleHelper.setCountry(app, "zz")
        val activity = Robolectric.buildActivity(OfferHomeActivity::class.java).setup().get()

        assertEquals(View.VISIBLE, activity.window.decorView.visibility)
        // The bad country does not stop the screen: the window is visible and the only trace is
        // this log line.
        assertTrue(ShadowLog.getLogsForTag("BaseActivity").any { it.msg == "Invalid country code: ZZ" })
    }
}
