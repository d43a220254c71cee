/*
 * Tests two bitmap helpers under Robolectric: reading a JPEG whose EXIF orientation tag asks for a
 * 90 degree turn, and turning an RGBA Image whose rows are wider than the picture into a Bitmap.
 * The fake image is 3 pixels wide, but each row takes 20 bytes (5 pixels of 4 bytes), so a correct
 * conversion must skip the 2 padding pixels at the end of every row. Both conversion entry points
 * are checked for the same pixel result and for closing the image once they finish with it.
 */
package com.chat.social.translator.services.overlays.ocrUtils

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PixelFormat
import android.media.Image
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BitmapAnnotatorTest {

    @Test
    fun exifRotationTurnsBitmapAndUnreadablePathGivesNull() {
        val app = RuntimeEnvironment.getApplication()
        val file = File.createTempFile("photo", ".jpg")
        // A plain 40x20 ARGB bitmap is written as JPEG at quality 90 so the file has real image
        // data before the orientation tag is added.
        file.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        ExifInterface(file.path).apply {
            // The tag is written and saved into the file itself, so only the loader's reading of
            // EXIF can explain the turned result.
            setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_ROTATE_90.toString())
            saveAttributes()
        }
        val bitmap = app.loadOrientedBitmap(file.path)!!
        // A 90 degree turn swaps the sides, so the 40x20 picture comes back 20 wide and 40 tall.
        assertEquals(20 to 40, bitmap.width to bitmap.height)
        // A path that cannot be read gives null instead of throwing.
        assertNull(app.loadOrientedBitmap(file.path + ".missing"))
    }

    /** A 3x2 RGBA image whose rows are padded to 5 pixels; pixel (0, 1) is white. */
    private fun paddedImage() = object : Image() {
        // The buffer holds 2 rows of 20 bytes (40 bytes); bytes 20 to 23 are the first pixel of
        // row 1, and -1 stored as a byte is 0xFF in every channel, which is opaque white.
        val data: ByteBuffer = ByteBuffer.allocate(5 * 4 * 2).apply { for (i in 20..23) put(i, -1) }
        var closed = false
        override fun getFormat() = PixelFormat.RGBA_8888
        override fun getWidth() = 3
        override fun getHeight() = 2
        override fun getTimestamp() = 0L
        override fun getTransform() = 0
        override fun getScalingMode() = 0
        override fun close() { closed = true }
        override fun getPlanes() = arrayOf<Plane>(object : Plane() {
            // A 20 byte stride with a 4 byte pixel stride means 5 pixels per row, 2 more than the
            // reported width of 3.
            override fun getRowStride() = 20
            override fun getPixelStride() = 4
            override fun getBuffer() = data
        })
    }

    @Test
    fun paddedImageGivesBitmapOfRealWidth() {
        val results = mutableListOf<Bitmap>()
        val first = paddedImage()
        first.convertImageToBitmap(3, 2, 0) { results += it }
        val second = paddedImage()
        second.convertImageToBitmapLogged(3, 2) { results += it }
        assertEquals(2, results.size)
        for (bitmap in results) {
            // The padding must be dropped, so the bitmap keeps the image's own 3x2 size and not
            // the 5 pixel row width.
            assertEquals(3 to 2, bitmap.width to bitmap.height)
            // Pixel (0, 1) is white only if row 1 is read from byte 20, the stride offset, and not
            // from byte 12, which a tightly packed 3 pixel row would give.
            assertEquals(Color.WHITE, bitmap.getPixel(0, 1))
        }
        // Each conversion path is expected to close the Image it was given.
        assertEquals(true to true, first.closed to second.closed)
    }
}
