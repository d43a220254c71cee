package com.chat.social.translator.uiScreens.navigation

import android.os.Bundle
import com.chat.social.translator.R
import com.chat.social.translator.services.FCMService
import com.chat.social.translator.uiScreens.BaseActivity

/**
 * The launcher screen, also opened by a tapped push notification: it shows the splash and joins
 * the push topics.
 */
class InitialSplashActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_initial_splash)
        FCMService.fetchInstallationId()
    }
}
