/*
 * Asks the user for screen-capture permission and passes a granted result to a service. onCreate
 * locks the orientation, sets a shared flag, and launches the system capture prompt through
 * MediaProjectionManager. The launcher's callback starts ChatAccessibilityService in the
 * foreground with the result code and data, but only on RESULT_OK. The activity then finishes, and
 * onDestroy clears the flag.
 */
package com.chat.social.translator.services.overlays.notificationHandlers

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.chat.social.translator.services.ChatAccessibilityService
import com.chat.social.translator.uiScreens.BaseActivity
import com.chat.social.translator.utils.SharedPrefsHelper

class MediaProjectionActivity : BaseActivity() {
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity reaches STARTED.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private val mediaProjectionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->

            Log.e("TAG", "startMediaProjection: " + result.resultCode)
            if (result.resultCode == RESULT_OK) {
                ContextCompat.startForegroundService(
                    this, ChatAccessibilityService.createProjectionIntent(
                        this, result.resultCode, result.data
                    )
                )
            }
            // Runs after both approval and denial, so the activity never outlives the prompt.
            finish()
        }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun lockOrientation(activity: Activity) {
        // Only API 26 exactly is left unspecified; every other version is locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun requestScreenCapture() {
        val mediaProjectionManager =
            getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        val screenCaptureIntent = mediaProjectionManager.createScreenCaptureIntent()

        mediaProjectionLauncher.launch(screenCaptureIntent)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onCreate(savedInstanceState: Bundle?) {
        // The orientation is requested before super.onCreate runs.
        lockOrientation(this)
        super.onCreate(savedInstanceState)
        // Set before the capture prompt is launched and cleared in onDestroy, as the prompt
        // pauses this activity while it shows.
        SharedPrefsHelper.getInstance(this).putBoolean("IS_PERMISSION_DIALOG_SHOWING", true)
        requestScreenCapture()
    }

    override fun onDestroy() {
        super.onDestroy()
        SharedPrefsHelper.getInstance(this).putBoolean("IS_PERMISSION_DIALOG_SHOWING", false)
    }


    override fun onStart() {
        super.onStart()
        // Stretches the window to fill the screen each time the activity starts.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
