package com.chat.social.translator.uiScreens.navigation.ui.translationUI.liveCameraTranslation.activities

import android.widget.FrameLayout

/**
 * The gallery screen that MediaPickerAdapter fills: it loads the native ads of the ad rows.
 */
interface IPickerGalleryActivity {
    fun loadNativeAd(frame: FrameLayout)
}
