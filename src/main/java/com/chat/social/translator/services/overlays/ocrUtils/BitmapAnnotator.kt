package com.chat.social.translator.services.overlays.ocrUtils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.Image
import android.util.Log
import androidx.core.net.toUri
import androidx.exifinterface.media.ExifInterface
import java.nio.ByteBuffer

/**
 * Paths containing the media segment are read as content URIs and all others as file paths.
 * Returns null when decoding gives no bitmap or any exception is thrown.
 */
fun Context.loadOrientedBitmap(path: String): Bitmap? {
    return try {
        // Decode bitmap from file path or content URI
        val bitmap = if (path.contains("/external/images/media")) {
            val uri = path.toUri()
            contentResolver.openInputStream(uri)?.use { inputStream ->
                BitmapFactory.decodeStream(inputStream)
            }
        } else {
            BitmapFactory.decodeFile(path)
        } ?: return null  // If the bitmap is null, return null

        // Read EXIF data to check orientation
        val exif = if (!path.contains("/external/images/media")) {
            ExifInterface(path)  // Standard way to read EXIF from file path
        } else {
            // A second stream is opened because the first was consumed and closed by decodeStream.
            contentResolver.openInputStream(path.toUri())?.use { inputStream ->
                ExifInterface(inputStream)
            }
        }

        // Missing EXIF data or an unopenable stream falls back to normal orientation, so no
        // rotation.
        val orientation =
            exif?.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                ?: ExifInterface.ORIENTATION_NORMAL
        // Determine rotation angle
        val rotationAngle = when (orientation) {
            // Only pure rotations are handled; flipped and transposed orientations map to 0 and
            // stay as decoded.
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }

        // Rotate the bitmap if necessary
        if (rotationAngle != 0) {
            val matrix = Matrix().apply {
                postRotate(rotationAngle.toFloat())
            }
            // For 90 and 270 the result has width and height swapped; filtering smooths the
            // resampled pixels.
            Bitmap.createBitmap(
                bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true
            )
        } else {
            bitmap
        }

    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Plane 0 is read as 4 bytes per pixel to match ARGB_8888. The callback runs only on success; on
 * any exception the error is logged and the image closed.
 */
fun Image.convertImageToBitmap(mWidth: Int, mHeight: Int, rotation: Int,
                               onProcessingComplete: (Bitmap) -> Unit
) {
    try {
        // Get image planes
        val planes = planes
        // Example: width 1080, rowStride 4352, pixelStride 4 give a padded width of 1088, so the
        // bitmap is filled 1088 wide and then cropped to 1080.
        val buffer = planes[0].buffer
        // Calculate padded width to match potential row padding
        val paddedWidth = mWidth + (planes[0].rowStride / planes[0].pixelStride) - mWidth
        // Create a bitmap with padded width
        val bitmap = Bitmap.createBitmap(paddedWidth, mHeight, Bitmap.Config.ARGB_8888)
        // Rewind the buffer to the beginning
        buffer.rewind()
        // Copy pixels from buffer to bitmap
        bitmap.copyPixelsFromBuffer(buffer)
        // Crop the bitmap to the actual image width
        val croppedBitmap = Bitmap.createBitmap(bitmap, 0, 0, mWidth, mHeight)
        // Close the image to prevent memory leaks
        close()
        // Trigger completion callback with the processed bitmap
        onProcessingComplete(croppedBitmap)
    } catch (e: Exception) {
        // Log any processing errors
        Log.e("ImageProcessingError", "Error processing image", e)
        e.printStackTrace()
        // Frees the frame's slot in the reader, as the success path does
        close()
    }
}

/**
 * Same conversion as convertImageToBitmap, also logging the strides and the first pixel.
 */
fun Image.convertImageToBitmapLogged(
    mWidth: Int, mHeight: Int,
    onProcessingComplete: (Bitmap) -> Unit
) {
    try {
        // Get image planes
        val planes = planes
        val buffer = planes[0].buffer
        val pixelStride = planes[0].pixelStride
        val rowStride = planes[0].rowStride

        Log.d("TAG", "Width: $mWidth, Height: $mHeight")
        Log.d("TAG", "PixelStride: $pixelStride, RowStride: $rowStride")
        // Calculate padded width to match potential row padding
        val paddedWidth = mWidth + (rowStride / pixelStride) - mWidth
        // Create a bitmap with padded width
        val bitmap = Bitmap.createBitmap(paddedWidth, mHeight, Bitmap.Config.ARGB_8888)
        // Rewind the buffer to the beginning
        buffer.rewind()
        // Copy pixels from buffer to bitmap
        bitmap.copyPixelsFromBuffer(buffer)
        // Crop the bitmap to the actual image width
        val croppedBitmap = Bitmap.createBitmap(bitmap, 0, 0, mWidth, mHeight)
        // Log bitmap details
        Log.d("TAG", "Sample pixel: ${croppedBitmap.getPixel(0, 0)}")
        // Close the image to prevent memory leaks
        close()
        // Trigger completion callback with the processed bitmap
        onProcessingComplete(croppedBitmap)
    } catch (e: Exception) {
        // Log any processing errors
        Log.e("ImageProcessingError", "Error processing image", e)
        e.printStackTrace()
        // Frees the frame's slot in the reader, as the success path does
        close()
    }
}

/**
 * Drops row padding by copying row by row into an exact-size buffer instead of cropping a padded
 * bitmap.
 */
private fun Image.copyPaddedImageToBitmap(
    mWidth: Int, mHeight: Int,
    onProcessingComplete: (Bitmap) -> Unit
) {
    try {
        val planes = planes
        val buffer = planes[0].buffer
        val pixelStride = planes[0].pixelStride
        val rowStride = planes[0].rowStride

        Log.d("TAG", "mWidth: $mWidth, mHeight: $mHeight")
        Log.d("TAG", "PixelStride: $pixelStride, RowStride: $rowStride")

        // Create a bitmap with exact dimensions
        val bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888)

        // Allocate a buffer for the bitmap
        val bitmapBuffer = ByteBuffer.allocate(bitmap.byteCount)

        // Copy pixels row by row
        for (row in 0 until mHeight) {
            buffer.position(row * rowStride)

            // Create a temporary array to hold the row's pixel data
            val rowData = ByteArray(rowStride)
            buffer.get(rowData, 0, rowStride)

            // Copy only the pixels we need for this row
            for (col in 0 until mWidth) {
                // Copies pixelStride bytes per pixel for the first mWidth pixels, so with a stride
                // of 4 each row adds mWidth * 4 bytes.
                bitmapBuffer.put(rowData.copyOfRange(col * pixelStride, col * pixelStride + pixelStride))
            }
        }

        // Reset buffer position and copy to bitmap
        bitmapBuffer.rewind()
        // The puts left the position at the end, so the rewind above is needed for this copy to
        // read from the start.
        bitmap.copyPixelsFromBuffer(bitmapBuffer)

        Log.d("TAG", "Sample pixel: ${bitmap.getPixel(0, 0)}")

        close()
        onProcessingComplete(bitmap)

    } catch (e: Exception) {
        Log.e("ImageProcessingError", "Error processing image", e)
        e.printStackTrace()
        // Frees the frame's slot in the reader, as the success path does
        close()
    }
}
