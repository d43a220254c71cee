/*
 * Shows a floating translation bubble over other apps for a piece of copied text, placed from a
 * caller-supplied rectangle and point, and binds its action buttons. Every show call shares one
 * lazily inflated view and window manager. Show detaches the view, resets its children, starts an
 * asynchronous translation through OverlayHelper, sizes the text box, adds or updates the window
 * and rebinds each click listener. The translation callback fills the bubble through showResponse,
 * which with switchTheme funnels into applyColors using the shared colour fields and darkTheme.
 * The action handlers detach the overlay, then speak, launch AIMagicResponseActivity, copy to the
 * clipboard or show a no-internet toast.
 */
package com.chat.social.translator.services.overlays.aiMagicTransaltion

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Rect
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chat.social.translator.R
import com.chat.social.translator.services.overlays.OverlayHelper
import com.chat.social.translator.uiScreens.navigation.ui.translationUI.liveCameraTranslation.Language
import com.chat.social.translator.utils.LanguageRepository
import com.chat.social.translator.utils.SharedPrefsHelper
import com.chat.social.translator.utils.fadeInAndShow
import com.chat.social.translator.utils.fadeOutAndHide
import com.chat.social.translator.utils.isInternetConnected
import com.chat.social.translator.utils.loadDrawableWithTheme
import com.chat.social.translator.utils.resolveColor
import com.chat.social.translator.utils.setEnabledAlpha
import com.chat.social.translator.utils.setTextColorAndTint
import com.chat.social.translator.utils.setVisibleOrGone
import com.chat.social.translator.utils.slideInFromBottom
import kotlin.math.abs

/**
 * All views, listeners and colours below hang off the one overlayView, so a second show call
 * rebuilds state on the same widgets rather than creating a new bubble.
 */
class OverlayTranslationAIHandlers(val mContext: Context) {

    /* ---------- Overlay views ---------- */

    private val overlayView: View by lazy { createOverlayView() }
    /**
     * Resolved from mContext on first use; removeOverlay, the toasts and both the add and update
     * paths go through this one instance.
     */
    private val windowManager: WindowManager by lazy { fetchWindowManager() }

    /* ---------- Start‑up data & flags ---------- */

    private val languageList: ArrayList<Language> by lazy { loadLanguages() }
    /**
     * Set on every show from the saved friend-language index and sent as the targetIndex extra by
     * the Questions and Summarization handlers, so those use the language of the latest show.
     */
    private var targetLanguage = ""
    /**
     * Starts true to match the transparent-gray background and white text defaults; switchTheme
     * flips it and applyColors reads it to pick the close icon.
     */
    private var darkTheme = true

    /* ---------- Mutable UI state ---------- */

    var backgroundColor = mContext.resolveColor(R.color.transparentGray)
    var textColor = mContext.resolveColor(R.color.white)
    /**
     * Stays 0 below API 30, so show always takes the rect-height branch there; on API 30 and above
     * show stores the usable screen height here and passes it on as usableHeight.
     */
    private var bottomInset = 0
    /**
     * Incremented once per show; each translation callback compares the value it captured against
     * this one.
     */
    private var showCount = 0


    /**
     * Shows the overlay.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun show(
        copiedText: String,
        rect: Rect,
        isReplyOptionEnabled: Boolean = false,
        x: Int,
        y: Int,
        toastView: View,
        onMainViewTouch: (String) -> Unit,
        onClose: () -> Unit,
        onReply: (String) -> Unit,
        onSpeak: (String, String) -> Unit
    ) {
        // Any exception while building or attaching the overlay is printed and swallowed, so the
        // caller gets no failure signal and onClose is not invoked.
        try {
            // Detaching first lets the same view be attached again; after a removal the view is
            // not shown, so the add branch below is the one that runs.
            removeOverlay()

            // ───────── Progress‑Bar ─────────
            val progressBar = overlayView.findViewById<ProgressBar>(R.id.progressBar)
            // Stays visible until showResponse hides it when the translation arrives.
            progressBar.visibility = View.VISIBLE

            // ───────── Top Text View
            val responseText = overlayView.findViewById<TextView>(R.id.textView)
            // Cleared so text from a previous show does not linger while the new translation is
            // pending; the copy-translated action treats empty text as nothing to copy.
            responseText.text = ""

            // ──────────────── Close‑Feature ────────────────
            val closeIcon = overlayView.findViewById<AppCompatImageView>(R.id.closeIcon)
            // Shown again each time because a click on it fades it out through resizeOverlay.
            closeIcon.setVisibleOrGone(true)

            // ─────────────── layout for Long Text
            val contentLayout: LinearLayout? =
                overlayView.findViewById(R.id.conversationSummary)
            // Starts hidden; the close icon's click reveals it through resizeOverlay.
            contentLayout?.setVisibleOrGone(false)

            // ─────────────── Original text
            val originalText = overlayView.findViewById<TextView>(R.id.originalText)
            originalText.text = ""
            originalText.setVisibleOrGone(false)

            // ─────────────── More options
            val moreOptions = overlayView.findViewById<AppCompatTextView>(R.id.moreOptions)

            // ─────────────── Speak
            val speak = overlayView.findViewById<AppCompatTextView>(R.id.speak)

            // ─────────────── Summarization
            val summarization = overlayView.findViewById<AppCompatTextView>(R.id.summarization)

            val theme = overlayView.findViewById<AppCompatTextView>(R.id.theme)

            // ─────────────── Reply
            val reply = overlayView.findViewById<AppCompatTextView>(R.id.reply)

            reply.setEnabledAlpha(isReplyOptionEnabled)

            // ─────────────── Questions
            val questions = overlayView.findViewById<AppCompatTextView>(R.id.questions)

            // Get Language from SharedItems
            val friendLanguageIndex =
                SharedPrefsHelper.getInstance(mContext).getInt("INDEX_FRIEND_LANG", 126)
            // The stored index is 1-based, so it is shifted by one before indexing; with no saved
            // value the default 126 selects index 125 of the list.
            targetLanguage = languageList[(friendLanguageIndex - 1)].languageName

            // Call API to translate the copied text; a result that comes after a later show is
            // dropped, as the shared views now belong to that show
            val request = ++showCount
            // For example, if a second show runs while the first request is pending, showCount
            // becomes 2 and the callback holding request 1 does nothing.
            OverlayHelper.translateText(
                mContext,
                copiedText,
                targetLanguage,
                "TYPE_OVERLAY_TRANSLATION_BUBBLE",
                onTranslate = { translatedText ->
                    if (request == showCount) showResponse(
                        progressBar,
                        responseText,
                        speak,
                        summarization,
                        reply,
                        moreOptions,
                        questions,
                        theme,
                        contentLayout,
                        closeIcon,
                        translatedText
                    )
                }
            )

            // Resize TopTextView
            val overlayViewLayoutParam = responseText.layoutParams as FrameLayout.LayoutParams

            // The text box starts with the width of the source rectangle.
            val overlayViewWidth = rect.right - rect.left
            overlayViewLayoutParam.width = overlayViewWidth
            // Narrow rectangles are widened to twice their width plus 50: a 30 px rect gives 30 +
            // 50 + 30 = 110.
            if (overlayViewWidth < 50) {
                overlayViewLayoutParam.width = overlayViewWidth + 50 + overlayViewWidth
            }

            // Height is the rect's height plus 30, so a 40 px tall rect gives 70.
            overlayViewLayoutParam.height = ((rect.bottom - rect.top) + 30)
            responseText.layoutParams = overlayViewLayoutParam

            // The limits are checked against the widened width and padded height, not the raw
            // rect; both must hold for the progress bar to shrink to 20 by 20.
            if (overlayViewLayoutParam.width <= 40 && overlayViewLayoutParam.height <= 80) {
                val layoutParams = progressBar.layoutParams as FrameLayout.LayoutParams
                layoutParams.width = 20
                layoutParams.height = 20
                progressBar.layoutParams = layoutParams
            }

            responseText.slideInFromBottom()

            // The vertical position handed to buildLayoutParams; below API 30 it comes from the
            // branch that follows, and on API 30 and above it is replaced after it.
            var yLimit: Int

            // With no stored inset, short content (under 180) is placed its height plus 50 above
            // y: y=600 and height 100 give 450. Taller content is placed half its height above y:
            // height 300 gives 450.
            if (bottomInset <= 0) {
                val contentHeight = abs(rect.bottom - rect.top)
                yLimit = if (contentHeight < 180) {
                    y - abs(rect.bottom - rect.top) - 50
                } else {
                    y - abs(rect.bottom - rect.top) / 2
                }
            } else {
                // A positive inset exists only after an earlier show on API 30 or above, and there
                // the block below then replaces yLimit.
                yLimit = y - bottomInset - 20
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // The inset becomes the window height minus the navigation bar height, e.g. 2400 -
                // 120 = 2280, and yLimit becomes y plus half of that, 600 + 1140 = 1740 for y=600.
                bottomInset = windowManager.currentWindowMetrics.bounds.bottom - windowManager.currentWindowMetrics.bounds.top - OverlayHelper.getNavigationBarHeight(mContext, windowManager)
                yLimit = y + (bottomInset / 2)
            }

            // Add or update the overlay
            if (overlayView.isShown) {
                // Update path for a view still on screen; it passes the same arguments by position
                // that the add path passes by name.
                windowManager.updateViewLayout(
                    overlayView,
                    OverlayHelper.buildLayoutParams(
                        overlayViewLayoutParam.width,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        bottomInset,
                        x,
                        yLimit
                    )
                )
            } else {
                // bottomInset is passed as the usable height and the caller's x as the left edge,
                // as in resizeOverlay.
                windowManager.addView(
                    overlayView,
                    OverlayHelper.buildLayoutParams(
                        width = overlayViewLayoutParam.width,
                        height = WindowManager.LayoutParams.WRAP_CONTENT,
                        usableHeight = bottomInset,
                        left = x,
                        yLimit = yLimit
                    )
                )
            }

            // Touches that no child handles reach this listener, which closes the overlay on the
            // first event of any kind and consumes it.
            overlayView.setOnTouchListener { _, _ ->
                removeOverlay()
                onClose()

                true

            }

            // ─────────────── Action Binding

            // Toggle
            theme.setOnClickListener {
                // The new colours stay in the fields, so the next show starts with the last theme
                // chosen here.
                switchTheme(
                    speak,
                    summarization,
                    reply,
                    moreOptions,
                    questions,
                    theme,
                    contentLayout,
                    responseText,
                    closeIcon
                )
            }

            // On Response TextView Click
            responseText.setOnClickListener {
                // The text is read at click time, so before the translation arrives the callback
                // receives an empty string.
                removeOverlay()
                onClose()
                onMainViewTouch(responseText.text.toString())
            }

            // ── Button Actions ──────────────────────────────────────────────────────
            speak.setOnClickListener {
                removeOverlay()
                // Unlike the other actions, Speak does not call onClose; it passes both the source
                // text and the current response text.
                onSpeak(copiedText, responseText.text.toString())
            }

            summarization.setOnClickListener {
                handleSummarizationClick(onClose, copiedText, toastView)
            }

            questions.setOnClickListener {
                handleQuestionsClick(onClose, copiedText, toastView)
            }

            reply.setOnClickListener {
                handleReplyClick(onClose, copiedText, toastView, onReply)
            }

            // ───────── Initialize UI References
            val copyOriginalText = overlayView.findViewById<TextView>(R.id.copyOriginalText)
            // Copy options are hidden on each show, so the first More Options click after a show
            // reveals them.
            val copyTranslatedText = overlayView.findViewById<TextView>(R.id.copyTranslatedText)

            // Copy options start hidden
            copyOriginalText?.setVisibleOrGone(false)
            copyTranslatedText?.setVisibleOrGone(false)

            // ───────── Handle More Options
            moreOptions.setOnClickListener {
                toggleVisibility(
                    copyOriginalText,
                    copyTranslatedText,
                    onClose,
                    copiedText,
                    toastView,
                    responseText
                )
            }

            // ───────── Handle Close Icon
            closeIcon.setOnClickListener {
                // The lambda captures the widened layout params, the rect and the yLimit computed
                // in this show call.
                resizeOverlay(
                    closeIcon,
                    contentLayout,
                    overlayViewLayoutParam,
                    rect,
                    responseText,
                    x,
                    yLimit
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Removes the overlay from the window manager.
     */
    fun removeOverlay() {
        // Reading overlayView here inflates it if no show has run yet; the attachment check makes
        // a second call, or a call before any show, do nothing.
        if (overlayView.isAttachedToWindow) {
            windowManager.removeView(overlayView)
            overlayView.invalidate()
        }
    }

    /**
     * Creates the overlay view.
     */
    private fun createOverlayView(): View {
        // Inflated with no parent, so the root element's XML layout params are not applied; show
        // sizes the inner text view instead.
        return LayoutInflater.from(mContext).inflate(R.layout.ai_translation_overlay_1, null, false)
    }

    /**
     * Fetches the window manager.
     */
    private fun fetchWindowManager(): WindowManager {
        return mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    /**
     * Loads the language list.
     */
    private fun loadLanguages(): ArrayList<Language> {
        // Show indexes this list with the saved friend-language index minus one.
        return LanguageRepository.languages
    }

    /**
     * This runs from the translation callback with views captured by the show call that started
     * it. Because the overlay view is a single lazy instance, a later show reuses these same
     * views, so only the latest show's result is shown.
     */
    private fun showResponse(
        progressBar: ProgressBar,
        responseText: TextView,
        speak: AppCompatTextView,
        summarization: AppCompatTextView,
        reply: AppCompatTextView,
        moreOptions: AppCompatTextView,
        questions: AppCompatTextView,
        theme: AppCompatTextView,
        contentLayout: LinearLayout?,
        closeIcon: AppCompatImageView,
        response: String
    ) {
        // Hides the spinner, sets the translation and reapplies the current colours, so a theme
        // chosen before the result arrived still takes effect.
        progressBar.setVisibleOrGone(false)
        responseText.text = response
        // The rounded background is set only here, so the text box gains it once a result exists;
        // its tint comes from backgroundColor.
        responseText.background = mContext.loadDrawableWithTheme(R.drawable.rounded_gray_button)
        responseText.backgroundTintList = ColorStateList.valueOf(backgroundColor)
        responseText.setTextColor(textColor)
        applyColors(
            speak,
            summarization,
            reply,
            moreOptions,
            questions,
            theme,
            contentLayout,
            responseText,
            closeIcon
        )
    }

    /**
     * Switches the theme between light and dark.
     */
    private fun switchTheme(
        speak: AppCompatTextView,
        summarization: AppCompatTextView,
        reply: AppCompatTextView,
        moreOptions: AppCompatTextView,
        questions: AppCompatTextView,
        theme: AppCompatTextView,
        contentLayout: LinearLayout?,
        responseText: TextView,
        closeIcon: AppCompatImageView
    ) {
        // darkTheme is flipped before applyColors, so the close icon follows the new theme.
        if (darkTheme) {
            // Dark to light gives a white background with transparent-gray text, the reverse of
            // the field defaults.
            backgroundColor = mContext.resolveColor(R.color.white)
            textColor = mContext.resolveColor(R.color.transparentGray)
        } else {
            backgroundColor = mContext.resolveColor(R.color.transparentGray)
            textColor = mContext.resolveColor(R.color.white)
        }
        darkTheme = !darkTheme
        applyColors(
            speak,
            summarization,
            reply,
            moreOptions,
            questions,
            theme,
            contentLayout,
            responseText,
            closeIcon
        )
    }

    /**
     * Applies colors to the UI elements.
     */
    private fun applyColors(
        speak: AppCompatTextView,
        summarization: AppCompatTextView,
        reply: AppCompatTextView,
        moreOptions: AppCompatTextView,
        questions: AppCompatTextView,
        theme: AppCompatTextView,
        contentLayout: LinearLayout?,
        responseText: TextView,
        closeIcon: AppCompatImageView
    ) {
        // Apply text color and drawable tint for the first group of views
        speak.setTextColorAndTint(textColor)
        summarization.setTextColorAndTint(textColor)
        reply.setTextColorAndTint(textColor)
        moreOptions.setTextColorAndTint(textColor)
        questions.setTextColorAndTint(textColor)
        theme.setTextColorAndTint(textColor)

        // Apply background tint for the second group of views
        overlayView.findViewById<View>(R.id.backgroundImage1)
            .setBackgroundTintList(ColorStateList.valueOf(textColor))
        overlayView.findViewById<View>(R.id.backgroundImage2)
            .setBackgroundTintList(ColorStateList.valueOf(textColor))
        overlayView.findViewById<View>(R.id.backgroundImage3)
            .setBackgroundTintList(ColorStateList.valueOf(textColor))
        overlayView.findViewById<View>(R.id.backgroundImage4)
            .setBackgroundTintList(ColorStateList.valueOf(textColor))
        overlayView.findViewById<View>(R.id.backgroundImage5)
            .setBackgroundTintList(ColorStateList.valueOf(textColor))
        overlayView.findViewById<View>(R.id.backgroundImage6)
            .setBackgroundTintList(ColorStateList.valueOf(textColor))

        // The content panel and text box take the background colour, while the buttons and the six
        // background images take the text colour, so the two swap when the theme flips.
        contentLayout?.backgroundTintList = ColorStateList.valueOf(backgroundColor)
        responseText.backgroundTintList = ColorStateList.valueOf(backgroundColor)
        responseText.setTextColor(textColor)

        // The dark theme, which is the first, selects the _light_theme drawable.
        if (darkTheme) {
            closeIcon.setImageDrawable(
                mContext.loadDrawableWithTheme(R.drawable.ic_close_circle_light_theme)
            )
        } else {
            closeIcon.setImageDrawable(mContext.loadDrawableWithTheme(R.drawable.ic_close_circle))
        }
    }

    /**
     * Handles click on Reply button.
     */
    private fun handleReplyClick(
        onClose: () -> Unit,
        copiedText: String,
        toastView: View,
        onReply: (String) -> Unit
    ) {
        // Both branches close the overlay; online, onReply runs only when SpeakHelper returns a
        // non-null response.
        if (isInternetConnected(mContext)) {
            removeOverlay()
            onClose()
            SpeakHelper.speak(mContext, copiedText, toastView) { response ->
                if (response != null) onReply(response)
            }
        } else {
            // When offline, the overlay closes and only the toast is shown.
            removeOverlay()
            onClose()
            OverlayHelper.showToast(
                mContext,
                mContext.getString(R.string.no_internet_dot),
                windowManager,
                toastView
            )
        }
    }

    /**
     * Handles click on Questions button.
     */
    private fun handleQuestionsClick(
        onClose: () -> Unit,
        copiedText: String,
        toastView: View
    ) {
        // Unlike Summarization, this closes the overlay and calls onClose before checking
        // connectivity.
        removeOverlay()
        onClose()

        if (isInternetConnected(mContext)) {
            val intent = Intent(
                mContext, AIMagicResponseActivity::class.java
            )
            // NEW_TASK lets a non-activity context start the activity, and together with
            // CLEAR_TASK it clears any existing task for it first.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra("FromOutSide", "FromOutSide")
            // Despite the key, this extra carries the language name, not a number.
            intent.putExtra("targetIndex", targetLanguage)
            intent.putExtra("FROM", "Questions")
            intent.putExtra("sourceText", copiedText)
            mContext.startActivity(intent)
        } else {
            OverlayHelper.showToast(
                mContext,
                mContext.getString(R.string.no_internet_dot),
                windowManager,
                toastView
            )
        }
    }

    /**
     * Runs from the close icon: it swaps the icon for the summary panel and widens the text box to
     * fit the panel.
     */
    private fun resizeOverlay(  closeIcon: AppCompatImageView,
                                contentLayout: LinearLayout?,
                                overlayViewLayoutParam: FrameLayout.LayoutParams,
                                rect: Rect,
                                responseText: TextView,
                                x: Int,
                                yLimit: Int) {

        closeIcon.fadeOutAndHide()
        contentLayout?.fadeInAndShow()

        if (overlayView.isShown) {
            // This dereferences contentLayout with !!, so a layout without conversationSummary
            // throws here. The layout was hidden until now, so it is measured first. The text box
            // is resized only when it is narrower than that layout's width plus 25: e.g. 200
            // against 300 widens it to 300.
            contentLayout?.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            if (overlayViewLayoutParam.width < (contentLayout?.measuredWidth!! + 25)) {
                overlayViewLayoutParam.width = contentLayout.measuredWidth

                overlayViewLayoutParam.height = ((rect.bottom - rect.top) + 30)
                responseText.layoutParams = overlayViewLayoutParam

                // Only the usable height and position are passed, so width and height fall back to
                // buildLayoutParams' default arguments.
                val layoutParams = OverlayHelper.buildLayoutParams(
                    usableHeight = bottomInset,
                    left = x,
                    yLimit = yLimit
                )

                windowManager.updateViewLayout(overlayView, layoutParams)
            }
        }
    }

    /**  Toggles the copy options. */
    private fun toggleVisibility(
        copyOriginalText: TextView?,
        copyTranslatedText: TextView?,
        onClose: () -> Unit,
        copiedText: String,
        toastView: View,
        responseText: TextView
    ) {
        // The original-text option's visibility decides the state; if that view is null the else
        // branch runs and only hides.
        if (copyOriginalText?.visibility == View.GONE) {
            copyOriginalText.fadeInAndShow()
            copyTranslatedText?.fadeInAndShow()
            // Click listeners are set again on each reveal, replacing the earlier ones.
            copyOriginalText.setOnClickListener {
                removeOverlay()
                onClose()
                // Empty source text still closes the overlay but copies nothing and shows no
                // toast.
                if (copiedText.isNotEmpty()) {
                    val clipboard = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("Original Text", copiedText))
                    OverlayHelper.showToast(
                        mContext,
                        mContext.getString(R.string.original_text_copied),
                        windowManager,
                        toastView
                    )
                }
            }
            copyTranslatedText?.setOnClickListener {
                removeOverlay()
                onClose()
                // The translated text is read from the text view at click time, so a pending
                // translation counts as empty.
                if (responseText.text.toString().isNotEmpty()) {
                    val clipboard = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(
                        ClipData.newPlainText("Translated Text", responseText.text.toString())
                    )
                    OverlayHelper.showToast(
                        mContext,
                        mContext.getString(R.string.translated_text_copied),
                        windowManager,
                        toastView
                    )
                }
            }
        } else {
            copyOriginalText?.fadeOutAndHide()
            copyTranslatedText?.fadeOutAndHide()
        }
    }

    /**
     * Closes the overlay first; onClose runs in both branches, before the activity launch when
     * online and after the toast when offline.
     */
    private fun handleSummarizationClick(
        onClose: () -> Unit,
        copiedText: String,
        toastView: View
    ) {
        removeOverlay()

        if (isInternetConnected(mContext)) {
            onClose()

            val intent = Intent(
                mContext, AIMagicResponseActivity::class.java
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra("FromOutSide", "FromOutSide")
            intent.putExtra("targetIndex", targetLanguage)
            // FROM selects Summarization in the shared response activity; the other extras match
            // those of the Questions handler.
            intent.putExtra("FROM", "Summarization")
            intent.putExtra("sourceText", copiedText)
            mContext.startActivity(intent)

        } else {
            OverlayHelper.showToast(
                mContext,
                mContext.getString(R.string.no_internet_dot),
                windowManager,
                toastView
            )
            onClose()
        }
    }
}
