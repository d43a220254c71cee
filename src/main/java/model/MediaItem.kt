package model

import android.net.Uri

/**
 * An image of the device's gallery.
 */
data class MediaItem(val uri: Uri)
