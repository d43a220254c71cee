/*
 * Builds full view-id resource names for Instagram's direct-message screen by prefixing the node's
 * own package through AccessibilityUtils.viewId. For example, a node of package p gives
 * p:id/username. One shared instance comes from getInstance.
 */
package com.chat.social.translator.services.chatViewUtils

import android.content.Context
import android.view.accessibility.AccessibilityNodeInfo

/**
 * The view ids of Instagram's direct-message screen.
 */
class ChatNodeFinder private constructor() {

    fun getChatDateIdInstagram(context: Context, node: AccessibilityNodeInfo) =
        AccessibilityUtils.viewId(node, "message_timestamp")

    fun getNameInGroupIdInstagram(context: Context, node: AccessibilityNodeInfo) =
        AccessibilityUtils.viewId(node, "username")

    fun getQuotedMsgIdInstagram(context: Context, node: AccessibilityNodeInfo) =
        AccessibilityUtils.viewId(node, "reply_message_container")

    companion object {
        private val instance = ChatNodeFinder()

        fun getInstance() = instance
    }
}
