package com.chat.social.translator.utils

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.chat.social.translator.databaseHandlers.TranslationDao
import com.chat.social.translator.databaseHandlers.TranslationEntity
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.LocalDate
import java.time.ZoneId
import kotlin.concurrent.thread

/**
 * The start of today in the device's time zone, in epoch milliseconds.
 */
fun getTodayInEpoch(): Long =
    LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()

/**
 * Delivers a cached translation.
 */
fun translationResultCallback(entity: TranslationEntity, onSuccess: (String) -> Unit) {
    onSuccess(entity.translatedText)
}

/**
 * Asks the cloud translation service at url to translate text from source into target. The
 * request runs on its own thread; the callback may be set before or after execute().
 */
class TranslationTask(
    private val url: String,
    private val source: String,
    private val target: String,
    private val text: String,
) {
    private var callback: TranslationCallback? = null
    private var finished = false
    private var result: String? = null

    fun execute() {
        thread(name = "TranslationTask") { finish(request()) }
    }

    fun setCallback(translationCallback: TranslationCallback) {
        synchronized(this) {
            callback = translationCallback
            if (!finished) return
        }
        translationCallback.onTranslated(result)
    }

    private fun finish(translated: String?) {
        val ready = synchronized(this) {
            result = translated
            finished = true
            callback
        }
        ready?.onTranslated(translated)
    }

    /**
     * Returns the translated text, or null when the service can't be reached or answers an error.
     */
    private fun request(): String? {
        val query = "sl=${encode(source)}&tl=${encode(target)}&q=${encode(text)}"
        return try {
            val connection = URL("$url?$query").openConnection() as HttpURLConnection
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            try {
                if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                    connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
                } else null
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            Log.e("TranslationTask", "Translation request failed: ${e.message}")
            null
        }
    }

    private fun encode(value: String) = URLEncoder.encode(value, "UTF-8")
}

/**
 * Stores a translation from the cloud service in the cache and delivers it on the main thread; a
 * failed request delivers "".
 */
class TranslationCallback(
    private val onSuccess: (String) -> Unit,
    private val dao: TranslationDao?,
    private val text: String,
    private val targetLanguage: String,
    private val translationType: String,
) {
    fun onTranslated(translated: String?) {
        if (!translated.isNullOrEmpty()) {
            dao?.insertTranslation(
                TranslationEntity(text, targetLanguage, translationType, translated, getTodayInEpoch())
            )
        }
        Handler(Looper.getMainLooper()).post { onSuccess(translated ?: "") }
    }
}
