/*
 * Queries MediaStore for the id of every external image, newest added first, turns each id into a
 * content URI and shows the images in a three-column grid through MediaPickerAdapter. When the
 * adapter's callback reports a selection, the URI of the adapter's selected item is returned with
 * RESULT_OK and the screen closes. The adapter calls back into loadNativeAd, through
 * IPickerGalleryActivity, to fill its ad rows.
 */
package com.chat.social.translator.uiScreens.navigation.ui.translationUI.liveCameraTranslation.activities

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chat.social.translator.uiScreens.BaseActivity
import com.chat.social.translator.utils.MyTranslatorApplication
import com.chat.social.translator.utils.admobAdUtils.remoteConfig.AdsPresetData
import com.chat.social.translator.utils.setVisibleOrGone
import model.MediaItem

/**
 * Lists the device's images, newest first; the picked image is handed back as the result.
 */
class PickerGalleryActivity : BaseActivity(), IPickerGalleryActivity {

    private lateinit var adapter: MediaPickerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = MediaPickerAdapter(this, loadImages()) { selected ->
            adapter.getSelectedMedia()?.takeIf { selected }?.let {
                setResult(Activity.RESULT_OK, Intent().setData(it.uri))
                finish()
            }
        }
        setContentView(RecyclerView(this).apply {
            layoutManager = GridLayoutManager(this@PickerGalleryActivity, 3)
            adapter = this@PickerGalleryActivity.adapter
        })
    }

    private fun loadImages(): List<MediaItem> {
        val images = ArrayList<MediaItem>()
        // Only the id column is read, and a null cursor from the resolver leaves the list empty.
        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media._ID),
            null,
            null,
            MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            while (cursor.moveToNext()) {
                // An image with id 42 becomes the external images content URI with /42 appended.
                val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(idColumn))
                images.add(MediaItem(uri))
            }
        }
        return images
    }

    /**
     * The ad frame is shown when an ad loads and set to gone otherwise.
     */
    override fun loadNativeAd(frame: FrameLayout) {
        (application as MyTranslatorApplication).adManager.loadNativeAd(this, AdsPresetData.NATIVE_ID, frame) { loaded ->
            frame.setVisibleOrGone(loaded)
        }
    }
}
