/*
 * Checks how MyLocaleHelper stores language and country. With nothing saved, the language follows
 * the device default and the country is "US"; once saved, the stored values win. Localized
 * contexts join the given language with the saved country, switch to right-to-left layout for
 * Arabic, and save the language. The default locale is restored after each test so the change made
 * here does not reach other tests.
 */
package com.chat.social.translator.utils

import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class MyLocaleHelperTest {
    private val app = RuntimeEnvironment.getApplication()
    private val defaultLocale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(defaultLocale)

    @Test
    fun savedLanguageWinsOverTheDevicesAndCountryDefaultsToUs() {
        Locale.setDefault(Locale.ENGLISH)
        assertEquals("en", MyLocaleHelper.getLanguage(app))
        // With no country saved, the fallback is "US".
        assertEquals("US", MyLocaleHelper.getCountry(app))

        MyLocaleHelper.setCountry(app, "pk")
        MyLocaleHelper.updateLanguage(app, "fr")
        assertEquals("fr", MyLocaleHelper.getLanguage(app))
        // The country is returned as it was saved, still in lower case; it is upper-cased only
        // when built into a Locale.
        assertEquals("pk", MyLocaleHelper.getCountry(app))
    }

    @Test
    fun localizedContextsUseTheLanguageAndCountryAndSaveTheLanguage() {
        MyLocaleHelper.setCountry(app, "eg")
        val first = MyLocaleHelper.getLocalizedContextWithDefault(app, "ar")
        // The language passed in is joined with the saved country "eg", which becomes EG in the
        // locale.
        assertEquals(Locale("ar", "EG"), first.resources.configuration.locales[0])
        assertEquals(View.LAYOUT_DIRECTION_RTL, first.resources.configuration.layoutDirection)
        // Asking for a localized context also saves its language.
        assertEquals("ar", MyLocaleHelper.getLanguage(app))

        val second = MyLocaleHelper.updateLanguage(app, "de")
        // updateLanguage returns a context that keeps the saved country with the new language.
        assertEquals(Locale("de", "EG"), second.resources.configuration.locales[0])
        assertEquals("de", MyLocaleHelper.getLanguage(app))
    }
}
