/*
 * Tests the translation paths: LanguageTranslator over on-device models, checking and downloading
 * models, cloud translation through translateText with a database cache, and TextOverlayView,
 * which asks an HTTP endpoint to translate each detected text. Cloud tests start a local server,
 * either CloudTranslationServer at the R.string.cloud URL or a raw HttpServer on port 8765, and
 * stop it in finally so a failed assertion does not leave the port taken. Translated results take
 * the form "[lang] text". Texts carry the nanoTime suffix u, so cache rows left by other runs
 * never match.
 */
package com.chat.social.translator.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.os.Looper
import cloudtranslate.CloudTranslationServer
import com.chat.social.translator.R
import com.chat.social.translator.databaseHandlers.MyAppDatabase
import com.chat.social.translator.uiScreens.navigation.ui.translationUI.liveCameraTranslation.DetectedText
import com.chat.social.translator.uiScreens.navigation.ui.translationUI.liveCameraTranslation.TextOverlayView
import com.google.mlkit.nl.translate.Translator
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.BindException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class TranslationTest {
    private val app = RuntimeEnvironment.getApplication()
    private val url = app.getString(R.string.cloud)
    /**
     * The value differs per test instance, so every cache lookup for these texts starts empty.
     */
    private val u = System.nanoTime()
    /**
     * A getter, so the DAO is fetched from the database each time it is used.
     */
    private val dao get() = MyAppDatabase.getDatabase(app).translationDao()

    /**
     * Blocks the test thread until the function has run on Dispatchers.IO, so DAO calls stay off
     * the main thread.
     */
    private fun <T> io(f: () -> T) = runBlocking(Dispatchers.IO) { f() }

    /**
     * Runs the main looper on every poll so posted callbacks can deliver results, and fails after
     * ten seconds.
     */
    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    // The port may be held a moment by another run; retry the bind.
    private fun bind(start: () -> HttpServer): HttpServer {
        val end = System.currentTimeMillis() + 30_000
        // Only BindException is retried; any other error is thrown at once, and after 30 seconds
        // the last BindException is thrown.
        while (true) try { return start() } catch (e: BindException) {
            if (System.currentTimeMillis() > end) throw e
            Thread.sleep(50)
        }
    }

    @Test
    fun onDeviceTranslationWaitsForModelAndFailuresGiveEmpty() {
        val t = LanguageTranslator(app)
        val got = mutableListOf<String>()
        t.translate("hello", "en", "fr") { got += it }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("[fr] hello"), got)
        t.translate("hello", "en", "French") { got += it }
        shadowOf(Looper.getMainLooper()).idle()
        t.translate("hello", "en", "de") { got += it }
        t.close()
        shadowOf(Looper.getMainLooper()).idle()
        // One result arrives per call, in call order; the failed "French" call and the call cut
        // off by close each give an empty string.
        assertEquals(listOf("[fr] hello", "", ""), got)

        got.clear()
        t.translate("a", "en", "fr") { got += it }
        t.translate("b", "en", "de") { got += it }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("[fr] a", "[de] b"), got)
        // The private field "translator" is read by reflection to reach the ML Kit client
        // directly.
        val client = LanguageTranslator::class.java.getDeclaredField("translator").apply { isAccessible = true }.get(t)
        assertFalse((client as Translator).translate("c").isSuccessful) // closed once its result is in
    }

    @Test
    fun modelIsDownloadedOnlyAfterASuccessfulDownload() = runBlocking {
        assertFalse(isLanguageDownloaded("sw"))
        assertTrue(downloadLanguage("sw"))
        assertTrue(isLanguageDownloaded("sw"))
        assertFalse(downloadLanguage("Zulu"))
        assertFalse(isLanguageDownloaded("Zulu"))
    }

    @Test
    fun cloudTranslationIsCachedAndAHitStaysOffline() {
        val text = "cloud $u"
        val got = mutableListOf<String>()
        val server = bind { CloudTranslationServer.start(url) }
        try {
            // The cache row is keyed by source text, target language and the type "T".
            app.translateText(text, "fr", "T") { got += it }
            waitFor { got.isNotEmpty() }
        } finally {
            server.stop(0)
        }
        assertEquals("[fr] $text", io { dao.getTranslation(text, "fr", "T") }.translatedText)
        // lastUsedAt is set to 1 so that a later cache hit can be seen moving it to today.
        io { dao.updateTranslation(dao.getTranslation(text, "fr", "T").apply { lastUsedAt = 1 }) }

        var onMain = false
        // The server is stopped by now, so this result can only come from the cache, and the
        // callback must run on the main looper.
        app.translateText(text, "fr", "T") { got += it; onMain = Looper.myLooper() == Looper.getMainLooper() }
        // A cache hit also stamps lastUsedAt with getTodayInEpoch.
        waitFor { got.size == 2 && io { dao.getTranslation(text, "fr", "T").lastUsedAt } == getTodayInEpoch() }
        assertEquals(listOf("[fr] $text", "[fr] $text"), got)
        assertTrue(onMain)

        app.translateText(text, "de", "T") { got += it }
        waitFor { got.size == 3 }
        // German was never cached and no server is running, so the callback gets "" and no row is
        // stored.
        assertEquals("", got[2])
        assertNull(io { dao.getTranslation(text, "de", "T") })
    }

    @Test
    fun overlaySendsEachTextOnceAndKeepsTranslationsOfMovedBoxes() {
        val asked = AtomicInteger()
        val server = bind {
            // The handler echoes the raw query string, so each translation shows the exact request
            // parameters that were sent.
            HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 8765), 0).apply {
                createContext("/translate") {
                    asked.incrementAndGet()
                    val b = it.requestURI.rawQuery.toByteArray()
                    it.sendResponseHeaders(200, b.size.toLong())
                    it.responseBody.use { o -> o.write(b) }
                }
                start()
            }
        }
        try {
            val canvas = Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888))
            val view = TextOverlayView(app)
            val a = DetectedText("a$u", RectF(10f, 10f, 110f, 60f))
            view.updateTexts(listOf(a))
            view.draw(canvas)
            // Drawing twice must not send a second request for the same text, as the count of 2
            // later shows.
            view.draw(canvas)
            // Straight after drawing, the text is marked loading and has no translation yet.
            assertTrue(a.isLoading)
            assertNull(a.translatedText)
            waitFor { a.translatedText != null }
            // Without a chosen target, the overlay asks for Urdu with the source set to auto.
            assertEquals("sl=auto&tl=ur&q=a$u", a.translatedText)
            assertNotNull(io { dao.getTranslation("a$u", "ur", "TYPE_OVERLAY_TRANSLATION_FULL") })

            view.setTargetLanguage("de")
            val moved = RectF(80f, 80f, 180f, 130f)
            val b = DetectedText("b$u", RectF(0f, 200f, 100f, 250f))
            // A text equal to a known one is merged into the existing object: a keeps its Urdu
            // translation and takes the moved bounds, even after the target changes to German.
            view.updateTexts(listOf(DetectedText("a$u", moved), b))
            view.draw(canvas)
            assertEquals(moved, a.bounds)
            waitFor { b.translatedText != null }
            assertEquals("sl=auto&tl=de&q=b$u", b.translatedText)
            assertEquals("sl=auto&tl=ur&q=a$u", a.translatedText)
            // a was sent once and b once, so the redraws and the move caused no extra requests.
            assertEquals(2, asked.get())

            view.updateTexts(listOf(b))
            val again = DetectedText("a$u", moved)
            // Once a has left the list, the view forgets it, so bringing the same text back starts
            // a new translation.
            view.updateTexts(listOf(b, again))
            view.draw(canvas)
            assertTrue(again.isLoading)
        } finally {
            server.stop(0)
        }
    }
}
