package com.chat.social.translator.services.overlays

import android.content.Context
import android.content.res.Resources
import android.graphics.PixelFormat
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.TextView
import com.chat.social.translator.utils.translateText

/**
 * What the windows drawn over other apps share: their translation, placement and toasts.
 */
object OverlayHelper {

    private const val TOAST_DURATION_MILLIS = 2000L

    private var topPosition = false

    fun translateText(
        context: Context,
        text: String,
        targetLanguage: String,
        type: String,
        onTranslate: (String) -> Unit,
    ) {
        context.translateText(text, targetLanguage, type, onTranslate)
    }

    fun getNavigationBarHeight(context: Context, windowManager: WindowManager): Int {
        return windowManager.currentWindowMetrics.windowInsets
            .getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars()).bottom
    }

    /**
     * The bubble's top is kept between the top of the screen and usableHeight (the screen's
     * height when 0 or less), as near yLimit as it can be.
     */
    fun buildLayoutParams(
        width: Int = WindowManager.LayoutParams.WRAP_CONTENT,
        height: Int = WindowManager.LayoutParams.WRAP_CONTENT,
        usableHeight: Int,
        left: Int,
        yLimit: Int,
    ): WindowManager.LayoutParams {
        val screenHeight = Resources.getSystem().displayMetrics.heightPixels
        val top = yLimit.coerceIn(0, if (usableHeight > 0) usableHeight else screenHeight)
        topPosition = top < screenHeight / 2
        return overlayParams(width, height, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE).apply {
            gravity = Gravity.TOP or Gravity.START
            x = left.coerceAtLeast(0)
            y = top
        }
    }

    /**
     * Shows toastView with the message over other apps for a short while.
     */
    fun showToast(context: Context, message: String, windowManager: WindowManager, toastView: View) {
        // The message goes into toastView itself when it is a text view, else into its
        // android.R.id.message child, as in Android's own toast layout.
        val textView = toastView as? TextView ?: toastView.findViewById(android.R.id.message)
        textView?.text = message
        if (!toastView.isAttachedToWindow) {
            val params = overlayParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            ).apply { gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL }
            windowManager.addView(toastView, params)
        }
        Handler(Looper.getMainLooper()).postDelayed({
            if (toastView.isAttachedToWindow) windowManager.removeView(toastView)
        }, TOAST_DURATION_MILLIS)
    }

    /**
     * Whether the overlay placed last sits in the upper half of the screen.
     */
    fun isTopPosition(): Boolean = topPosition

    private fun overlayParams(width: Int, height: Int, flags: Int) = WindowManager.LayoutParams(
        width,
        height,
        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
        flags,
        PixelFormat.TRANSLUCENT,
    )
}
