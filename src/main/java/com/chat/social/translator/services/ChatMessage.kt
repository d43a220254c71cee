package com.chat.social.translator.services

import android.graphics.Rect

/**
 * One chat row as read from the screen: its text, date, "sent" or "recieved", the sender's name
 * in groups, and where it stands on the screen.
 */
class ChatMessage(
    val message: String?,
    val date: String?,
    val status: String?,
    val senderName: String?,
) {
    val bounds = Rect()

    fun setBounds(rect: Rect) {
        bounds.set(rect)
    }
}
