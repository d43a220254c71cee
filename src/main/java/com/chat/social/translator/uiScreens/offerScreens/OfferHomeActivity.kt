package com.chat.social.translator.uiScreens.offerScreens

import android.os.Bundle
import android.widget.TextView
import com.chat.social.translator.R
import com.chat.social.translator.uiScreens.BaseActivity

/**
 * The premium offer. Buying can't be had here: the screen says so and no purchase is made.
 */
class OfferHomeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            val padding = resources.getDimensionPixelSize(R.dimen.screen_padding)
            setPadding(padding, padding, padding, padding)
            text = getString(R.string.offer_title) + "\n\n" + getString(R.string.offer_unavailable)
        })
    }
}
