/*
 * Draws a dark mask over the whole view with a clear, movable and resizable rectangle cut out of
 * it, and reports that rectangle's edges through callbacks. The four edge fields are the single
 * source of truth: onSizeChanged places them and fires onViewStart, touch gestures change them,
 * and onDraw rebuilds selectionRect from them each frame. At ACTION_DOWN a touch near a corner
 * starts a resize, and a touch inside the last drawn rectangle starts a drag. MOVE events then
 * update the edges and call onMove, and UP or CANCEL calls onTouchUp and clears the gesture state.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import com.chat.social.translator.R
import com.chat.social.translator.services.overlays.OverlayHelper
import com.chat.social.translator.utils.resolveColor

@SuppressLint("ViewConstructor")
class ResizableCropView @JvmOverloads constructor(
    context: Context,
    private var draggable: Boolean = true,
    private var minimumWidth: Float = 250 * context.resources.displayMetrics.density,
    private var minimumHeight: Float = 50 * context.resources.displayMetrics.density,
    val onViewStart: (
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
    ) -> Unit,
    val onTouchDown: ( draggable: Boolean ) -> Unit,
    val onMove: (
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
    ) -> Unit,
    val onTouchUp: (
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
    ) -> Unit,
) : View(context) {

    /**
     * These stay 0 until onSizeChanged runs; moveRect clamps the box against them.
     */
    private var viewWidth = 0f
    private var viewHeight = 0f


    /**
     * Edges are in view pixels. A corner resize keeps right - left at least minimumWidth and keeps
     * the height between minimumHeight and minimumHeight + viewHeight / 7.5.
     */
    private var right = 0f
    private var bottom = 0f
    private var left = 0f
    private var top = 0f

    /**
     * This is set only at ACTION_DOWN, and only when dragging is enabled and the touch falls
     * inside selectionRect.
     */
    private var dragging = false
    private var lastTouchX = 0f
    private var lastTouchY = 0f

    private enum class CropCorner { TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }


    /**
     * This is non-null only while isResizing is true; both are cleared together on UP or CANCEL.
     */
    private var activeCorner: CropCorner? = null
    private var isResizing = false


    /**
     * The CLEAR xfermode set on this paint in onDraw stays on it, so it is used only to punch out
     * the selection.
     */
    private val paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    /**
     * Black at alpha 220 of 255 gives the mostly opaque mask outside the selection.
     */
    private val rectPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            alpha = 220
        }
    }
    private var selectionRect = RectF()
    private val guidePaint = Paint().apply {
        color = context.resolveColor(R.color.red)
        color = Color.RED
        strokeWidth = 5f
        isAntiAlias = true
        strokeCap = Paint.Cap.ROUND
    }
    /**
     * A corner is grabbed when the touch lies within this radius, 30 dp. At density 2 that is 60
     * px, compared as 3600 squared px.
     */
    private val touchRadius = 30 * context.resources.displayMetrics.density


    private fun moveRect (
        x: Float,
        y: Float,
    ) = run {
        // The delta is measured from the previous recorded touch, so each call moves the box only
        // by the finger's latest step.
        val dx = x - lastTouchX
        val dy = y - lastTouchY



        left += dx
        top += dy
        right += dx
        bottom += dy


        // Each clamp shifts the opposite edge by the same overflow, which keeps the box size. With
        // viewWidth 1000, left 20, right 820 and dx -50, the box first goes to -30..770 and is
        // then pushed back to 0..800.
        if (left < 0f) {
            val overflow = -left
            right += overflow
            left = 0f
        }
        if (top < 0f) {
            val overflow = -top
            bottom += overflow
            top = 0f
        }
        if (right > viewWidth) {
            val overflow = right - viewWidth
            left -= overflow
            right = viewWidth
        }
        if (bottom > viewHeight) {
            val overflow = bottom - viewHeight
            top -= overflow
            bottom = viewHeight
        }

        // Recording the touch here makes the next call's delta incremental.
        lastTouchX = x
        lastTouchY = y
    }

    private fun drawGuides(canvas: Canvas) {
        val l = left
        val t = top
        val r = right
        val b = bottom

        // Bracket arms are one fifth of the shorter side; an 800 x 200 box gets 40 px arms.
        val cornerLength = (r - l).coerceAtMost(b - t) / 5f


        canvas.drawLine(l, t, l + cornerLength, t, guidePaint)
        canvas.drawLine(l, t, l, t + cornerLength, guidePaint)


        canvas.drawLine(r, t, r - cornerLength, t, guidePaint)
        canvas.drawLine(r, t, r, t + cornerLength, guidePaint)


        canvas.drawLine(l, b, l + cornerLength, b, guidePaint)
        canvas.drawLine(l, b, l, b - cornerLength, guidePaint)


        canvas.drawLine(r, b, r - cornerLength, b, guidePaint)
        canvas.drawLine(r, b, r, b - cornerLength, guidePaint)


        // Centre ticks on each side are cornerLength long, centred on the side's midpoint.
        val midX = (l + r) / 2
        val midY = (t + b) / 2
        val halfMid = cornerLength / 2


        canvas.drawLine(midX - halfMid, t, midX + halfMid, t, guidePaint)

        canvas.drawLine(midX - halfMid, b, midX + halfMid, b, guidePaint)

        
        canvas.drawLine(l, midY - halfMid, l, midY + halfMid, guidePaint)
        canvas.drawLine(r, midY - halfMid, r, midY + halfMid, guidePaint)


        // These are the quarter points of each side, and each carries a tick of half cornerLength.
        // With 40 px arms the ticks are 20 px.
        val leftMidX = (l + midX) / 2
        val rightMidX = (midX + r) / 2

        val topMidY = (t + midY) / 2
        val bottomMidY = (midY + b) / 2

        val offset = cornerLength / 4


        canvas.drawLine(leftMidX - offset, t, leftMidX + offset, t, guidePaint)
        canvas.drawLine(rightMidX - offset, t, rightMidX + offset, t, guidePaint)


        canvas.drawLine(leftMidX - offset, b, leftMidX + offset, b, guidePaint)
        canvas.drawLine(rightMidX - offset, b, rightMidX + offset, b, guidePaint)

        canvas.drawLine(l, topMidY - offset, l, topMidY + offset, guidePaint)
        canvas.drawLine(l, bottomMidY - offset, l, bottomMidY + offset, guidePaint)

        canvas.drawLine(r, topMidY - offset, r, topMidY + offset, guidePaint)
        canvas.drawLine(r, bottomMidY - offset, r, bottomMidY + offset, guidePaint)

    }

    /**
     * Squared distances are compared, so no square root is needed.
     */
    private fun isNearCorner(x: Float, y: Float, cx: Float, cy: Float): Boolean {
        val dx = x - cx
        val dy = y - cy
        return dx * dx + dy * dy <= touchRadius * touchRadius
    }

    /**
     * The corners are checked in this order. When the grab circles overlap on a small box,
     * top-left wins, then top-right, then bottom-left.
     */
    private fun findCornerAt(x: Float, y: Float): CropCorner? {
        return when {
            isNearCorner(x, y, left, top) -> CropCorner.TOP_LEFT
            isNearCorner(x, y, right, top) -> CropCorner.TOP_RIGHT
            isNearCorner(x, y, left, bottom) -> CropCorner.BOTTOM_LEFT
            isNearCorner(x, y, right, bottom) -> CropCorner.BOTTOM_RIGHT
            else -> null
        }
    }

    /**
     * The layer is saved and filled with the dark mask, so the CLEAR xfermode only cuts the
     * selection rectangle out of it. Guides are drawn after restore, so the CLEAR mode never
     * touches them.
     */
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)



        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 5f

        // ACTION_DOWN hit-tests this rectangle, so a drag can start only inside the box as last
        // drawn.
        selectionRect = RectF(left, top, right, bottom)

        // Null bounds make the layer cover the whole canvas, so restore composites the mask
        // together with its cut-out.
        canvas.saveLayer(null, null)
        canvas.drawRect(0f, 0f, viewWidth, viewHeight, rectPaint)

        paint.apply {
            style = Paint.Style.FILL
            strokeWidth = 5f
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
        canvas.drawRect(selectionRect, paint)

        canvas.restore()

        drawGuides(canvas)


    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w.toFloat()
        viewHeight = h.toFloat()

        // Every size change resets the box to 10% side margins, replacing any position the user
        // set.
        left = viewWidth * 0.10f
        right = viewWidth * 0.90f


        // A view height of 2000 gives a band from 600 to 800 when OverlayHelper.isTopPosition() is
        // true, and from 1500 to 1900 otherwise.
        if (OverlayHelper.isTopPosition()) {
            top = viewHeight * 0.3f
            bottom = viewHeight * 0.4f
        } else {
            top = viewHeight * 0.75f
            bottom = viewHeight * 0.95f
        }

        // The callback receives the initial edges before any touch occurs.
        onViewStart(left, top, right, bottom)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y

        when (event.action) {

            // A corner grab takes precedence over a drag. onTouchDown receives true only when this
            // gesture will change the box.
            MotionEvent.ACTION_DOWN -> {
                findCornerAt(x, y)?.let { corner ->
                    isResizing = true
                    activeCorner = corner
                    onTouchDown(true)
                } ?: run {
                    if (draggable) {
                        dragging = selectionRect.contains(x, y)
                        if (dragging) {
                            lastTouchX = x
                            lastTouchY = y
                            onTouchDown(true)
                        } else onTouchDown(false)
                    } else onTouchDown(false)
                }



            }

            // A cancelled gesture ends like a lift. The reported box is normalised and grown to the
            // minimum size from its left and top edges. It is not clamped to the view. Only the
            // callback sees the result; the edge fields are left unchanged.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {


                // Ensure correct orientation
                val minLeft = left.coerceAtMost(right)
                val minTop = top.coerceAtMost(bottom)
                val maxRight = left.coerceAtLeast(right)
                val maxBottom = top.coerceAtLeast(bottom)

                var width = maxRight - minLeft
                var height = maxBottom - minTop
                var newLeft = minLeft
                var newTop = minTop
                var newRight = maxRight
                var newBottom = maxBottom

                // Enforce minimum width
                if (width < minimumWidth) {
                    // With minLeft 100, a width of 200 and minimumWidth 750, the reported right
                    // edge becomes 850.
                    newRight = minLeft + minimumWidth
                }

                // Enforce minimum height
                if (height < minimumHeight) {
                    newBottom = minTop + minimumHeight
                }

                onTouchUp(newLeft, newTop, newRight, newBottom)

                isResizing = false
                dragging = false
                activeCorner = null
            }

            // Only one of the resize and drag branches runs, but onMove is called on every move
            // event, even when neither branch changed the box.
            MotionEvent.ACTION_MOVE -> {
                val corner = activeCorner
                if (isResizing && corner != null) {
                    when (corner) {
                        CropCorner.TOP_LEFT -> {
                            // Each corner moves its two edges and leaves the opposite ones fixed.
                            // The vertical clamp caps the height at minimumHeight + viewHeight /
                            // 7.5; at viewHeight 1500 and minimumHeight 150 the height stays
                            // between 150 and 350.
                            left = x.coerceAtMost(right - minimumWidth)
                            top = y.coerceAtMost(bottom - minimumHeight).coerceAtLeast(bottom - minimumHeight - (viewHeight / 7.5f))
                        }
                        CropCorner.TOP_RIGHT -> {
                            right = x.coerceAtLeast(left + minimumWidth)
                            top = y.coerceAtMost(bottom - minimumHeight).coerceAtLeast(bottom - minimumHeight - viewHeight / 7.5f)
                        }
                        CropCorner.BOTTOM_LEFT -> {
                            left = x.coerceAtMost(right - minimumWidth)
                            bottom = y.coerceAtLeast(top + minimumHeight).coerceAtMost(top + minimumHeight + viewHeight / 7.5f)
                        }
                        CropCorner.BOTTOM_RIGHT -> {
                            right = x.coerceAtLeast(left + minimumWidth)
                            bottom = y.coerceAtLeast(top + minimumHeight).coerceAtMost(top + minimumHeight + viewHeight / 7.5f)
                        }
                    }


                    invalidate()

                } else if (draggable && dragging) {

                    moveRect(x, y)


                    val dx = x - lastTouchX
                    val dy = y - lastTouchY
                    selectionRect.offset(dx, dy)

                    lastTouchX = x
                    lastTouchY = y
                    invalidate()

                }


                // Ensure correct orientation
                val minLeft = left.coerceAtMost(right)
                val minTop = top.coerceAtMost(bottom)
                val maxRight = left.coerceAtLeast(right)
                val maxBottom = top.coerceAtLeast(bottom)

                var width = maxRight - minLeft
                var height = maxBottom - minTop
                var newLeft = minLeft
                var newTop = minTop
                var newRight = maxRight
                var newBottom = maxBottom

                // Enforce minimum width
                if (width < minimumWidth) {
                    newRight = minLeft + minimumWidth
                }

                // Enforce minimum height
                if (height < minimumHeight) {
                    newBottom = minTop + minimumHeight
                }

                onMove(newLeft, newTop, newRight, newBottom)
            }



        }
        // The view redraws after every event and returns true, so it consumes every gesture,
        // including touches outside the box.
        invalidate()
        return true
    }

    /**
     * Unlike setDraggable, this also requests a redraw.
     */
    fun setDragEnabled(enabled: Boolean) {
        draggable = enabled
        invalidate()
    }

    /**
     * This changes only the flag. A drag already in progress stops at its next move event.
     */
    fun setDraggable( draggable: Boolean ) {
        this.draggable = draggable
    }

    fun isDraggable() = draggable

}
