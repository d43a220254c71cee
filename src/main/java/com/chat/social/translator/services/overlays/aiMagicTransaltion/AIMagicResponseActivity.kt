package com.chat.social.translator.services.overlays.aiMagicTransaltion

import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import com.chat.social.translator.R
import com.chat.social.translator.uiScreens.BaseActivity

/**
 * The screen that the bubble's Summarization and Questions open: what was asked, for which
 * language, and the text it is about.
 */
class AIMagicResponseActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val from = intent.getStringExtra("FROM").orEmpty()
        val target = intent.getStringExtra("targetIndex").orEmpty()
        val sourceText = intent.getStringExtra("sourceText").orEmpty()
        val textView = TextView(this).apply {
            val padding = resources.getDimensionPixelSize(R.dimen.screen_padding)
            setPadding(padding, padding, padding, padding)
            text = getString(R.string.ai_magic_request, from, target) + "\n\n" + sourceText
        }
        setContentView(ScrollView(this).apply { addView(textView) })
    }
}
