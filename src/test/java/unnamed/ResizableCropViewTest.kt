/*
 * Drives ResizableCropView without a screen: it lays the view out and draws it into a bitmap with
 * native graphics, so pixels are real, then feeds MotionEvents straight to onTouchEvent. The
 * view's callbacks store the last rectangle reported as left, top, right, bottom, and whether a
 * press landed on the selection. Where the first selection band appears depends on the last
 * placement passed to OverlayHelper.buildLayoutParams, so placeOverlay must run before the view is
 * sized and drawn. The traces show the band clamped to the view, never smaller than 200 by 100 and
 * never taller than 300 while resizing.
 */
package unnamed

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.MotionEvent
import com.chat.social.translator.services.overlays.OverlayHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ResizableCropViewTest {
    /**
     * Each field holds the last value its callback reported; moved and up keep their values
     * between touches.
     */
    private var start = emptyList<Float>()
    private var down: Boolean? = null
    private var moved = emptyList<Float>()
    private var up = emptyList<Float>()

    private val view = ResizableCropView(
        RuntimeEnvironment.getApplication(), true, 200f, 100f,
        onViewStart = { l, t, r, b -> start = listOf(l, t, r, b) },
        onTouchDown = { down = it },
        onMove = { l, t, r, b -> moved = listOf(l, t, r, b) },
        onTouchUp = { l, t, r, b -> up = listOf(l, t, r, b) },
    )

    /**
     * Only yLimit differs: 0 places the overlay at the top and the full screen height places it at
     * the bottom.
     */
    private fun placeOverlay(top: Boolean) {
        val screen = Resources.getSystem().displayMetrics.heightPixels
        OverlayHelper.buildLayoutParams(usableHeight = screen, left = 0, yLimit = if (top) 0 else screen)
    }

    private fun touch(action: Int, x: Float, y: Float) {
        // Down time, event time and meta state are all 0; only the action and position matter to
        // the view.
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
    }

    /**
     * Laying out and drawing is what makes the view choose its first band and report it through
     * onViewStart.
     */
    private fun sized(w: Int, h: Int) = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also {
        view.layout(0, 0, w, h)
        view.draw(Canvas(it))
    }

    @Test
    fun bandFollowsOverlayPosition() {
        placeOverlay(top = false)
        sized(1000, 1500)
        // For an overlay at the bottom of a 1000x1500 view, the band spans 100 to 900 across and
        // 1125 to 1425 down, 300 tall.
        assertEquals(listOf(100f, 1125f, 900f, 1425f), start)
        placeOverlay(top = true)
        val drawn = sized(1000, 1000)
        // For an overlay at the top of a 1000x1000 view, the band is 100 to 900 across and only
        // 100 tall, from 300 to 400.
        assertEquals(listOf(100f, 300f, 900f, 400f), start)
        // Dimmed outside the selection, clear inside it.
        assertEquals(Color.argb(220, 0, 0, 0) to 0, drawn.getPixel(50, 50) to drawn.getPixel(500, 350))
    }

    @Test
    fun dragStaysInsideViewAndMissIsReported() {
        placeOverlay(top = true)
        sized(1000, 1000)
        touch(MotionEvent.ACTION_DOWN, 500f, 800f)
        // A press at y 800 is below the 300 to 400 band, so it is reported as a miss.
        assertEquals(false, down)
        touch(MotionEvent.ACTION_MOVE, 500f, 0f)
        // After a miss, a move still reports the band, but the band stays where it was.
        assertEquals(listOf(100f, 300f, 900f, 400f), moved)

        touch(MotionEvent.ACTION_DOWN, 500f, 350f)
        assertEquals(true, down)
        touch(MotionEvent.ACTION_MOVE, 500f, -50f)
        // Dragging 400 up from y 350 would put the top at -100, so the band is clamped to 0 and
        // keeps its height of 100.
        assertEquals(listOf(100f, 0f, 900f, 100f), moved)
        touch(MotionEvent.ACTION_MOVE, 1000f, 1200f)
        // Moving far right and down pins the 800x100 band to the view's bottom-right corner, 200
        // to 1000 across and 900 to 1000 down.
        assertEquals(listOf(200f, 900f, 1000f, 1000f), moved)
        touch(MotionEvent.ACTION_UP, 1000f, 1200f)
        // Lifting the finger reports the same rectangle as the last move.
        assertEquals(moved, up)
    }

    @Test
    fun cornerResizeKeepsMinimumAndHeightCap() {
        placeOverlay(top = false)
        sized(1000, 1500)
        // A press on the band's bottom-right corner (900, 1425) starts a resize, not a drag.
        touch(MotionEvent.ACTION_DOWN, 900f, 1425f)
        assertEquals(true, down)
        touch(MotionEvent.ACTION_MOVE, 50f, 1200f)
        // Dragging the corner past the left and top edges stops at the minimum size: right is 100
        // + 200 and bottom is 1125 + 100.
        assertEquals(listOf(100f, 1125f, 300f, 1225f), moved)
        touch(MotionEvent.ACTION_MOVE, 950f, 1480f)
        touch(MotionEvent.ACTION_UP, 950f, 1480f)
        // The width follows the finger to 950, but the bottom stays at 1425 because the height is
        // capped at 300 from the top at 1125.
        assertEquals(listOf(100f, 1125f, 950f, 1425f), up)
    }
}
