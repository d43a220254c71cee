/*
 * Turns data-only push messages into notifications with a custom layout, and keeps this
 * installation subscribed to a broadcast topic. onMessageReceived reads a title, a description and
 * an optional image URL from the payload, takes a fresh id from the atomic counter and posts the
 * build to the main thread. buildAndShowNotification shows the notification at once, then shows it
 * again under the same id, either with the image Picasso loads or with the image view hidden.
 * onNewToken calls the companion's fetchInstallationId, which changes topic subscriptions only
 * after the installation id lookup succeeds with a non-empty id.
 */
package com.chat.social.translator.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.chat.social.translator.R
import com.chat.social.translator.uiScreens.navigation.InitialSplashActivity
import com.google.android.gms.tasks.Task
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.squareup.picasso.Picasso

import java.util.concurrent.atomic.AtomicInteger

class FCMService : FirebaseMessagingService() {

    private val titleKey = "title"
    private val descriptionKey = "description"
    private val imageUrlKey = "image_url"
    /**
     * The counter belongs to the service instance, so the first id is 1 and ids start again at 1
     * whenever a new service object is created.
     */
    private val atomicInteger = AtomicInteger()

    companion object TopicSubscriber {
        private const val RELEASE_TOPIC = "chat_translator_for_all"
        private const val DEBUG_TOPIC = "test_chat_translator_for_all"

        fun fetchInstallationId() {
            try {
                // The listener runs later and on its own, so this try only catches exceptions
                // thrown while starting the lookup, not inside subscribeTopicsOnSuccess.
                FirebaseInstallations.getInstance().id.addOnCompleteListener { task ->
                    subscribeTopicsOnSuccess(task)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Joins the release topic and leaves the test topic once an installation id is available
        private fun subscribeTopicsOnSuccess(task: Task<String>) {
            if (task.isSuccessful) {
                val installationId = task.result
                if (!installationId.isNullOrEmpty()) {
                    FirebaseMessaging.getInstance().subscribeToTopic(RELEASE_TOPIC)
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(DEBUG_TOPIC)
                }
            }
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.e("TAG", "onMessageReceived")
        val data = remoteMessage.data
        // Messages that carry no data map, such as notification-only pushes, are ignored here.
        if (data.isNotEmpty()) {
            val imageUrl = data[imageUrlKey]
            val title = data[titleKey]
            val description = data[descriptionKey]
            // The id is taken before posting, so each message keeps its own id however late the
            // posted block runs.
            val nextNotificationId = nextNotificationId()
            Handler(mainLooper).post {
                // A message missing either the title or the description is dropped without notice,
                // even if it has an image URL.
                if (title != null && description != null) {
                    buildAndShowNotification(imageUrl, title, description, nextNotificationId)
                }
            }
        }
    }

    private fun nextNotificationId(): Int {
        return atomicInteger.incrementAndGet()
    }

    private fun buildAndShowNotification(
        imageUrl: String?,
        title: String,
        shortDesc: String,
        notificationID: Int
    ) {
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, and each one opens the splash activity.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            Intent(this, InitialSplashActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val remoteViews = RemoteViews(packageName, R.layout.layout_custom_notification)
        remoteViews.run {
            setTextViewText(R.id.tvTitle, title)
            setTextViewText(R.id.tv, shortDesc)
        }

        // The title also serves as the channel id, so each distinct title gets its own channel.
        val notificationBuilder = NotificationCompat.Builder(this, title).apply {
            setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            setSmallIcon(R.drawable.app_logo)
            setContentIntent(pendingIntent)
            setOnlyAlertOnce(true)
            setAutoCancel(true)
            setCustomContentView(remoteViews)
            setCustomBigContentView(remoteViews)
        }

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(title, title, NotificationManager.IMPORTANCE_DEFAULT)
            )
        }

        // This first post has no image, and setOnlyAlertOnce keeps the later reposts under the
        // same id from sounding again.
        notificationManager.notify(notificationID, notificationBuilder.build())

        if (!imageUrl.isNullOrEmpty()) {
            try {
                Picasso.get().load(imageUrl).into(
                    remoteViews, R.id.ivImage, notificationID, notificationBuilder.build()
                )
            } catch (e: Exception) {
                // This fallback only covers exceptions thrown while starting the load, and it puts
                // the app logo in the image slot instead.
                Picasso.get().load(R.drawable.app_logo).into(
                    remoteViews, R.id.ivImage, notificationID, notificationBuilder.build()
                )
            }
        } else {
            // The view is hidden after the first post, so reposting under the same id replaces it
            // with a layout that has no image.
            remoteViews.setViewVisibility(R.id.ivImage, View.GONE)
            notificationManager.notify(notificationID, notificationBuilder.build())
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        TopicSubscriber.fetchInstallationId()
    }
}
