/*
 * Robolectric tests for the Firebase messaging service. Data messages become notifications with a
 * custom layout, an image_url causes a second post once Picasso loads the picture, and a new token
 * queues topic operations. receive() passes a RemoteMessage built from key-value pairs to
 * onMessageReceived and then drains the main looper. shown() inflates a posted notification's
 * RemoteViews so its views can be inspected, and waitFor() polls for work done on other threads.
 */
package com.chat.social.translator.services

import android.app.NotificationManager
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import com.chat.social.translator.R
import com.chat.social.translator.uiScreens.navigation.InitialSplashActivity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.RemoteMessage
import com.squareup.picasso.PicassoProvider
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FCMServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notifications = app.getSystemService(NotificationManager::class.java)
    private val manager = shadowOf(notifications)
    private val service = Robolectric.buildService(FCMService::class.java).create().get()

    private fun receive(vararg data: Pair<String, String>) {
        service.onMessageReceived(RemoteMessage(bundleOf(*data)))
        // Runs whatever onMessageReceived posted to the main thread before the caller inspects the
        // notification manager.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * apply inflates fresh views on every call, so each shown() reads the RemoteViews as currently
     * posted.
     */
    private fun shown(id: Int) = manager.getNotification(id).contentView.apply(app, FrameLayout(app))

    /**
     * Each round advances the main looper by 100 ms and sleeps 20 ms of real time so background
     * threads can finish. After 10 s it returns without failing, and the caller's assertion
     * reports the timeout.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun eachMessageWithTitleAndDescriptionIsPostedUnderTheNextId() {
        receive("title" to "News", "description" to "First")
        receive("title" to "Deals", "description" to "Second")
        receive("title" to "No description")
        receive()
        assertEquals(2, manager.allNotifications.size)
        val second = manager.getNotification(2)
        assertEquals("Deals", notifications.getNotificationChannel("Deals").name)
        assertEquals("Deals", second.channelId)
        assertEquals(InitialSplashActivity::class.java.name, shadowOf(second.contentIntent).savedIntent.component!!.className)
        for ((id, text) in listOf(1 to "First", 2 to "Second")) {
            assertEquals(text, shown(id).findViewById<TextView>(R.id.tv).text)
            assertEquals(View.GONE, shown(id).findViewById<View>(R.id.ivImage).visibility)
        }
        assertEquals("Deals", shown(2).findViewById<TextView>(R.id.tvTitle).text)
    }

    @Test
    fun imageUrlIsLoadedIntoTheNotificationAndPostedAgain() {
        // PicassoProvider gives Picasso the application context, which its default instance needs
        // before loading.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val file = File(app.cacheDir, "image.png")
        // A 3 by 5 picture, so the height of 5 checked below shows that this file's bitmap reached
        // the notification.
        ImageIO.write(BufferedImage(3, 5, BufferedImage.TYPE_INT_RGB), "png", file)
        receive("title" to "News", "description" to "Photo", "image_url" to Uri.fromFile(file).toString())
        val first = manager.getNotification(1)
        // The first post happens at once; the reload replaces it with a new Notification object
        // under the same id.
        waitFor { manager.getNotification(1) !== first }
        assertNotSame(first, manager.getNotification(1))
        assertEquals(5, (shown(1).findViewById<ImageView>(R.id.ivImage).drawable as BitmapDrawable).bitmap.height)
    }

    /**
     * Pending topic operations are kept in Firebase's own preferences file as comma-terminated
     * entries.
     */
    private fun topicQueue() = app.getSharedPreferences("com.google.android.gms.appid", 0).getString("topic_operation_queue", "")

    @Test
    fun newTokenJoinsTheReleaseTopicOnlyOnceAnInstallationIdIsGiven() {
        // Clearing the Firebase instances and the private static TopicsStore cache drops queue
        // state held over from earlier tests.
        FirebaseApp.clearInstancesForTest()
        Class.forName("com.google.firebase.messaging.TopicsStore").getDeclaredMethod("clearCaches")
            .apply { isAccessible = true }.invoke(null)
        FirebaseApp.initializeApp(app)
        val onId = FCMService.TopicSubscriber::class.java.getDeclaredMethod("subscribeTopicsOnSuccess", Task::class.java)
            .apply { isAccessible = true }
        // The failed task and the blank id queue nothing: the assertion below holds exactly the
        // two entries that follow onNewToken.
        onId.invoke(FCMService.TopicSubscriber, Tasks.forException<String>(Exception("no id")))
        onId.invoke(FCMService.TopicSubscriber, Tasks.forResult(""))
        service.onNewToken("token")
        waitFor { topicQueue()!!.contains("U!") }
        // One S! entry for the release topic and one U! entry for the test topic, in that order.
        assertEquals("S!chat_translator_for_all,U!test_chat_translator_for_all,", topicQueue())

        // With no Firebase app initialised, onNewToken must still return without throwing; there
        // is no assertion after it.
        FirebaseApp.clearInstancesForTest()
        service.onNewToken("token")
    }
}
