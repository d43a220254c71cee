/*
 * Exercises the extension helpers in utils on Robolectric's main looper: interstitial loading
 * through a replaced AdManager, remote config values kept in preferences, text carousels advanced
 * by delayed posts, the scale pulse, the premium upsell, clipboard copies, large screen detection,
 * click throttling and debouncing, numbered lists and the overlay permission. Premium status is
 * set by writing IS_PREMIUM_USER into the PURCHASE_PREFS preferences, and the upsell helpers read
 * it to hide their views. Timers that follow the looper clock are moved on with idleFor. Helpers
 * that measure wall-clock time are polled with waitUntil.
 */
package com.chat.social.translator.utils

import adconfig.AdConfig
import admanager.AdManager
import adnetwork.AdNetwork
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.provider.Settings
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.chat.social.translator.R
import com.chat.social.translator.uiScreens.offerScreens.OfferHomeActivity
import com.chat.social.translator.utils.admobAdUtils.remoteConfig.AdsPresetData
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ExtHelperTest {
    /**
     * The cast gives access to adManager so the ads test can swap in a recording manager.
     */
    private val app = RuntimeEnvironment.getApplication() as MyTranslatorApplication
    private val looper = shadowOf(Looper.getMainLooper())

    /**
     * commit writes at once, so the next helper call already sees the user as premium.
     */
    private fun setPremium() =
        app.getSharedPreferences("PURCHASE_PREFS", 0).edit().putBoolean("IS_PREMIUM_USER", true).commit()

    /**
     * Polls every 10 ms for up to ten seconds and returns quietly on timeout, so the assertion
     * after the call is what reports a failure.
     */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) Thread.sleep(10)
    }

    @Test
    fun adsLoadByRemoteIdsAndShowByKey() {
        // Each network's interstitial id is read from remote values, and a placement key such as
        // HOME maps to its own remote value for the ad id.
        AdsPresetData.putRemoteValue(app, AdsPresetData.AdMob_Interstitial_ID, "adm")
        AdsPresetData.putRemoteValue(app, AdsPresetData.Max_Interstitial_ID, "max")
        AdsPresetData.putRemoteValue(app, "HOME", "home")
        val calls = mutableListOf<String>()
        // The replacement records each call as text and never reaches an ad network.
        app.adManager = object : AdManager(app) {
            override fun loadInterstitialAd(context: Context, adId: String, network: AdNetwork, callback: (Boolean) -> Unit) {
                calls += "$network $adId"
            }
            override fun showAd(context: Context, config: AdConfig, callback: () -> Unit) {
                calls += "show ${config.key} ${config.adId}"
            }
        }
        app.loadInterstitialAds()
        app.loadAdByKey("HOME")
        // The expected order is AdMob before Max while loading, then one show that carries the key
        // and the id stored under that key.
        assertEquals(listOf("ADMOB adm", "MAX max", "show HOME home"), calls)
    }

    @Test
    fun remoteValuesAndFetchedFlag() {
        // A key never stored reads as "//", and so does a key stored with an empty value.
        assertEquals("//", AdsPresetData.getRemoteValue(app, "K"))
        AdsPresetData.putRemoteValue(app, "K", "v")
        assertEquals("v", AdsPresetData.getRemoteValue(app, "K"))
        AdsPresetData.putRemoteValue(app, "K", "")
        assertEquals("//", AdsPresetData.getRemoteValue(app, "K"))
        // The fetched flag starts false in a fresh app and changes only when it is set.
        assertFalse(AdsPresetData.isRemoteConfigFetched(app))
        AdsPresetData.setRemoteConfigFetched(app, true)
        assertTrue(AdsPresetData.isRemoteConfigFetched(app))
    }

    @Test
    fun iconCarouselStartsOnFirstAndWraps() {
        // With the choreographer paused, frame callbacks run only when the looper clock is moved
        // on, so the steps below depend on idleFor alone.
        ShadowChoreographer.setPaused(true)
        val tv = AppCompatTextView(app)
        tv.startIconCarousel(app, 1000)
        val texts = listOf(R.string.carousel_chat_translation, R.string.carousel_camera_translation,
            R.string.carousel_voice_translation, R.string.carousel_bubble_translation)
        val icons = listOf(R.drawable.ic_carousel_chat, R.drawable.ic_carousel_camera,
            R.drawable.ic_carousel_voice, R.drawable.ic_carousel_bubble)
        // Running what is already posted shows the first item without waiting out an interval.
        looper.idle()
        // Five steps over four items: at i = 4, i % 4 is 0, so the carousel must be back on the
        // chat item.
        for (i in 0..4) {
            assertEquals(app.getString(texts[i % 4]), tv.text.toString())
            // createdFromResId tells which drawable resource the left compound drawable was built
            // from.
            assertEquals(icons[i % 4], shadowOf(tv.compoundDrawables[0]).createdFromResId)
            looper.idleFor(Duration.ofMillis(1000))
        }
    }

    @Test
    fun carouselsPauseOffTheWindowAndStopWithTheScreen() {
        ShadowChoreographer.setPaused(true)
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        val frame = FrameLayout(screen.get()).also { screen.get().setContentView(it) }
        val icons = AppCompatTextView(screen.get()).also { frame.addView(it) }
        val images = AppCompatTextView(screen.get()).also { frame.addView(it) }
        // Lets the activity lay out so both views are attached before any carousel starts.
        looper.idleFor(Duration.ofMillis(100))
        assertTrue(icons.isAttachedToWindow)
        icons.startIconCarousel(app, 1000)
        images.startImageCarousel(app, {}, {}, {}, 1000)
        looper.idleFor(Duration.ofMillis(100))
        fun shown() = icons.text.toString() to images.text.toString()
        val first = shown()
        frame.removeAllViews()
        // 3000 ms would be three intervals, yet nothing changes while the views are detached.
        looper.idleFor(Duration.ofMillis(3000))
        assertEquals(first, shown())
        frame.addView(icons)
        frame.addView(images)
        looper.idleFor(Duration.ofMillis(1000))
        val second = app.getString(R.string.carousel_camera_translation) to app.getString(R.string.text_hands_free_tool)
        // After reattaching, one interval moves each carousel exactly one item past what it showed
        // before: chat to camera for the icons, and translate camera to hands-free tool for the
        // images, which start on their second item.
        assertEquals(second, shown())
        screen.pause().stop().destroy()
        // After destroy, three more intervals leave the text as it was.
        looper.idleFor(Duration.ofMillis(3000))
        assertEquals(second, shown())
    }

    @Test
    fun aNewPulseDoesNotReplayEarlierViews() {
        ShadowChoreographer.setPaused(true)
        val first = View(app)
        val second = View(app)
        first.startScalePulse()
        second.startScalePulse()
        repeat(5) { looper.idleFor(Duration.ofMillis(100)) } // a frame each step
        // After five frames the earlier view rests at full scale while the newest one is still
        // scaled down mid-pulse.
        assertEquals(1f, first.scaleX)
        assertTrue(second.scaleX < 1f)
    }

    @Test
    fun imageCarouselCyclesAndTapRunsShownItem() {
        val tapped = mutableListOf<Int>()
        val texts = listOf(R.string.text_conversation_assistant, R.string.text_translate_camera, R.string.text_hands_free_tool)
        val images = listOf(R.drawable.bg_get_premium2, R.drawable.gr_bg_premium, R.drawable.bg_settings_item)
        val tv = AppCompatTextView(app)
        tv.startImageCarousel(app, { tapped += 0 }, { tapped += 1 }, { tapped += 2 }, 1000)
        looper.idle()
        // At i = 3 the index wraps to 0, so the taps come out in the order 1, 2, 0.
        for (i in 1..3) {
            assertEquals(app.getString(texts[i % 3]), tv.text.toString())
            assertEquals(images[i % 3], shadowOf(tv.background).createdFromResId)
            val before = tapped.size
            // The click is repeated until a tap is recorded, so a click that the view ignores does
            // not fail the step.
            waitUntil { tv.performClick(); tapped.size > before }
            looper.idleFor(Duration.ofMillis(1000))
        }
        assertEquals(listOf(1, 2, 0), tapped)

        setPremium()
        val hidden = AppCompatTextView(app)
        // With premium set, the carousel hides its view at once, before any interval passes.
        hidden.startImageCarousel(app, {}, {}, {})
        assertEquals(View.GONE, hidden.visibility)
    }

    @Test
    fun premiumNextShownForFreeUsersAndOpensOffer() {
        // For a free user, both upsell views are shown and a click opens OfferHomeActivity. Once
        // the user is premium, the same setup hides both.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val tv = TextView(activity)
        val iv = ImageView(activity)
        activity.setupPremiumNext(tv, iv)
        assertEquals(View.VISIBLE to View.VISIBLE, tv.visibility to iv.visibility)
        tv.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(OfferHomeActivity::class.java.name, intent.component!!.className)
        val offer = Robolectric.buildActivity(OfferHomeActivity::class.java, intent).setup().get()
        // The offer screen's first content child is a TextView whose text begins with the offer
        // title.
        val shown = (offer.findViewById<View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0) as TextView
        assertTrue(shown.text.startsWith(offer.getString(R.string.offer_title)))

        setPremium()
        activity.setupPremiumNext(tv, iv)
        assertEquals(View.GONE to View.GONE, tv.visibility to iv.visibility)
    }

    @Test
    fun bothCopiesPutTextOnClipboardAndToast() {
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        // Both copy functions must put the exact text on the clipboard and show one "copied" toast
        // each, so the toast count goes up by one per call.
        listOf<(String) -> Unit>(app::copyToClipBoard, app::copyTextWithFallback).forEachIndexed { i, copy ->
            copy("hello $i")
            assertEquals("hello $i", clipboard.primaryClip!!.getItemAt(0).text.toString())
            assertEquals(i + 1, ShadowToast.shownToastCount())
            assertEquals(app.getString(R.string.text_copied), ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun largeScreenRoundsDiagonalAndKnownModelsCount() {
        val display = app.getSystemService(WindowManager::class.java).defaultDisplay
        fun large(w: Int, h: Int): Boolean {
            shadowOf(display).setRealWidth(w)
            shadowOf(display).setRealHeight(h)
            // At 100 dpi on both axes, inches are pixels divided by 100, so 346x460 is 3.46 by
            // 4.60 inches.
            app.resources.displayMetrics.apply { xdpi = 100f; ydpi = 100f }
            return app.isLargeScreen()
        }
        assertTrue(large(346, 460)) // 5.756 inches rounds to 5.8
        assertFalse(large(340, 460)) // 5.72 rounds to 5.7
        ShadowBuild.setManufacturer("samsung")
        ShadowBuild.setModel("SM-A115F")
        // The manufacturer is capitalised and put before the model.
        assertEquals("Samsung SM-A115F", getDeviceName())
        // 5.7 inches was not large above, so this SM-A115F result depends on the model alone.
        assertTrue(large(340, 460))
        ShadowBuild.setModel("SAMSUNG x1")
        // A model that already starts with the manufacturer's name, in any case, is returned
        // unchanged.
        assertEquals("SAMSUNG x1", getDeviceName())
    }

    @Test
    fun throttledClicksPerViewAndDebounceAcrossCallers() {
        var a = 0
        var b = 0
        val v1 = View(app).apply { setOnThrottledClick { a++ } }
        val v2 = View(app).apply { setOnThrottledClick { b++ } }
        val start = System.currentTimeMillis()
        // The second click on v1 is dropped, but v2 has its own window, so it still counts.
        v1.performClick(); v1.performClick(); v2.performClick()
        assertEquals(1 to 1, a to b)
        waitUntil { v1.performClick(); a == 2 }
        assertTrue(System.currentTimeMillis() - start >= 500)

        var c = 0
        // The first debounced call is retried because an earlier call anywhere, even from another
        // test, may still be inside the shared window.
        waitUntil { invokeDebounced { c++ }; c == 1 }
        val first = System.currentTimeMillis()
        // This call comes straight after one that ran, so it is dropped and c stays 1.
        invokeDebounced { c += 10 }
        assertEquals(1, c)
        waitUntil { invokeDebounced { c++ }; c == 2 }
        assertTrue(System.currentTimeMillis() - first >= 1000)
    }

    @Test
    fun numberedListAndOverlayPermission() {
        val tv = TextView(app)
        tv.setNumberedList(7, (1..10).map { "item $it" })
        val text = tv.text as Spanned
        val margins = text.getSpans(0, text.length, LeadingMarginSpan.Standard::class.java)
        // With ten items, the first-line margin is 30 for single-digit numbers and 40 for "10.",
        // and the following lines use the given margin of 7.
        assertEquals(listOf(30, 40, 7), listOf(margins[0].getLeadingMargin(true), margins[9].getLeadingMargin(true), margins[9].getLeadingMargin(false)))
        val bold = text.getSpans(0, text.length, StyleSpan::class.java)[9]
        // The bold span covers the number, the dot and the space after it.
        assertEquals("10. ", text.subSequence(text.getSpanStart(bold), text.getSpanEnd(bold)).toString())

        // hasOverlayPermission follows Settings.canDrawOverlays, as the two shadow settings show.
        ShadowSettings.setCanDrawOverlays(false)
        assertFalse(app.hasOverlayPermission())
        ShadowSettings.setCanDrawOverlays(true)
        assertTrue(app.hasOverlayPermission())
        val intent = createOverlayPermissionIntent(app.packageName)
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, intent.action)
        // The intent opens the system overlay settings for this package through a "package:" data
        // URI.
        assertEquals("package:${app.packageName}", intent.dataString)
    }
}
