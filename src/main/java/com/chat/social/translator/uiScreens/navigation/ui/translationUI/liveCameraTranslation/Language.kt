package com.chat.social.translator.uiScreens.navigation.ui.translationUI.liveCameraTranslation

/**
 * A language as the lists show it: its English name, the code of its flag, and the code that the
 * cloud translation service translates into.
 */
data class Language(
    val name: String,
    val code: String,
    val languageName: String,
)
