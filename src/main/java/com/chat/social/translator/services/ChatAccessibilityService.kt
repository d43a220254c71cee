/*
 * Runs as an accessibility service that, when started with a screen-capture result an activity
 * obtained, turns itself into a media-projection foreground service and keeps the MediaProjection
 * for other code to read. createProjectionIntent packs the result code and the grant intent into
 * the start intent. onStartCommand unpacks them, shows the ongoing notification and builds the
 * projection, and onDestroy stops it. Accessibility events themselves are ignored.
 */
package com.chat.social.translator.services

import android.accessibilityservice.AccessibilityService
import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.view.accessibility.AccessibilityEvent
import androidx.core.app.NotificationCompat
import com.chat.social.translator.R

/**
 * The accessibility service that reads chats. Started with a screen-capture grant, it runs in
 * the foreground and holds the MediaProjection.
 */
class ChatAccessibilityService : AccessibilityService() {

    var mediaProjection: MediaProjection? = null
        private set

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        @Suppress("DEPRECATION")
        val data = intent?.getParcelableExtra<Intent>(EXTRA_PROJECTION_DATA)
        // A start without the grant extra leaves mediaProjection unchanged and does not put the
        // service in the foreground.
        if (data != null) {
            // The service must already run in the foreground with the media-projection type before
            // getMediaProjection is called, so this order matters.
            startForeground(NOTIFICATION_ID, buildNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
            val manager = getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            // A missing result-code extra reads as RESULT_CANCELED.
            val resultCode = intent.getIntExtra(EXTRA_RESULT_CODE, Activity.RESULT_CANCELED)
            mediaProjection = manager.getMediaProjection(resultCode, data)
        }
        // Not sticky, so the system does not restart the service after its process is killed.
        return START_NOT_STICKY
    }

    private fun buildNotification(): Notification {
        val channel = NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.app_logo)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.chat_service_running))
            .setOngoing(true)
            .build()
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {}

    override fun onInterrupt() {}

    override fun onDestroy() {
        // Stops the projection so that screen capture ends with the service.
        mediaProjection?.stop()
        super.onDestroy()
    }

    companion object {
        private const val CHANNEL_ID = "chat_translation_service"
        private const val NOTIFICATION_ID = 1001
        private const val EXTRA_RESULT_CODE = "projection_result_code"
        private const val EXTRA_PROJECTION_DATA = "projection_data"

        /**
         * The intent that starts the service with the screen-capture grant.
         */
        fun createProjectionIntent(context: Context, resultCode: Int, data: Intent?): Intent =
            Intent(context, ChatAccessibilityService::class.java)
                .putExtra(EXTRA_RESULT_CODE, resultCode)
                .putExtra(EXTRA_PROJECTION_DATA, data)
    }
}
