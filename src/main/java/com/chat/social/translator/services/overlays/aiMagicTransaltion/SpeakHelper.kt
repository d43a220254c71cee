/*
 * Gets one spoken reply. It shows a prompt toast over other apps, creates a fresh
 * SpeechRecognizer, and passes onResult the first non-blank hypothesis, or null when recognition
 * fails or nothing usable was heard.
 */
package com.chat.social.translator.services.overlays.aiMagicTransaltion

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.view.View
import android.view.WindowManager
import com.chat.social.translator.R
import com.chat.social.translator.services.overlays.OverlayHelper

/**
 * Listens for the user's spoken reply.
 */
object SpeakHelper {

    /**
     * Prompts over other apps, listens with Android's speech recognizer and gives the recognized
     * text, or null when nothing was recognized. text is the message being answered.
     */
    fun speak(context: Context, text: String, toastView: View, onResult: (String?) -> Unit) {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        OverlayHelper.showToast(context, context.getString(R.string.speak_your_reply), windowManager, toastView)

        // Each call creates a new recognizer, which is destroyed in whichever of onResults or
        // onError ends the session.
        val recognizer = SpeechRecognizer.createSpeechRecognizer(context)
        recognizer.setRecognitionListener(object : RecognitionListener {
            override fun onResults(results: Bundle?) {
                // Hypotheses come best first. Blank ones are skipped, so a missing list or a list
                // of only blanks gives null.
                val recognized = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                    ?.firstOrNull { it.isNotBlank() }
                // The recognizer is released before the callback runs, so it is not left bound to
                // the recognition service.
                recognizer.destroy()
                onResult(recognized)
            }

            override fun onError(error: Int) {
                recognizer.destroy()
                onResult(null)
            }

            override fun onReadyForSpeech(params: Bundle?) {}
            override fun onBeginningOfSpeech() {}
            override fun onRmsChanged(rmsdB: Float) {}
            override fun onBufferReceived(buffer: ByteArray?) {}
            override fun onEndOfSpeech() {}
            override fun onPartialResults(partialResults: Bundle?) {}
            override fun onEvent(eventType: Int, params: Bundle?) {}
        })
        // The free-form model is used for open dictation; text, the message being answered, is
        // passed as the prompt the recognizer may display.
        recognizer.startListening(
            Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_PROMPT, text)
        )
    }
}
