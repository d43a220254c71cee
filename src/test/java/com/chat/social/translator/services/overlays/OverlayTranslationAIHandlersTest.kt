/*
 * Robolectric tests for the overlay bubble that shows a translation of on-screen text, with
 * buttons to change theme, copy, speak, reply, summarize, ask questions and close. show() asks the
 * handler to add its view through the WindowManager and returns the attached view that holds a
 * speak button. Translations come from the server started by serve() or from the Room cache.
 * Callbacks passed to show() append to calls, and toast is the TextView the handler writes its
 * messages into, so assertions read both after each tap.
 */
package com.chat.social.translator.services.overlays

import android.content.ClipboardManager
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper
import android.speech.SpeechRecognizer
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import cloudtranslate.CloudTranslationServer
import com.chat.social.translator.R
import com.chat.social.translator.databaseHandlers.MyAppDatabase
import com.chat.social.translator.databaseHandlers.TranslationEntity
import com.chat.social.translator.services.overlays.aiMagicTransaltion.AIMagicResponseActivity
import com.chat.social.translator.services.overlays.aiMagicTransaltion.OverlayTranslationAIHandlers
import com.chat.social.translator.utils.LanguageRepository
import com.chat.social.translator.utils.SharedPrefsHelper
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.net.BindException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class OverlayTranslationAIHandlersTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A new handler per test instance; the tests reuse the view it returns across repeated show()
     * calls.
     */
    private val overlay = OverlayTranslationAIHandlers(app)
    private val toast = TextView(app)
    private val calls = mutableListOf<String>()
    private var server: HttpServer? = null

    @After
    fun stopServer() {
        server?.stop(0)
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)

    private fun show(text: String = "hello"): View? {
        // The callbacks are, in order, touch, close, reply and speak; each appends a tagged entry
        // to calls.
        overlay.show(text, Rect(0, 0, 100, 40), true, 10, 500, toast, { calls += "touch:$it" },
            { calls += "close" }, { calls += "reply:$it" }, { a, b -> calls += "speak:$a|$b" })
        val wm = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java))
        // Returns the first window view holding a speak button, or null when the handler added
        // none.
        return wm.views.firstOrNull { it.findViewById<View>(R.id.speak) != null }
    }

    /**
     * By default this starts CloudTranslationServer with the configured string; a test can pass
     * its own starter instead.
     */
    private fun serve(start: () -> HttpServer = { CloudTranslationServer.start(app.getString(R.string.cloud)) }) {
        val end = System.currentTimeMillis() + 20000
        // Returns at once if a server already runs in this test. A bind failure is retried every
        // 50 ms for up to 20 s, since a port released by an earlier test may not be free yet.
        while (server == null) try {
            server = start()
        } catch (e: BindException) {
            if (System.currentTimeMillis() > end) throw e
            Thread.sleep(50)
        }
    }

    // Waits for the translation, then lets the slide-in, which blocks taps on the text, end.
    private fun View.await(): View {
        val end = System.currentTimeMillis() + 10000
        // Gives up after 10 s rather than hanging if the progress bar never hides.
        while (findViewById<View>(R.id.progressBar).visibility == View.VISIBLE && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(5)
        }
        idle(500)
        return this
    }

    private fun translated(text: String = "hello"): View {
        serve()
        return show(text)!!.await()
    }

    private fun View.text() = findViewById<TextView>(R.id.textView).text.toString()
    // The bubble is attached on the first layout pass and detached on the next.
    private fun View.click(id: Int) {
        // Idling before the tap lets the pending attach happen; idling after it lets the removal
        // or update caused by the tap run.
        idle()
        findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Without NET_CAPABILITY_INTERNET on the active network, the handler treats the device as
     * offline.
     */
    private fun online(on: Boolean) {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        if (on) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    @Test
    fun showTranslatesIntoTheStoredLanguage() {
        serve()
        val v = show()!!
        // The progress bar stays visible until the translation arrives.
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.progressBar).visibility)
        // With the stored language index left as it is, the result is tagged ur.
        assertEquals("[ur] hello", v.await().text())
        assertEquals(View.GONE, v.findViewById<View>(R.id.progressBar).visibility)
        // Storing a different friend-language index changes the target of the next translation.
        app.getSharedPreferences(SharedPrefsHelper.PREFS_NAME, 0).edit().putInt("INDEX_FRIEND_LANG", 29).commit()
        assertEquals("[en] hi", translated("hi").text())
    }

    @Test
    fun aLateResultForAnEarlierTextIsDropped() {
        // A unique suffix keeps these texts away from cache rows written by other tests.
        val u = System.nanoTime()
        val dao = MyAppDatabase.getDatabase(app).translationDao()
        val type = "TYPE_OVERLAY_TRANSLATION_BUBBLE"
        runBlocking(Dispatchers.IO) { dao.insertTranslation(TranslationEntity("cached $u", "ur", type, "from cache", 0)) }
        val release = CountDownLatch(1)
        serve {
            // This server holds every /translate request until the latch is released and then
            // answers "late", whose 4 bytes match the declared length.
            HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 8765), 0).apply {
                createContext("/translate") {
                    release.await()
                    it.sendResponseHeaders(200, 4)
                    it.responseBody.use { o -> o.write("late".toByteArray()) }
                }
                start()
            }
        }
        // The slow request stays pending while the second text shows at once from the cache.
        show("slow $u")
        val v = show("cached $u")!!.await()
        release.countDown()
        val end = System.currentTimeMillis() + 10000
        // Polls until the late result has been stored for the slow text, so the answer has arrived
        // before the final check.
        while (runBlocking(Dispatchers.IO) { dao.getTranslation("slow $u", "ur", type) } == null) {
            check(System.currentTimeMillis() < end); Thread.sleep(10)
        }
        idle()
        // The late answer for the earlier text must not replace what the bubble shows now.
        assertEquals("from cache", v.text())
    }

    @Test
    fun indexOutsideTheListShowsNothing() {
        val prefs = app.getSharedPreferences(SharedPrefsHelper.PREFS_NAME, 0)
        // Index 0 and one past the list size both leave the bubble unshown.
        for (index in listOf(0, LanguageRepository.languages.size + 1)) {
            prefs.edit().putInt("INDEX_FRIEND_LANG", index).commit()
            assertNull(show())
        }
    }

    @Test
    fun themeSwapsColoursAndCloseIconEachTap() {
        val v = translated()
        val t = v.findViewById<TextView>(R.id.textView)
        val icon = v.findViewById<ImageView>(R.id.closeIcon)
        val white = app.getColor(R.color.white)
        val gray = app.getColor(R.color.transparentGray)
        fun iconId() = shadowOf(icon.drawable).createdFromResId
        val darkIcon = iconId()
        // Each tap flips the theme, starting from dark. The light theme uses gray text on white
        // with a different close icon; the next tap restores white text on gray with the first
        // icon.
        for (light in listOf(true, false, true)) {
            v.click(R.id.theme)
            assertEquals(if (light) gray else white, t.currentTextColor)
            assertEquals(if (light) white else gray, t.backgroundTintList!!.defaultColor)
            assertEquals(!light, iconId() == darkIcon)
        }
    }

    @Test
    fun moreOptionsCopiesTextsOrOnlyCloses() {
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        fun copied() = clipboard.primaryClip?.getItemAt(0)?.text.toString() to toast.text.toString()
        val v = show("")!!
        v.click(R.id.moreOptions)
        v.click(R.id.copyOriginalText)
        v.click(R.id.copyTranslatedText)
        // A missing clip turns into the string "null", so this pair means nothing was copied and
        // no toast text was set.
        assertEquals("null" to "", copied())
        assertFalse(v.isAttachedToWindow)
        v.await()
        // The handler re-adds the same view on each show, so v refers to the new bubble here too.
        translated().click(R.id.moreOptions)
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.copyTranslatedText).visibility)
        v.click(R.id.copyOriginalText)
        assertEquals("hello" to app.getString(R.string.original_text_copied), copied())
        assertFalse(v.isAttachedToWindow)
        translated().click(R.id.moreOptions)
        v.click(R.id.copyTranslatedText)
        assertEquals("[ur] hello" to app.getString(R.string.translated_text_copied), copied())
        // Every close path, the copy buttons included, reports through the close callback.
        assertEquals(List(4) { "close" }, calls)
    }

    @Test
    fun speakClosesAndHandsOverBothTexts() {
        val v = translated()
        // Speak closes the bubble and passes the original and the translated text, in that order.
        v.click(R.id.speak)
        assertFalse(v.isAttachedToWindow)
        assertEquals(listOf("speak:hello|[ur] hello"), calls)
    }

    @Test
    fun replyOnlineListensForTheSpokenAnswer() {
        online(true)
        val v = show()!!
        // Online, reply closes the bubble and asks for a spoken reply through the toast.
        v.click(R.id.reply)
        assertFalse(v.isAttachedToWindow)
        assertEquals(app.getString(R.string.speak_your_reply), toast.text.toString())
        val results = Bundle().apply {
            // The blank first candidate is passed over, and the next one becomes the reply.
            putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(" ", "fine, thanks"))
        }
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results)
        show()!!.click(R.id.reply)
        // A recognition error produces no reply callback, only the close from the tap.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH)
        assertEquals(listOf("close", "reply:fine, thanks", "close"), calls)
    }

    @Test
    fun summarizationAndQuestionsOpenTheAnswerScreenOnline() {
        online(true)
        for (button in listOf(R.id.summarization, R.id.questions)) {
            val v = show("long text")!!
            v.click(button)
            assertFalse(v.isAttachedToWindow)
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(AIMagicResponseActivity::class.java.name, intent.component!!.className)
            // The activity receives the mode name, the original text and the target language code.
            assertEquals(
                listOf(if (button == R.id.questions) "Questions" else "Summarization", "long text", "ur"),
                listOf("FROM", "sourceText", "targetIndex").map { intent.getStringExtra(it) })
            val screen = Robolectric.buildActivity(AIMagicResponseActivity::class.java, intent).setup().get()
            val shown = (screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0)
            // The answer screen's first child is a TextView whose text ends with the code, a blank
            // line and the source text.
            assertTrue((shown as TextView).text.endsWith("ur\n\nlong text"))
        }
        assertEquals(listOf("close", "close"), calls)
    }

    @Test
    fun offlineButtonsCloseTheBubbleAndSayNoInternet() {
        online(false)
        for (button in listOf(R.id.reply, R.id.summarization, R.id.questions)) {
            toast.text = ""
            val v = show()!!
            v.click(button)
            assertFalse(v.isAttachedToWindow)
            assertEquals(app.getString(R.string.no_internet_dot), toast.text.toString())
        }
        // Offline, none of the buttons opens the answer screen.
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(List(3) { "close" }, calls)
    }

    @Test
    fun tapsOnTextOutsideAndCloseIcon() {
        // Removing the overlay when nothing is shown must not throw.
        overlay.removeOverlay()
        val v = translated()
        v.click(R.id.textView)
        assertFalse(v.isAttachedToWindow)
        // A touch outside the bubble detaches it and hands the translated text to the touch
        // callback.
        translated().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0f, 0f, 0))
        idle()
        assertFalse(v.isAttachedToWindow)
        overlay.removeOverlay()
        assertEquals(listOf("close", "touch:[ur] hello", "close"), calls)
        // After 500 ms of idling, the close icon has hidden itself and the conversationSummary bar
        // shows.
        translated().click(R.id.closeIcon)
        idle(500)
        val bar = v.findViewById<View>(R.id.conversationSummary)
        assertEquals(View.GONE to View.VISIBLE, v.findViewById<View>(R.id.closeIcon).visibility to bar.visibility)
        val width = v.findViewById<View>(R.id.textView).width
        // The text view widens past 100 pixels and matches the bar's width.
        assertTrue(width > 100 && width == bar.width)
    }
}
