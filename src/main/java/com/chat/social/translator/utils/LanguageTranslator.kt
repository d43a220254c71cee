/*
 * Translates text on the device with ML Kit and hands the result to a callback. translate first
 * stores a client for the language pair in the shared translator field. translateWhenReady then
 * takes that client, downloads its model if needed, and on success passes it to translateText,
 * which runs the translation and closes it. Every outcome reaches the caller through a (String)
 * callback. downloadLanguage is separate: it fetches an English-to-target model inside a coroutine
 * and reports success as a Boolean.
 */
package com.chat.social.translator.utils

import android.content.Context
import android.util.Log
import com.google.mlkit.nl.translate.Translation
import com.google.mlkit.nl.translate.Translator
import com.google.mlkit.nl.translate.TranslatorOptions
import kotlinx.coroutines.tasks.await

class LanguageTranslator(context: Context) {
    private val context: Context = context
    private var translator: Translator? = null

    /**
     * Suspends on the download task through await, so a failed task surfaces as an exception and
     * becomes the false result; the finally block closes the client on both paths.
     */
    private suspend fun downloadLanguage(languageCode: String): Boolean {
        var result: Boolean
        val options = TranslatorOptions.Builder()
            .setSourceLanguage("en") // English
            .setTargetLanguage(languageCode)
            .build()

        // A local client that shadows the translator field, so this download never touches the
        // client an ongoing translate call is using.
        val translator = Translation.getClient(options)
        try {
            translator.downloadModelIfNeeded().await()
            Log.d("WorkManager", "downloadLanguage$languageCode")
            result = true
        } catch (e: Exception) {
            e.printStackTrace()
            translator.close()
            Log.d("WorkManager", "downloadLanguage Error: " + e.message)
            result = false
        } finally {
            Log.d("WorkManager", "downloadLanguage finally")
            translator.close()
        }
        return result
    }

    private fun createTranslator(sourceLang: String, targetLang: String) {
        Log.e("LanguageTranslator","6666")
        val initOptions = TranslatorOptions.Builder()
            .setSourceLanguage(sourceLang)
            .setTargetLanguage(targetLang)
            .build()
        // Overwrites the shared field, so close only reaches the client made by the latest
        // translate call; each call closes its own client once its result is delivered.
        translator = Translation.getClient(initOptions)
    }

    private fun deliverTranslation(onResult: (String) -> Unit, translatedText: String) {
        onResult(translatedText)
    }

    private fun translateWhenReady(
        inputText: String,
        onTranslated: (String) -> Unit
    ) {
        Log.e("LanguageTranslator","111  translator: $translator")
        // Translation waits for the model download. A failed download reports an empty string, so
        // onTranslated runs once in either case. The client is this call's own, so a later call
        // can't change its languages.
        val client = translator
        client?.downloadModelIfNeeded()
            ?.addOnSuccessListener { translateText(inputText, onTranslated, it, client) }
            ?.addOnFailureListener { client.close(); reportDownloadFailure(onTranslated, it) }
    }

    /**
     * Called only from the download success listener, so the model is present before translate
     * runs. The complete listener closes the client after success and after failure alike.
     */
    private fun translateText(
        inputText: String,
        onTranslated: (String) -> Unit,
        void: Void?,
        client: Translator
    ) {
        Log.e("LanguageTranslator","222")
        client.translate(inputText)
            .addOnSuccessListener { deliverLocalResult(it, onTranslated) }
            .addOnFailureListener { onTranslationFailed(onTranslated, it) }
            .addOnCompleteListener { client.close() }
    }

    private fun deliverLocalResult(result: String, callback: (String) -> Unit) {
        Log.e("LanguageTranslator","333")
        callback(result)
    }

    /**
     * The callback gets an empty string, the same signal reportDownloadFailure sends, so callers
     * see one failure value for both stages.
     */
    private fun onTranslationFailed(callback: (String) -> Unit, exception: Exception) {
        callback("")
        exception.printStackTrace()
        Log.e("LanguageTranslator", "Failed to translate text: ${exception.message}")
    }

    private fun reportDownloadFailure(callback: (String) -> Unit, exception: Exception) {
        callback("")
        exception.printStackTrace()
        Log.e("LanguageTranslator", "Failed to download translation model: ${exception.message}")
    }

    /**
     * createTranslator must run before translateWhenReady, which reads the field it sets. onResult
     * fires later from a task listener, not before translate returns. If that field is null, no
     * listener is attached and onResult is never called.
     */
    fun translate(inputText: String, sourceLang: String, targetLang: String, onResult: (String) -> Unit) {
            Log.e("LanguageTranslator","4444")

            createTranslator(sourceLang, targetLang)
            translateWhenReady(
                inputText
             ) { translatedText -> deliverTranslation(onResult, translatedText) }
    }

    /**
     * Does nothing if translate was never called, since the field starts null.
     */
    fun close() {
        translator?.close()
    }
}
