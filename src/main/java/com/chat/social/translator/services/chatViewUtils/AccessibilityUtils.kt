package com.chat.social.translator.services.chatViewUtils

import android.content.Context
import android.os.Bundle
import android.view.accessibility.AccessibilityNodeInfo

/**
 * The view ids of WhatsApp's chat screen (and WhatsApp Business's, which uses the same names under
 * its own package), and the node actions that reading and replying need.
 */
class AccessibilityUtils private constructor() {

    fun getMessageTextId(context: Context, node: AccessibilityNodeInfo) = viewId(node, "message_text")

    fun getStatusId(context: Context, node: AccessibilityNodeInfo) = viewId(node, "status")

    fun getChatDateId(context: Context, node: AccessibilityNodeInfo) = viewId(node, "date")

    fun getInGroupNameId(context: Context, node: AccessibilityNodeInfo) = viewId(node, "name_in_group_tv")

    fun getInGroupNameSecondId(context: Context, node: AccessibilityNodeInfo) = viewId(node, "name_in_group")

    fun getInGroupNameThirdId(context: Context, node: AccessibilityNodeInfo) = viewId(node, "quoted_title_frame")

    fun getInGroupNameAltId(context: Context, node: AccessibilityNodeInfo) = viewId(node, "pushname_in_group")

    /** The message input field. */
    fun getMessageEntryId(context: Context, node: AccessibilityNodeInfo) = viewId(node, "entry")

    fun getSendButtonId(context: Context, node: AccessibilityNodeInfo) = viewId(node, "send")

    /**
     * The first node at or below root, in depth-first order, whose view id is id.
     */
    fun findFirstNodeByViewId(root: AccessibilityNodeInfo, id: String): AccessibilityNodeInfo? {
        if (root.viewIdResourceName == id) return root
        for (i in 0 until root.childCount) {
            val found = root.getChild(i)?.let { findFirstNodeByViewId(it, id) }
            if (found != null) return found
        }
        return null
    }

    fun setNodeText(node: AccessibilityNodeInfo, text: String?) {
        val arguments = Bundle()
        arguments.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, text)
        node.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, arguments)
    }

    companion object {
        private val instance = AccessibilityUtils()

        fun getInstance() = instance

        /**
         * A full view-id resource name in the chat app that node belongs to.
         */
        internal fun viewId(node: AccessibilityNodeInfo, name: String) = "${node.packageName}:id/$name"
    }
}
