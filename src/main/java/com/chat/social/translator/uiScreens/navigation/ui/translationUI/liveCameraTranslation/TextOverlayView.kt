/*
 * Draws camera-detected text regions over a preview and swaps each one for its translation once it
 * arrives. updateTexts merges each new batch of detections into the shared detectedTexts list,
 * matching entries by their text. onDraw walks that list. Entries without a translation get a
 * spinning arc and one translation request; translated entries get a translucent rounded box with
 * wrapped text, rotated by canvasRotation. The translation callback writes the result into the
 * same entry and calls invalidate, so the next draw shows the box instead of the arc.
 */
package com.chat.social.translator.uiScreens.navigation.ui.translationUI.liveCameraTranslation

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.toColorInt
import com.chat.social.translator.R
import com.chat.social.translator.utils.resolveColor
import com.chat.social.translator.utils.translateText
import kotlin.math.abs

class TextOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var targetLanguage: String? = null

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = 48f
        typeface = Typeface.DEFAULT_BOLD
        textAlign = Paint.Align.CENTER
    }

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = "#80000000".toColorInt()
    }

    private val detectedTexts = mutableListOf<DetectedText>()
    /**
     * Each edge may move by up to this many pixels and still count as the same position; for
     * example, left 100 to 112 is similar, while 100 to 116 counts as moved.
     */
    private val rectChangeThreshold = 15f
    /**
     * Rotation in degrees applied to translated boxes; setCanvasRotation changes it.
     */
    private var canvasRotation = 90
    private val padding = 8f // padding around text in bubble
    private val cornerRadius = 16f

    // Helper: expand rect with padding
    private fun expandRect(rect: RectF, padding: Float): RectF {
        // Returns a new RectF and leaves the input unchanged; for example, (10,20,110,60) with
        // padding 8 becomes (2,12,118,68).
        return RectF(
            rect.left - padding,
            rect.top - padding,
            rect.right + padding,
            rect.bottom + padding
        )
    }

    // Helper: check rect similarity
    private fun isSimilarRect(rect1: RectF, rect2: RectF, threshold: Float): Boolean {
        // All four edges must lie within the threshold, inclusive; one edge past it is enough to
        // count as moved.
        return abs(rect1.left - rect2.left) <= threshold &&
                abs(rect1.top - rect2.top) <= threshold &&
                abs(rect1.right - rect2.right) <= threshold &&
                abs(rect1.bottom - rect2.bottom) <= threshold
    }

    // Helper: wrap text into multiple lines if it exceeds width
    private fun wrapText(text: String, maxWidth: Float, paint: Paint): List<String> {
        // Fills lines greedily word by word; a single word wider than maxWidth is not broken and
        // goes on a line of its own.
        val words = text.split(" ")
        val lines = mutableListOf<String>()
        var currentLine = ""

        for (word in words) {
            val testLine = if (currentLine.isEmpty()) word else "$currentLine $word"
            if (paint.measureText(testLine) <= maxWidth) {
                currentLine = testLine
            } else {
                if (currentLine.isNotEmpty()) lines.add(currentLine)
                currentLine = word
            }
        }
        if (currentLine.isNotEmpty()) lines.add(currentLine)
        return lines
    }

    // Helper: Fit text size to available width and height
    private fun fitTextSize(text: String, availableWidth: Float, availableHeight: Float): Float {
        // Measures with a copy so the shared textPaint keeps its size. Only width is checked, on
        // one line. Starting at the height, the size drops by 2 until the text fits or the size is
        // 12 or less, so a start of 13 returns 11.
        val testPaint = Paint(textPaint)
        var size = availableHeight
        testPaint.textSize = size
        while (testPaint.measureText(text) > availableWidth && size > 12f) {
            size -= 2f
            testPaint.textSize = size
        }
        return size
    }

    private fun drawLoader(rect: RectF, angle: Float, canvas: Canvas) {
        // The spinner's diameter is 40% of the shorter side; a 200x50 box gives diameter 20 and
        // radius 10, with a 90-degree arc starting at the given angle.
        val loaderSize = minOf(rect.width(), rect.height()) * 0.4f
        val centerX = rect.centerX()
        val centerY = rect.centerY()
        val halfSize = loaderSize / 2

        val left = centerX - halfSize
        val top = centerY - halfSize
        val right = centerX + halfSize
        val bottom = centerY + halfSize

        // Draw background circle
        val bgPaint = Paint().apply {
            color = Color.LTGRAY
            style = Paint.Style.STROKE
            strokeWidth = 4f
        }
        canvas.drawCircle(centerX, centerY, halfSize, bgPaint)

        // Draw rotating arc
        val arcPaint = Paint().apply {
            color = context.resolveColor(R.color.teal_700)
            style = Paint.Style.STROKE
            strokeWidth = 4f
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
        }

        val arcRect = RectF(left, top, right, bottom)
        canvas.drawArc(arcRect, angle, 90f, false, arcPaint)
    }

    private fun drawTextBox(text: String, rect: RectF, canvas: Canvas) {
        val paddedRect = expandRect(rect, padding)
        canvas.drawRoundRect(paddedRect, cornerRadius, cornerRadius, backgroundPaint)

        // The text size is capped at 40% of the padded box height, then reduced further if the
        // text is too wide.
        val maxTextHeight = paddedRect.height() * 0.4f
        val textSize = fitTextSize(text, paddedRect.width(), maxTextHeight)
        textPaint.textSize = textSize

        val lines = wrapText(text, paddedRect.width(), textPaint)
        // The block height counts one text size per line plus padding between lines; for size 20
        // and 2 lines that is 20*2+8 = 48. yPos is the first baseline, which centres the block
        // vertically.
        val totalTextHeight = textSize * lines.size + ((lines.size - 1) * (padding))
        var yPos = paddedRect.top + (paddedRect.height() - totalTextHeight) / 2 + textSize
        for (line in lines) {
            canvas.drawText(line, paddedRect.centerX(), yPos, textPaint)
            yPos += textSize + padding
        }
    }

    private fun drawRotatedTextBox(text: String, rect: RectF, canvas: Canvas, rotationDegrees: Int = 0) {
        canvas.save()
        // Rotating around the box centre turns it in place; save and restore stop the rotation
        // from carrying over to the next box.
        canvas.rotate(rotationDegrees.toFloat(), rect.centerX(), rect.centerY())  // pivot rotation at center

        // Prepare padded rect and draw background
        val paddedRect = expandRect(rect, padding)
        canvas.drawRoundRect(paddedRect, cornerRadius, cornerRadius, backgroundPaint)

        // Wrap and fit text
        val maxTextHeight = paddedRect.height() * 0.4f
        val textSize = fitTextSize(text, paddedRect.width(), maxTextHeight)
        textPaint.textSize = textSize

        val lines = wrapText(text, paddedRect.width(), textPaint)
        val totalTextHeight = textSize * lines.size + ((lines.size - 1) * (padding))

        // Draw text lines one by one
        var yPos = paddedRect.top + (paddedRect.height() - totalTextHeight) / 2 + textSize
        for (line in lines) {
            canvas.drawText(line, paddedRect.centerX(), yPos, textPaint)
            yPos += textSize + padding
        }

        canvas.restore()
    }

    fun updateTexts(newTexts: List<DetectedText>) {
        // Detections are keyed by their text, so if two share the same text, only the last one is
        // kept.
        val newTextsMap = newTexts.associateBy { it.text }
        val changedOrNewTexts = newTextsMap.filter { (key, newText) ->
            val existingText = detectedTexts.find { it.text == key }
            existingText == null || !isSimilarRect(existingText.bounds, newText.bounds, rectChangeThreshold)
        }

        val toRemove = detectedTexts.filter { existing ->
            !newTextsMap.containsKey(existing.text)
        }

        // Existing entries keep their rotation, loading flag and any translation; only their
        // bounds move, and a translation is copied in only if none is stored yet.
        changedOrNewTexts.forEach { (_, newText) ->
            val existingText = detectedTexts.find { it.text == newText.text }
            if (existingText != null) {
                existingText.bounds = newText.bounds
                if (existingText.translatedText == null) {
                    existingText.translatedText = newText.translatedText
                }
            } else {
                detectedTexts.add(newText)
            }
        }

        // Entries whose text is missing from the new batch are dropped.
        detectedTexts.removeAll(toRemove)

        // A redraw is requested only when something was added, moved or removed.
        if (changedOrNewTexts.isNotEmpty() || toRemove.isNotEmpty()) {
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val textsToTranslate = mutableListOf<DetectedText>()

        for (detectedText in detectedTexts) {
            val boxRect = detectedText.bounds
            val translatedText = detectedText.translatedText

            // The spinner advances 5 degrees per draw, and onDraw does not request another frame
            // itself, so it turns only when something else triggers a redraw.
            if (translatedText == null) {
                drawLoader(boxRect, detectedText.rotation, canvas)
                detectedText.rotation = (detectedText.rotation + 5) % 360

                // The isLoading flag means each entry sends at most one request while it has no
                // translation; requests go out after the drawing loop.
                if (!detectedText.isLoading) {
                    detectedText.isLoading = true
                    textsToTranslate.add(detectedText)
                }
            } else {
                drawRotatedTextBox(translatedText, boxRect, canvas, canvasRotation)
            }
        }

        // Uses "ur" as the target when setTargetLanguage was never called. The callback stores the
        // result, clears isLoading and redraws.
        textsToTranslate.forEach { detectedText ->
            context.translateText(
                detectedText.text,
                targetLanguage ?: "ur",
                "TYPE_OVERLAY_TRANSLATION_FULL"
            ) { translated ->
                detectedText.translatedText = translated
                detectedText.isLoading = false
                invalidate()
            }
        }
    }

    /**
     * Has no effect until the next draw, since it does not call invalidate.
     */
    fun setCanvasRotation(rotation: Int) {
        this.canvasRotation = rotation
    }

    fun setTargetLanguage(languageCode: String) {
        this.targetLanguage = languageCode
    }
}
