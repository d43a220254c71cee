/*
 * Gathers app-wide extension helpers for screens: ad loading through the application's ad manager,
 * keyboard, toast and clipboard handling, view visibility and animation, text styling, flag and
 * device lookups, and translation from a database cache, an online task or ML Kit models. Most
 * functions act only on the view or context they extend, but a few share top-level state with
 * every caller. The toast field holds the last toast so that a new one cancels it, animatorSet
 * holds the latest scale pulse of any view, and lastClickTime gates invokeDebounced. The carousels
 * repost runnables on a main-thread Handler and use pauseWhileDetached to stop while their view is
 * off its window.
 */
package com.chat.social.translator.utils

import adconfig.AdConfig
import adnetwork.AdNetwork
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.PendingIntent
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Point
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.LeadingMarginSpan
import android.text.style.StyleSpan
import android.util.Log
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.chat.social.translator.R
import com.chat.social.translator.databaseHandlers.MyAppDatabase
import com.chat.social.translator.uiScreens.offerScreens.OfferHomeActivity
import com.chat.social.translator.utils.admobAdUtils.remoteConfig.RemoteConfigHelper
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateLanguage
import com.google.mlkit.nl.translate.TranslateRemoteModel
import com.google.mlkit.nl.translate.Translation
import com.google.mlkit.nl.translate.TranslatorOptions
import flags.FlagResolver
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * Time of the last accepted invokeDebounced call, shared by every caller in the process; it starts
 * at 0, so the first call always passes.
 */
private var lastClickTime: Long = 0
private const val debounceDelay = 1000L

/**
 * Starts two independent interstitial loads, one per ad network, each after its ad id is fetched
 * by key; if adIdProvider is null, neither starts, and the cast throws unless the application
 * object is MyTranslatorApplication.
 */
fun Context.loadInterstitialAds() {
    (applicationContext as MyTranslatorApplication).adManager.adIdProvider
        ?.fetchAdId("AdMob_Interstitial_ID") { adId ->
            (applicationContext as MyTranslatorApplication).adManager
                .loadInterstitialAd(this, adId, AdNetwork.ADMOB) { isLoaded ->
                    Log.d("QQQ", "loadCustomInterstitialAds Admob Loaded: $isLoaded Admob adId: $adId")
                }
        }
    (applicationContext as MyTranslatorApplication).adManager.adIdProvider
        ?.fetchAdId("Max_Interstitial_ID") { adId ->
            (applicationContext as MyTranslatorApplication).adManager
                .loadInterstitialAd(this, adId, AdNetwork.MAX) { isLoaded ->
                    Log.d("QQQ", "Max Loaded: $isLoaded")
                }
        }
}

fun Context.loadAdByKey(key: String) {
    // The same AdConfig instance given to loadAdConfig is handed to showAd in its callback, so the
    // ad is shown only after the config for the key has been loaded.
    val adConfig = AdConfig()
    (applicationContext as MyTranslatorApplication).adManager.loadAdConfig(adConfig, key) {
        (applicationContext as MyTranslatorApplication).adManager.showAd(this, adConfig) {}
    }
}

/**
 * Does nothing when view is null; the window token of any view in the window is enough to close
 * the keyboard.
 */
private fun hideKeyboard(context: Context, view: View?) {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    view?.let {
        imm.hideSoftInputFromWindow(it.windowToken, 0)
    }
}

/**
 * Returns the size in pixels from the current display metrics, as a Float for use in layout
 * arithmetic.
 */
fun Context.getScreenWidth(): Float {
    val displayMetrics = resources.displayMetrics
    return displayMetrics.widthPixels.toFloat()
}

fun Context.getScreenHeight(): Float {
    val displayMetrics = resources.displayMetrics
    return displayMetrics.heightPixels.toFloat()
}

fun runDelayed(delayMillis: Long = 1000L, action: () -> Unit) {
    // A new main-looper Handler is made on each call, so action always runs on the main thread
    // whatever thread called, and it cannot be cancelled since the handler is not returned.
    Handler(Looper.getMainLooper()).postDelayed({ action() }, delayMillis)
}

fun Context.hideKeyboardFromContext(view: View) {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Activity.isActivityAlive(): Boolean {
    // Guards UI work from callbacks that may arrive after the screen has started finishing or has
    // been destroyed.
    return !isFinishing && !isDestroyed
}

fun Context.dpToPx(dp: Int): Float {
    val metrics = resources.displayMetrics
    // Scales by screen density, for example 16 dp at density 2.625 gives 42.0 px.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), metrics)
}

fun ImageView.setDrawableFromRes(resId: Int) {
    // Passing a null theme resolves the drawable without theme attributes; loadDrawableWithTheme
    // passes the context theme instead.
    val drawable = ResourcesCompat.getDrawable(resources, resId, null)
    setImageDrawable(drawable)
}

fun Context.loadDrawable(resId: Int): Drawable? {
    return ResourcesCompat.getDrawable(resources, resId, null)
}

fun Context.loadDrawableWithTheme(resId: Int): Drawable? {
    return ResourcesCompat.getDrawable(resources, resId, this.theme)
}

fun Context.resolveColor(colorId: Int): Int {
    return ContextCompat.getColor(this, colorId)
}

fun View.setVisibleOrGone(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

fun View.setInvisible() {
    visibility = View.INVISIBLE
}

fun View.setEnabledAlpha(enabled: Boolean) {
    isEnabled = enabled
    // Half alpha only signals the disabled state; isEnabled is what blocks clicks.
    alpha = if (enabled) 1.0f else 0.5f
}

/**
 * Each listener keeps its own lastClickAt, so throttling is per view, unlike invokeDebounced; with
 * 500 ms, taps at 0, 300 and 600 ms run onClick at 0 and 600 only.
 */
fun View.setOnThrottledClick(intervalMillis: Long = 500L, onClick: (View) -> Unit) {
    var lastClickAt = 0L
    setOnClickListener { view ->
        val now = System.currentTimeMillis()
        if (now - lastClickAt >= intervalMillis) {
            lastClickAt = now
            view?.let { onClick(it) }
        }
    }
}

private fun tintDrawable(drawable: Drawable, color: Int): Drawable {
    // Mutating the wrapped drawable keeps the tint from leaking into other users of the same
    // drawable resource.
    val wrapped = DrawableCompat.wrap(drawable).mutate()
    DrawableCompat.setTint(wrapped, color)
    return wrapped
}

fun AppCompatTextView.setTextColorAndTint(color: Int) {

    setTextColor(color)
    enableMarquee()

    // The array is ordered start, top, end, bottom; null slots are left as they are and each
    // drawable that is present gets the text color.
    val drawables = compoundDrawablesRelative

    for (i in drawables.indices) {
        drawables[i]?.let { drawable ->
            drawables[i] = tintDrawable(drawable, color)
        }
    }

    setCompoundDrawablesRelativeWithIntrinsicBounds(
        drawables[0], drawables[1], drawables[2], drawables[3]
    )
}

/**
 * Last toast shown through showToast, kept so that the next call can cancel it and only one toast
 * is on screen at a time.
 */
var toast: Toast? = null

fun <T> Context.showToast(value: T) {
    cancelToast()
    // value.toString() turns a null argument into the text "null".
    toast = Toast.makeText(this, value.toString(), Toast.LENGTH_SHORT)
    toast?.show()
}

private fun cancelToast() {
    toast?.cancel()
    toast = null
}

@SuppressLint("ClickableViewAccessibility")
fun Context.setupTouchHideKeyboard(view: View) {
    if (view !is AppCompatEditText) {
        view.setOnTouchListener { v, _ ->
            hideKeyboard(this, v)
            false
        }
    }
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) {
            setupTouchHideKeyboard(view.getChildAt(i))
        }
    }
}

/**
 * Uses the focused view's window token; if nothing has focus, the keyboard is left alone.
 */
private fun Activity.hideKeyboard() {
    val imm =
        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    currentFocus?.let {
        imm.hideSoftInputFromWindow(it.windowToken, 0)
    }
}

fun hideKeyboardIfVisible(activity: Activity) {
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // isAcceptingText is true while an input connection is active, so the hide call is skipped
    // when no text field is being edited.
    if (imm.isAcceptingText) {
        activity.hideKeyboard()
    }
}

fun Context.loadFlagImage(view: ImageView?, code: String) {
    // Any exception from the flag lookup or from setting the image falls back to the global icon;
    // a null view makes both branches do nothing.
    try {
        view?.setImageResource(FlagResolver.getFlagResId(this, code))
    } catch (e: Exception) {
        view?.setImageResource(R.drawable.ic_global)
    }
}

@SuppressLint("UseCompatLoadingForDrawables")
fun Context.loadFlagDrawable(view: TextView?, code: String) {
    try {
        // The flag goes in the start slot and the other compound drawables are cleared.
        val drawable = getDrawable(FlagResolver.getFlagResId(this, code))
        view?.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
    } catch (e: Exception) {
        val drawable = getDrawable(R.drawable.ic_global)
        view?.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
    }
}

fun TextView.setTextColorRes(context: Context, color: Int) {
    val colorInt = context.resolveColor(color)
    setTextColor(ColorStateList.valueOf(colorInt))
}

/**
 * Sets the process-wide default, which applies to every AppCompat activity, not just the caller.
 */
fun setDarkMode(stateIsDarkMode: Boolean) {
    if (stateIsDarkMode) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
    } else {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }
}

fun ImageView.setTintColor(color: Int) {
    imageTintList = ColorStateList.valueOf(color)
}

/**
 * Shows the success toast only if setting the clip did not throw; on failure it only logs, while
 * copyTextWithFallback tells the user instead.
 */
fun Context.copyToClipBoard(text: String?) {
    try {
        val clip = ClipData.newPlainText("Copied Text", text)
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(clip)
        showToast(getString(R.string.text_copied))
    } catch (e: Exception) {
        Log.d("TAG", "copyToClipBoard: ${e.message}")
    }
}

fun Context.copyTextWithFallback(text: String?) {
    try {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Copied Text", text)
        clipboard.setPrimaryClip(clip)
        showToast(getString(R.string.text_copied))
    } catch (e: Exception) {
        showToast(getString(R.string.sorry_copy_is_failed_please_copy_text_manually))
    }
}

fun TextView.setAutoSizeText(
    minimumSize: Int = 2,
    maximumSize: Int = 14
) {
    // Text shrinks or grows in 1 sp steps between the minimum and maximum sizes, from 2 to 14 sp
    // by default.
    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
        this,
        minimumSize,
        maximumSize,
        1,
        TypedValue.COMPLEX_UNIT_SP
    )
}

fun ImageView.rotateImage(startAngle: Float = 0f, endAngle: Float = 90f) {
    // Pivots at the view's center; fillAfter keeps the end angle, and each call starts again from
    // startAngle, so turning back needs the angles swapped, as in rotateImage(90f, 0f).
    val anim = RotateAnimation(
        startAngle, endAngle,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f
    )
    anim.duration = 300
    anim.fillAfter = true
    startAnimation(anim)
}

fun View.fadeInAndShow() {
    // Create a new AlphaAnimation from fully transparent to fully opaque
    val fadeIn = AlphaAnimation(0f, 1f)
    fadeIn.duration = 300 // Set the duration for the fade-in
    startAnimation(fadeIn)  // Start the animation

    // Make the view visible after starting the animation
    visibility = View.VISIBLE

    // Also ensure the view is visible when the animation starts
    fadeIn.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
            visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animation) {
            // Do nothing after the animation ends
        }

        override fun onAnimationRepeat(animation: Animation) {
            // Do nothing on animation repeat
        }
    })
}

// Extension function for View to fade out
fun View.fadeOutAndHide() {
    val fadeOut = AlphaAnimation(1f, 0f) // Fading from fully visible to transparent
    fadeOut.duration = 300 // Set the duration for the fade-out
    startAnimation(fadeOut)  // Start the animation

    // Hide the view right away; the listener hides it again when the fade-out ends
    visibility = View.GONE

    fadeOut.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) {
            visibility = View.GONE // Hide view after the fade-out
        }
        override fun onAnimationRepeat(animation: Animation) {}
    })
}

private fun capitalize(str: String?): String {
    // Null and empty input both give an empty string; only the first character is uppercased and
    // the rest is kept as it is.
    if (str.isNullOrEmpty()) return ""
    val firstChar = str[0]
    return if (Character.isUpperCase(firstChar)) {
        str
    } else {
        Character.toUpperCase(firstChar) + str.substring(1)
    }
}

fun getDeviceName(): String? {
    val manufacturer = Build.MANUFACTURER
    val model = Build.MODEL
    // Avoids repeating the brand when the model already begins with it, ignoring case:
    // manufacturer "acme" with model "Acme X1" gives "Acme X1", and with model "x1" it gives "Acme
    // x1".
    return if (model.lowercase(Locale.getDefault())
            .startsWith(manufacturer.lowercase(Locale.getDefault()))
    ) {
        capitalize(model)
    } else {
        capitalize(manufacturer) + " " + model
    }
}

// Screens of 5.8 inches diagonal or more, plus two Samsung models, count as large
fun Context.isLargeScreen(): Boolean {
    val point = Point()
    val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    // getRealSize includes the system bars, so the whole physical panel is measured.
    windowManager.defaultDisplay.getRealSize(point)
    val displayMetrics = resources.displayMetrics
    val x = point.x
    val y = point.y
    val widthInches = x.toDouble() / displayMetrics.xdpi
    val heightInches = y.toDouble() / displayMetrics.ydpi
    val diagonalSquared = Math.pow(heightInches, 2.0) + Math.pow(widthInches, 2.0)
    // The diagonal is rounded to one decimal before the comparison; for example, 1080x2340 px at
    // 400 dpi is 2.7 by 5.85 inches, so the diagonal is about 6.443, rounds to 6.4 and counts as
    // large.
    val isLarge = (Math.sqrt(diagonalSquared) * 10.0).roundToInt() / 10.0 >= 5.8
    val deviceName = getDeviceName()
    Log.d("device", "getScreenSize1: " + deviceName!!)
    // The two listed device names always count as large, whatever their measured size.
    if (getDeviceName() != "Samsung SM-M115F" && getDeviceName() != "Samsung SM-A115F") {
        return isLarge
    }
    return true
}

fun View.startPulseAnimation() {
    // With one REVERSE repeat, each axis goes 1 to 0.8 to 1 twice, taking 3000 ms in all; this set
    // is local, so cancelPulse cannot stop it.
    val scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0.8f, 1f).apply {
        repeatCount = 1
        repeatMode = ObjectAnimator.REVERSE
        duration = 1500
        interpolator = AccelerateDecelerateInterpolator()
    }

    val scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0.8f, 1f).apply {
        repeatCount = 1
        repeatMode = ObjectAnimator.REVERSE
        duration = 1500
        interpolator = AccelerateDecelerateInterpolator()
    }

    val set = AnimatorSet()
    set.playTogether(scaleX, scaleY)
    set.start()
}

/**
 * Pulses the view's scale using the shared [animatorSet], cancelling any running pulse first.
 */
fun View.startScalePulse(valueTo: Float = 0.8f, mDuration: Long = 1500, mRepeatCount: Int = 1) {
    // animatorSet holds the latest pulse of any view, so starting or cancelling a pulse on one
    // view stops any pulse running on another. Each pulse gets a new set, so the animators of
    // earlier pulses are not played again.
    animatorSet.cancel()
    animatorSet = AnimatorSet()

    // Define the scaling animation without alpha effect
    val scaleDownX = ObjectAnimator.ofFloat(this, "scaleX", 1f, valueTo, 1f).apply {
        repeatCount = mRepeatCount
        repeatMode = ObjectAnimator.REVERSE
        duration = mDuration
        interpolator = AccelerateDecelerateInterpolator()
    }

    val scaleDownY = ObjectAnimator.ofFloat(this, "scaleY", 1f, valueTo, 1f).apply {
        repeatCount = mRepeatCount
        repeatMode = ObjectAnimator.REVERSE
        duration = mDuration
        interpolator = AccelerateDecelerateInterpolator()
    }

    // Play the scale animation without alpha changes
    animatorSet.apply {
        playTogether(scaleDownX, scaleDownY) // Play both scaling animations together
    }

    animatorSet.start()
}

fun View.cancelPulse() {
    animatorSet.cancel()
}

/**
 * The set of the latest pulse, shared by startScalePulse and cancelPulse for every view.
 */
var animatorSet = AnimatorSet()

fun View.slideInFromBottom() {
    // Starts one view height below its resting place, so a view that has not been laid out yet
    // (height 0) appears without moving.
    val animator = ObjectAnimator.ofFloat(this, "translationY", this.height.toFloat(), 0f)
    animator.duration = 300 // set the duration in milliseconds

    // Disable clicks during animation
    val animatorListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            this@slideInFromBottom.isEnabled = false
        }

        override fun onAnimationEnd(animation: Animator) {
            this@slideInFromBottom.isEnabled = true
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}
    }

    animator.addListener(animatorListener)

    // Start the animation
    this.visibility = View.VISIBLE
    animator.start()
}

fun View.slideOutAndHide(onEnd: () -> Unit) {
    // Leaves translationY at the view's height after it ends, which is where slideInFromBottom
    // starts from next time.
    val animator = ObjectAnimator.ofFloat(this, "translationY", 0f, this.height.toFloat())
    animator.duration = 300 // set the duration in milliseconds

    // Disable clicks during animation
    val animatorListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            this@slideOutAndHide.isEnabled = false
        }

        override fun onAnimationEnd(animation: Animator) {
            this@slideOutAndHide.isEnabled = true
            // INVISIBLE keeps the view's layout space, and onEnd runs only after the slide ends,
            // with the view enabled again.
            this@slideOutAndHide.visibility = View.INVISIBLE
            onEnd()
        }

        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }

    animator.addListener(animatorListener)

    // Start the animation
    animator.start()
}

fun TextView.setNumberedList(margin: Int, textItems: List<String>) {
    val builder = SpannableStringBuilder()
    textItems.forEachIndexed { i, text ->
        val index = "${i + 1}. "
        val span = SpannableString(index + text + "\n")

        // Indent style
        span.setSpan(
            LeadingMarginSpan.Standard(index.length * 10, margin),
            0,
            span.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Only the number prefix, such as "1. ", is bold.
        span.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            index.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        builder.append(span)
    }
    text = builder
}

fun setTextWithAsterisk(tv: TextView, string: String) {
    // Appends a space and then a red asterisk, the usual marker of a required field.
    tv.text = SpannableStringBuilder().append(string).append(" ")
        .append("*", ForegroundColorSpan(Color.RED), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}

fun AppCompatTextView.startIconCarousel(context: Context, intervalMillis: Long = 4000L) {
    enableMarquee()
    // The handler reposts itself every interval while the view is on a window.
    var index = 0
    val icons = listOf(
        R.drawable.ic_carousel_chat,
        R.drawable.ic_carousel_camera,
        R.drawable.ic_carousel_voice,
        R.drawable.ic_carousel_bubble,
    )
    val texts = listOf(
        R.string.carousel_chat_translation,
        R.string.carousel_camera_translation,
        R.string.carousel_voice_translation,
        R.string.carousel_bubble_translation,
    )
    setText(texts.first())
    setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, icons.first()), null, null, null)
    val handler = Handler(Looper.getMainLooper())
    val carousel = object : Runnable {
        override fun run() {
            index = (index + 1) % icons.size
            val text = context.getString(texts[index])
            val textView = this@startIconCarousel
            // Moves the text from one view width right of its place to one width left over the
            // whole interval, so each item crosses the view once before the next one replaces it.
            val slide = ObjectAnimator.ofFloat(textView, "translationX", textView.width.toFloat(), -textView.width.toFloat()).apply {
                duration = intervalMillis
                interpolator = LinearInterpolator()
            }
            val drawable = ContextCompat.getDrawable(context, icons[index])
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            textView.text = text
            slide.start()
            slide.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                    textView.translationX = 0f
                }

                override fun onAnimationEnd(p0: Animator) {}

                override fun onAnimationCancel(p0: Animator) {}

                override fun onAnimationRepeat(p0: Animator) {}
            })
            // Reposting from inside run keeps the cycle going; pauseWhileDetached removes and
            // restores this same runnable.
            handler.postDelayed(this, intervalMillis)
        }
    }
    handler.postDelayed(carousel, intervalMillis)
    pauseWhileDetached(handler, carousel, intervalMillis)
}

// Removes a self-reposting runnable when the view leaves its window, and posts it again when the
// view comes back, so a closed screen is not kept alive.
private fun View.pauseWhileDetached(handler: Handler, runnable: Runnable, intervalMillis: Long) {
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        // Starts false so that the first attach does not post again, since the caller has already
        // posted the runnable; reposting happens only after a real detach.
        private var detached = false

        override fun onViewAttachedToWindow(v: View) {
            if (detached) handler.postDelayed(runnable, intervalMillis)
            detached = false
        }

        override fun onViewDetachedFromWindow(v: View) {
            detached = true
            handler.removeCallbacks(runnable)
        }
    })
}

fun AppCompatTextView.startImageCarousel(
    context: Context,
    onFirstImageClick: () -> Unit,
    onSecondImageClick: () -> Unit,
    onThirdImageClick: () -> Unit,
    intervalMillis: Long = 3000L,
) {
    applyClickEffect()
    enableMarquee()
    // Premium users get no carousel: the view is hidden before any runnable is posted.
    if (RemoteConfigHelper.isPremiumUser(context)) {
        setVisibleOrGone(false)
        return
    }
    val images = listOf(
        R.drawable.bg_get_premium2,
        R.drawable.gr_bg_premium,
        R.drawable.bg_settings_item,
    )
    val texts = listOf(
        R.string.text_conversation_assistant,
        R.string.text_translate_camera,
        R.string.text_hands_free_tool,
    )

    var index = 0
    val handler = Handler(Looper.getMainLooper())

    val carousel = object : Runnable {
        override fun run() {
            // Posting at once means the first run moves index to 1, so the second image and text
            // show first, and index 0 comes back after two more intervals.
            index = (index + 1) % images.size
            this@startImageCarousel.setBackgroundResource(images[index])
            this@startImageCarousel.setText(texts[index])
            handler.postDelayed(this, intervalMillis)
        }
    }
    handler.post(carousel)
    pauseWhileDetached(handler, carousel, intervalMillis)
    // The click uses the index that is showing when it happens, so the callback matches the
    // visible text; 0, 1 and 2 are the only values the modulo can give.
    setOnThrottledClick {
        when (index) {
            0 -> onFirstImageClick()
            1 -> onSecondImageClick()
            2 -> onThirdImageClick()
        }
    }
}

// Uses a cached translation when one exists, otherwise translates online
fun Context.translateText(
    textToTranslate: String,
    targetLanguageCode: String,
    translationType: String,
    onSuccess: (String) -> Unit,
) {
    try {
        // The cache lookup and update run off the main thread; only the cached-result callback is
        // moved to Main.
        CoroutineScope(Dispatchers.Default).launch {
            val dao = MyAppDatabase.getDatabase(this@translateText)?.translationDao()
            val translationEntity = dao?.getTranslation(
                textToTranslate,
                targetLanguageCode, translationType
            )
            translationEntity?.let {
                CoroutineScope(Dispatchers.Main).launch {
                    translationResultCallback(it, onSuccess)
                }
                // A cache hit also records today as its last use, after the callback has been
                // scheduled.
                it.lastUsedAt = getTodayInEpoch()
                dao?.updateTranslation(it)
            } ?: run {
                // On a miss the text goes to an online task with the source language given as
                // "auto"; the callback gets the dao and lookup keys along with onSuccess.
                val task = TranslationTask(
                    getString(R.string.cloud),
                    "auto", targetLanguageCode, textToTranslate
                )
                task.execute()
                task.setCallback(
                    TranslationCallback(onSuccess, dao, textToTranslate, targetLanguageCode, translationType)
                )
            }
        }

    } catch (e: Exception) {
        // Only exceptions thrown while launching the coroutine reach here; the message, if there
        // is one, goes to onSuccess in place of a translation.
        e.message?.let { onSuccess(it) }
    }
}

suspend fun downloadLanguage(languageCode: String): Boolean {
    // The source is always English, so this downloads the model for languageCode as the target.
    val options = TranslatorOptions.Builder()
        .setSourceLanguage(TranslateLanguage.ENGLISH)
        .setTargetLanguage(languageCode)
        .build()

    val translator = Translation.getClient(options)

    return try {
        // await suspends until the download task finishes; any failure returns false, and the
        // translator is closed in every case.
        translator.downloadModelIfNeeded().await()
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    } finally {
        translator.close()
    }
}

suspend fun isLanguageDownloaded(languageCode: String): Boolean {
    val modelManager = RemoteModelManager.getInstance()
    val model = TranslateRemoteModel.Builder(languageCode).build()
    return try {
        // Any error from the model check is reported as not downloaded.
        modelManager.isModelDownloaded(model).await()
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

/**
 * The timestamp is global, so a call from one place blocks calls from any other place for one
 * second: calls at 0, 400 and 1000 ms run fn at 0 and 1000 only.
 */
fun invokeDebounced(fn: () -> Unit) {
    val now = System.currentTimeMillis()
    if (now - lastClickTime >= debounceDelay) {
        lastClickTime = now
        fn()
    }
}

/**
 * Overlay permission needs no runtime grant before API 23, so older versions always return true.
 */
fun Context.hasOverlayPermission() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    Settings.canDrawOverlays(this)
} else true

fun createOverlayPermissionIntent(packageName:String): Intent {
        return Intent().apply {
            action = Settings.ACTION_MANAGE_OVERLAY_PERMISSION
            // The package URI makes the overlay settings open on this app's entry rather than on
            // the full list.
            data = Uri.fromParts("package", packageName, null)
        }
}

fun Context.setupPremiumNext(tvPremiumNext: TextView, ivPremiumNext: ImageView) {
    if (RemoteConfigHelper.isPremiumUser(this)) {
        ivPremiumNext.visibility = View.GONE
        tvPremiumNext.visibility = View.GONE
    } else {
        ivPremiumNext.visibility = View.VISIBLE
        tvPremiumNext.visibility = View.VISIBLE
    }
    tvPremiumNext.applyClickEffect()
    // The click listener is set in both cases; a GONE view gets no clicks, so premium users cannot
    // open the offer screen from here.
    tvPremiumNext.setOnClickListener {
        startActivity(Intent(this, OfferHomeActivity::class.java))
    }
}

fun Context.setupFloatingEvent(
    eventKey: String,
    eventDes: String,
    lytFloating: ConstraintLayout,
    btFloatClose: ImageView
) {
}

// Starts the activity through an immutable PendingIntent
@Throws(PendingIntent.CanceledException::class)
inline fun <reified T : Activity> Context.launchActivityWithPendingIntent(block: Intent.() -> Unit = {}) {
    // block lets the caller add extras or flags before the PendingIntent is created.
    val intent = Intent(this, T::class.java)
    intent.block()
    // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching PendingIntent for the same
    // activity and replaces its extras, and send() throws CanceledException if the intent can no
    // longer be sent.
    PendingIntent.getActivity(
        this,
        0,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    ).send()
}

fun RecyclerView.fadeInItems(duration: Long = 200) {
    viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // Removes itself first, so the fade runs only on the next draw and not on every later
            // frame.
            viewTreeObserver.removeOnPreDrawListener(this)

            for (i in 0 until childCount) {
                val child = getChildAt(i)
                child.alpha = 0f
                child.animate()
                    .alpha(1f)
                    .setDuration(duration)
                    .setStartDelay((i * 50).toLong())
                    .start()
            }
            // Returning true lets the current frame draw.
            return true
        }
    })
}

fun Context.createGestureDetector(
    onSingleTap: () -> Unit,
    onDoubleTap: () -> Unit
): GestureDetector {
    return GestureDetector(this, object : GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener {
        // Returning true from onDown is needed for the detector to keep tracking the gesture and
        // report taps.
        override fun onDown(p0: MotionEvent): Boolean = true

        override fun onShowPress(p0: MotionEvent) {}

        // Fires on the first tap's release without waiting to rule out a double tap, so a double
        // tap calls onSingleTap once and then onDoubleTap.
        override fun onSingleTapUp(p0: MotionEvent): Boolean {
            onSingleTap()
            return true
        }

        override fun onScroll(p0: MotionEvent?, p1: MotionEvent, p2: Float, p3: Float): Boolean = false

        override fun onLongPress(p0: MotionEvent) {}

        override fun onFling(p0: MotionEvent?, p1: MotionEvent, p2: Float, p3: Float): Boolean = false

        override fun onDoubleTap(p0: MotionEvent): Boolean {
            onDoubleTap()
            return true
        }

        override fun onDoubleTapEvent(p0: MotionEvent): Boolean = false

        override fun onSingleTapConfirmed(p0: MotionEvent): Boolean = false
    })
}

fun TextView.enableMarquee() {
    // A marquee only scrolls on a single line and while the view is selected.
    isSingleLine = true
    ellipsize = TextUtils.TruncateAt.MARQUEE
    // A limit of -1 makes the marquee repeat forever.
    marqueeRepeatLimit = -1
    isSelected = true
}

/**
 * Replaces any touch listener already on the view, including the one from setupTouchHideKeyboard,
 * since a view holds only one touch listener.
 */
@SuppressLint("ClickableViewAccessibility")
fun View.applyClickEffect() {
    // Dims the view while it is pressed; returning false lets the touch go on to the click.
    setOnTouchListener { view, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> view.alpha = 0.6f
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> view.alpha = 1.0f
        }
        false
    }
}

fun isInternetConnected(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
    // Checks only that the active network declares internet capability; a null network or null
    // capabilities gives false.
    return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
}
