package com.chat.social.translator.uiScreens.navigation.ui.translationUI.liveCameraTranslation

import android.graphics.RectF

/**
 * A text found in the camera picture, with its box and, once it has come, its translation.
 */
class DetectedText(
    val text: String,
    var bounds: RectF,
    var translatedText: String? = null,
    var isLoading: Boolean = false,
    var rotation: Float = 0f,
)
