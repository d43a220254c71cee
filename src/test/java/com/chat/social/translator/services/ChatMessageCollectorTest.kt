/*
 * Robolectric tests for the chat collector, which turns accessibility node trees from WhatsApp and
 * Instagram into message rows and types replies back into them. The file also tests the
 * screen-capture grant flow that starts the accessibility service. node() builds a shadowed node
 * tree whose actions are appended to performed, and rows() flattens the collected rows to strings
 * for comparison. The collector is a single shared INSTANCE whose lists outlive each test, so
 * clear() empties both lists before every test. The last two tests follow the grant from
 * MediaProjectionActivity's prompt into ChatAccessibilityService, which must then hold a
 * projection and run in the foreground.
 */
package com.chat.social.translator.services

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Rect
import android.media.projection.MediaProjectionManager
import android.os.Binder
import android.os.Bundle
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE
import android.view.accessibility.AccessibilityNodeInfo.ACTION_CLICK
import android.view.accessibility.AccessibilityNodeInfo.ACTION_SET_TEXT
import com.chat.social.translator.services.overlays.notificationHandlers.MediaProjectionActivity
import com.chat.social.translator.utils.SharedPrefsHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatMessageCollectorTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * One object for the whole JVM; anything a test adds stays until clear() runs before the next
     * test.
     */
    private val collector = ChatMessageCollector.INSTANCE
    /**
     * Each performed action is logged in order as "<id> click" or "<id> <action> <text>", so one
     * assertion checks both which nodes were touched and in what sequence.
     */
    private val performed = mutableListOf<String>()
    /**
     * Written with its package because node() keeps any class name that contains a dot.
     */
    private val VG = "android.view.ViewGroup"

    /**
     * Names without a dot get the android.widget prefix, and ids become "<pkg>:id/<id>", e.g.
     * "com.whatsapp:id/date". Bounds are Rect(right - 40, right, right, right + 9), so the default
     * right = 50 gives Rect(10, 50, 50, 59) and right = 70 gives Rect(30, 70, 70, 79). Because
     * kids is a vararg placed before pkg and right, those two must be passed by name. The listener
     * answers true, so every action reports success.
     */
    private fun node(cls: String, id: String? = null, text: String? = null, vararg kids: AccessibilityNodeInfo,
                     pkg: String = "com.whatsapp", right: Int = 50) = AccessibilityNodeInfo.obtain().apply {
        className = if ('.' in cls) cls else "android.widget.$cls"
        packageName = pkg
        viewIdResourceName = id?.let { "$pkg:id/$it" }
        setText(text)
        setBoundsInScreen(Rect(right - 40, right, right, right + 9))
        kids.forEach { shadowOf(this).addChild(it) }
        shadowOf(this).setOnPerformActionListener { a, b ->
            performed += "$id " + if (a == ACTION_CLICK) "click" else "$a ${b?.getCharSequence(ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE)}"; true
        }
    }

    /**
     * Fields are joined as message|date|status|sender, so a missing date or sender shows as
     * nothing between bars, as in "ok||recieved|". Status strings are compared exactly as the
     * collector writes them.
     */
    private fun rows() = collector.whatsappConversation.map { "${it.message}|${it.date}|${it.status}|${it.senderName}" }

    /**
     * Runs before each test because the collector is shared and keeps rows from earlier tests.
     */
    @Before
    fun clear() {
        collector.clearWhatsappConversation()
        collector.clearTranslatedConversation()
    }

    @Test
    fun scanReadsEveryRowOfTheFirstListOnEachBranch() {
        // Two branches each hold one list: a RecyclerView under a LinearLayout, and a ListView. In
        // the expected rows, the row with a status icon counts as sent. The row with a
        // name_in_group header counts as received, with sender Ann rather than the ~ text. The
        // deleted-message text counts as sent. The text under an extra FrameLayout inside its
        // ViewGroup gives no row, and neither does the date-only row.
        val root = node("FrameLayout", null, null,
            node("LinearLayout", null, null, node("androidx.recyclerview.widget.RecyclerView", null, null,
                node(VG, null, null, node("TextView", "message_text", "hi", right = 70), node("TextView", "date", "10:00"), node("ImageView", "status")),
                node(VG, null, null, node("LinearLayout", "name_in_group", null, node("TextView", null, "~"), node("TextView", null, "Ann")),
                    node("TextView", "message_text", "yo"), node("TextView", "date", "10:01")),
                node(VG, null, null, node("FrameLayout", null, null, node("TextView", "message_text", "deeper"))),
                node(VG, null, null, node("TextView", "date", "10:02")),
                node("FrameLayout", null, null, node(VG, null, null, node("TextView", "message_text", " You deleted this message "))))),
            node("ListView", null, null, node(VG, null, null, node("TextView", "message_text", "ok"))))
        collector.scanConversation(app, root)
        assertEquals(listOf("hi|10:00|sent|", "yo|10:01|recieved|Ann", " You deleted this message ||sent|", "ok||recieved|"), rows())
        // The first row keeps the bounds of its message_text node, which right = 70 places at
        // Rect(30, 70, 70, 79).
        assertEquals(Rect(30, 70, 70, 79), collector.whatsappConversation[0].bounds)
    }

    @Test
    fun instagramRowsEndingWithinATenthOfTheScreenEdgeAreSent() {
        // Rows are placed relative to the system display width. With w = 320, for instance, w / 10
        // is 32, so "mine" ends at 289 and "theirs" at 288, one pixel on either side of the edge
        // band.
        val w = Resources.getSystem().displayMetrics.widthPixels
        val id = "direct_text_message_text_view"
        val ig = "com.instagram.android"
        // Timestamp, username and reply-container nodes sit among the messages. Only the two
        // direct_text_message_text_view texts become rows, and the expected rows carry no date or
        // sender.
        collector.scanConversation(app, node("ListView", null, null,
            node("TextView", id, "mine", pkg = ig, right = w - w / 10 + 1),
            node("TextView", "message_timestamp", "10:00", pkg = ig),
            node(VG, "username", null, node("TextView", null, "~", pkg = ig), node("TextView", null, "bo", pkg = ig), pkg = ig),
            node(VG, "reply_message_container", null, node("TextView", null, "bo", pkg = ig), pkg = ig),
            node("TextView", id, "theirs", pkg = ig, right = w - w / 10)))
        assertEquals(listOf("mine||sent|", "theirs||recieved|"), rows())
    }

    @Test
    fun addSentMessageAddsASentRowAndClearEmptiesTheLists() {
        // Builds a sent row with the given date and an empty sender.
        collector.addSentMessage("hello", "9:00")
        assertEquals(listOf("hello|9:00|sent|"), rows())
        // translatedConversation is a plain mutable list, so the test fills it directly to show
        // that its clear method empties it.
        collector.translatedConversation.add(ChatMessage("hola", "", "sent", ""))
        collector.clearWhatsappConversation()
        collector.clearTranslatedConversation()
        assertTrue(collector.whatsappConversation.isEmpty() && collector.translatedConversation.isEmpty())
    }

    @Test
    fun repliesAreWrittenIntoTheInputFieldAndSent() {
        // The EditText and ImageButton sit one level down, under a LinearLayout, so the lookup
        // reaches below the root's direct children.
        val wa = node("FrameLayout", null, null, node("LinearLayout", null, null, node("EditText", "entry"), node("ImageButton", "send")))
        collector.sendWhatsappReply(app, wa, "hola")
        val ig = "com.instagram.android"
        collector.sendInstagramReply(app, node("FrameLayout", null, null, node("EditText", "row_thread_composer_edittext", pkg = ig),
            node("Button", "row_thread_composer_button_send", pkg = ig), pkg = ig), "salut")
        // For each app, the text is set on the input field before the send button is clicked.
        assertEquals(listOf("entry $ACTION_SET_TEXT hola", "send click", "row_thread_composer_edittext $ACTION_SET_TEXT salut", "row_thread_composer_button_send click"), performed)
        // With no input field, or with no root at all, neither reply method performs any action,
        // not even the click, and none of these calls throws.
        performed.clear()
        collector.sendWhatsappReply(app, node("FrameLayout", null, null, node("ImageButton", "send")), "x")
        collector.sendInstagramReply(app, node("FrameLayout", null, null, node("Button", "row_thread_composer_button_send", pkg = ig), pkg = ig), "x")
        collector.sendWhatsappReply(app, null, "x")
        collector.sendInstagramReply(app, null, "x")
        assertEquals(emptyList<String>(), performed)
    }

    /**
     * Reads the flag that MediaProjectionActivity keeps in the app's shared preferences while the
     * system capture prompt is on screen.
     */
    private fun dialogShowing() = app.getSharedPreferences(SharedPrefsHelper.PREFS_NAME, Context.MODE_PRIVATE)
        .getBoolean("IS_PERMISSION_DIALOG_SHOWING", false)

    @Test
    fun screenCaptureGrantStartsTheServiceAndCancelOnlyFinishes() {
        // Both outcomes go through the same steps; only whether a service start is expected
        // differs.
        for (code in listOf(RESULT_OK, RESULT_CANCELED)) {
            val controller = Robolectric.buildActivity(MediaProjectionActivity::class.java).setup()
            val activity = controller.get()
            val prompt = shadowOf(activity).nextStartedActivityForResult.intent
            // filterEquals compares action, data, type, component and categories but ignores
            // extras, so this checks that the prompt is the platform's screen-capture intent.
            assertTrue(prompt.filterEquals(app.getSystemService(MediaProjectionManager::class.java).createScreenCaptureIntent()))
            controller.pause() // the prompt covers the activity
            assertTrue(dialogShowing())
            // The extra marks the grant so it can be found again inside the service intent.
            val grant = Intent().putExtra("grant", 7)
            shadowOf(activity).receiveResult(prompt, code, grant)
            val started = shadowOf(app).nextStartedService
            if (code == RESULT_OK) {
                // toUri(0) writes only simple-typed extras, so this compares the URI-visible parts
                // of the service intent. The next line checks the nested grant Intent separately.
                assertEquals(ChatAccessibilityService.createProjectionIntent(app, code, grant).toUri(0), started.toUri(0))
                assertEquals(7, started.getParcelableExtra<Intent>("projection_data")!!.getIntExtra("grant", 0))
            } else assertNull(started)
            // The activity finishes whether or not capture is granted.
            assertTrue(activity.isFinishing)
            controller.stop().destroy()
            // Stopping and destroying the activity clears the flag again.
            assertTrue(!dialogShowing())
        }
    }

    @Test
    fun serviceStartedWithTheGrantTakesTheProjectionInTheForeground() {
        // The grant carries a binder under the platform's media-projection extra key, the shape of
        // real result data, so the service can obtain a projection from it.
        val grant = Intent().putExtras(Bundle().apply { putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", Binder()) })
        val intent = ChatAccessibilityService.createProjectionIntent(app, RESULT_OK, grant)
        // startCommand delivers the intent to onStartCommand; the projection and the foreground
        // notification must exist once it returns.
        val service = Robolectric.buildService(ChatAccessibilityService::class.java, intent).create().startCommand(0, 1).get()
        assertNotNull(service.mediaProjection)
        assertNotNull(shadowOf(service).lastForegroundNotification)
        assertTrue(!shadowOf(service).isForegroundStopped)
    }
}
