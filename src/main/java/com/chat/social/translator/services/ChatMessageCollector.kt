package com.chat.social.translator.services

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.util.Log
import android.view.accessibility.AccessibilityNodeInfo
import com.chat.social.translator.R
import com.chat.social.translator.services.chatViewUtils.AccessibilityUtils
import com.chat.social.translator.services.chatViewUtils.ChatNodeFinder

class ChatMessageCollector private constructor() {
    var whatsappConversation: MutableList<ChatMessage> = ArrayList()
    var lastWhatsappConversation: MutableList<ChatMessage> =
        ArrayList()
    var translatedConversation: MutableList<ChatMessage> = ArrayList()

    /**
     * This is read from the system display metrics on every access, so it reflects the whole
     * screen rather than the app's window.
     */
    private val screenWidth: Int
        get() {
            val displayMetrics = Resources.getSystem().displayMetrics
            return displayMetrics.widthPixels
        }

    fun clearTranslatedConversation() {
        translatedConversation.clear()
    }

    fun clearWhatsappConversation() {
        whatsappConversation.clear()
    }

    /**
     * The node must be non-null, because the !! throws before scanList's try block can catch
     * anything. Results are appended to whatsappConversation, so clear it first to avoid keeping
     * rows from an earlier scan.
     */
    fun scanConversation(context: Context, accessibilityNodeInfo: AccessibilityNodeInfo?) {
        scanList(context, accessibilityNodeInfo!!)
    }


    private fun scanNode(context: Context, nodeInfo: AccessibilityNodeInfo) {
        // A ViewGroup or TextView is treated as one message row and only its direct children are
        // read; any other class is searched recursively for such rows.
        if ((nodeInfo.getClassName() ==
                    "android.view.ViewGroup") or (nodeInfo.getClassName() == "android.widget.TextView")
        ) {


            val count = nodeInfo.getChildCount()



            // Each row starts as "recieved" with empty fields. Status becomes "sent" only through
            // a status-id child, deleted-message text or the right-edge position test.
            var message = ""
            var date = ""
            var status = "recieved"
            var senderName = ""
            var rect = Rect()
            for (i in 0 until count) {


                if (nodeInfo.getChild(i)?.getViewIdResourceName() != null) {

                    val viewIdResName = nodeInfo.getChild(i).getViewIdResourceName()

                    // The IDs are checked in this order and only the first match applies to a
                    // child. They are looked up again for every child.
                    if (viewIdResName == AccessibilityUtils.getInstance().getMessageTextId(context,nodeInfo)) {

                        val childNode = nodeInfo.getChild(i)
                        val nodeText = childNode.getText()
                        if (nodeText != null) {
                            message = nodeText.toString()
                            // A deleted own message has no status child, so its fixed text is what
                            // marks it as sent.
                            if (message.trim() == "You deleted this message") {
                                status = "sent"
                            }
                            try {
                                val nodeRect = Rect()
                                nodeInfo.getChild(i).getBoundsInScreen(nodeRect)
                                rect = nodeRect
                            } catch (exception: Exception) {
                                exception.printStackTrace()
                            }
                        }
                    } else
                        if (viewIdResName == AccessibilityUtils.getInstance().getStatusId(context,nodeInfo)) {
                            status = "sent"
                        } else
                            if (viewIdResName == AccessibilityUtils.getInstance().getChatDateId(context,nodeInfo)) {
                                val nodeText = nodeInfo.getChild(i).getText()
                                if (nodeText != null) {
                                    date = nodeText.toString()
                                }
                            } else
                                if (viewIdResName == AccessibilityUtils.getInstance().getInGroupNameSecondId(context,nodeInfo) && nodeInfo.getChild(i) != null) {
                                    if (nodeInfo.getChild(i).getChildCount() > 1) {
                                        val nodeText = nodeInfo.getChild(i).getChild(1).getText()

                                        senderName = nodeText.toString()

                                    }
                                } else
                                    if (viewIdResName == AccessibilityUtils.getInstance().getInGroupNameThirdId(context,nodeInfo) && nodeInfo.getChild(i) != null) {
                                        val child = nodeInfo.getChild(i)
                                        val childCount = child.getChildCount()
                                        for (j in 0 until childCount) {
                                            if (child.getChild(j) != null) {

                                                val nodeText = child.getChild(j).getText()
                                                if (nodeText != null) {
                                                    // Only a first child whose text is exactly "You" is
                                                    // appended, together with the bounds of the whole
                                                    // container.
                                                    if (j == 0 &&
                                                        nodeText.toString() == "You"
                                                    ) {
                                                        message += nodeText
                                                        try {
                                                            val nodeRect = Rect()
                                                            nodeInfo.getChild(i)
                                                                .getBoundsInScreen(nodeRect)
                                                            rect = nodeRect
                                                        } catch (exception: Exception) {
                                                            exception.printStackTrace()
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else
                                        if (viewIdResName != AccessibilityUtils.getInstance().getInGroupNameAltId(context,nodeInfo)) {
                                            if (viewIdResName == AccessibilityUtils.getInstance().getInGroupNameId(context,nodeInfo)) {


                                                message = message + (nodeInfo.getChild(i).getText() ?: "")
                                                try {
                                                    val nodeRect = Rect()
                                                    nodeInfo.getChild(i)
                                                        .getBoundsInScreen(nodeRect)
                                                    rect = nodeRect
                                                } catch (exception: Exception) {
                                                    exception.printStackTrace()
                                                }

                                            }
                                        }
                }
            }
            // This branch runs after the child loop and reads the row node itself, so a matching
            // Instagram message text replaces any message collected from the children.
            if (nodeInfo.getPackageName().equals(context.getString(R.string.com_instagram_business_app_id))) {
                if (nodeInfo.getViewIdResourceName() != null) {
                    val viewIdResName = nodeInfo.getViewIdResourceName()

                    if (viewIdResName == context.getString(R.string.com_instagram_business_app_id_instagram_message_text)) {
                        val nodeText = nodeInfo.getText()
                        if (nodeText != null && nodeText.length != 0) {
                            message = nodeText.toString()
                            if (message.trim() == "You deleted this message") {
                                status = "sent"
                            }

                            try {
                                val nodeRect = Rect()
                                nodeInfo.getBoundsInScreen(nodeRect)
                                rect = nodeRect
                                try {
                                    // Messages ending close to the right screen edge are treated as sent
                                    val separation = 10 * screenWidth / 100
                                    // Worked example: with a screen width of 1080 px the
                                    // separation is 108 px, so a bubble whose right edge lies past
                                    // x = 972 gets status "sent".
                                    if (screenWidth - rect.right < separation) {
                                        status = "sent"
                                    }
                                } catch (exception: Exception) {
                                    exception.printStackTrace()
                                }
                            } catch (exception: Exception) {
                                exception.printStackTrace()

                            }
                        }
                    } else
                        if (viewIdResName == ChatNodeFinder.getInstance().getChatDateIdInstagram(context,nodeInfo)) {
                            val nodeText = nodeInfo.getText()
                            if (nodeText != null) {
                                date = nodeText.toString()
                            }
                        } else
                            if (viewIdResName == ChatNodeFinder.getInstance().getNameInGroupIdInstagram(context,nodeInfo)) {
                                if (nodeInfo.getChildCount() > 1) {
                                    val nodeText = nodeInfo.getChild(1).getText()

                                    senderName = nodeText.toString()

                                }
                            } else
                                if (viewIdResName == ChatNodeFinder.getInstance().getQuotedMsgIdInstagram(context,nodeInfo)) {
                                    val childCount = nodeInfo.getChildCount()
                                    for (j in 0 until childCount) {
                                        if (nodeInfo.getChild(j) != null) {

                                            val nodeText = nodeInfo.getChild(j).getText()
                                            if (nodeText != null) {
                                                if (j == 0 &&
                                                    nodeText.toString() == "You"
                                                ) {
                                                    message += nodeText
                                                    try {
                                                        val nodeRect = Rect()
                                                        nodeInfo
                                                            .getBoundsInScreen(nodeRect)
                                                        rect = nodeRect
                                                    } catch (exception: Exception) {
                                                        exception.printStackTrace()
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else
                                    if (viewIdResName != AccessibilityUtils.getInstance().getInGroupNameAltId(context,nodeInfo)) {
                                        if (viewIdResName == AccessibilityUtils.getInstance().getInGroupNameId(context,nodeInfo)) {


                                            message = message + (nodeInfo.getText() ?: "")
                                            try {
                                                val nodeRect = Rect()
                                                nodeInfo
                                                    .getBoundsInScreen(nodeRect)
                                                rect = nodeRect
                                            } catch (exception: Exception) {
                                                exception.printStackTrace()
                                            }

                                        }
                                    }


                }
            }
            // A record is built for every row, but only rows whose text is non-empty are added, so
            // layout rows without message text leave the list unchanged.
            val messageExists = message.length > 0
            val record = ChatMessage(
                message,
                date,
                status,
                senderName
            )
            // If no bounds were captured, the record keeps the empty Rect it started with.
            record.setBounds(rect)
            if (messageExists) {
                whatsappConversation.add(
                    record
                )
            }


        } else {
            val childCount = nodeInfo.getChildCount()

            for (count in 0 until childCount) {
                if (nodeInfo.getChild(count) != null) {

                    scanNode(
                        context,
                        nodeInfo.getChild(count)
                    )
                }
            }
        }
    }

    private fun scanList(context: Context, nodeInfo: AccessibilityNodeInfo) {
        try {
            if (nodeInfo.getClassName() != null) {
                // Scanning stops descending at the first ListView or RecyclerView on each branch,
                // and each direct child of that list is handed to scanNode as a candidate row.
                if ((nodeInfo.getClassName() == "android.widget.ListView") or (nodeInfo.getClassName() == "androidx.recyclerview.widget.RecyclerView")) {
                    val childCount = nodeInfo.getChildCount()

                    for (count in 0 until childCount) {
                        if (nodeInfo.getChild(count) != null) {
                            scanNode(
                                context,
                                nodeInfo.getChild(count)
                            )
                        }
                    }
                } else {
                    val childCount = nodeInfo.getChildCount()

                    for (count in 0 until childCount) {
                        if (nodeInfo.getChild(count) != null) scanList(
                            context,
                            nodeInfo.getChild(count)
                        )
                    }
                }
            }
        } catch (exception: Exception) {
            // Any exception ends this branch of the scan quietly, and the rows added before it
            // stay in whatsappConversation.
            exception.printStackTrace()
        }
    }

    fun sendInstagramReply(context:Context, accessibilityNodeInfo: AccessibilityNodeInfo?, reply: String?) {

        if (accessibilityNodeInfo != null) {


            val messageEntry = AccessibilityUtils.getInstance().findFirstNodeByViewId(
                accessibilityNodeInfo,
                context.getString(R.string.com_instagram_business_app_id_instagram_message_edit_text)
            )
            if (messageEntry != null) {
                try {
                    // The text is written into the input field before the send button is looked
                    // up. If that button is not found, the text stays in the field unsent.
                    AccessibilityUtils.getInstance().setNodeText(messageEntry, reply)
                    AccessibilityUtils.getInstance().findFirstNodeByViewId(
                        accessibilityNodeInfo,
                        context.getString(R.string.com_instagram_business_app_id_instagram_message_send_button)
                    )?.performAction(AccessibilityNodeInfo.ACTION_CLICK)

                } catch (exception: Exception) {
                    Log.e("TAG", "interactWithInstagram Exception " + exception)
                }
            } else Log.e("TAG", "viewFromID null")
        } else Log.e("TAG", "accessibilityNodeInfo null")
    }

    fun sendWhatsappReply(
        context : Context,
        accessibilityNodeInfo: AccessibilityNodeInfo?,
        reply: String?
    ) {
        if (accessibilityNodeInfo != null) {


            val messageEntry =
                AccessibilityUtils.getInstance().findFirstNodeByViewId(
                    accessibilityNodeInfo,
                    AccessibilityUtils.getInstance().getMessageEntryId(context,accessibilityNodeInfo)
                )
            if (messageEntry != null) {
                try {
                    // The same order applies here: first fill the message entry, then click the
                    // send button if it is found.
                    AccessibilityUtils.getInstance().setNodeText(messageEntry, reply)
                    AccessibilityUtils.getInstance().findFirstNodeByViewId(
                        accessibilityNodeInfo,
                        AccessibilityUtils.getInstance().getSendButtonId(context,accessibilityNodeInfo)
                    )?.performAction(
                        AccessibilityNodeInfo.ACTION_CLICK
                    )
                } catch (exception: Exception) {
                    Log.e("frt", "interactWithWA Exception " + exception)
                }
            } else Log.e("frt", "viewFromID null")
        } else Log.e("frt", "accessibilityNodeInfo null")
    }

    /**
     * Adds a message with status "sent" and an empty sender name, without scanning the screen.
     */
    fun addSentMessage(msg: String?, date: String?) {

        whatsappConversation.add(
            ChatMessage(
                msg,
                date,
                "sent",
                ""
            )
        )

    }

    companion object {
        /**
         * One shared instance holds all three lists, so every caller reads and clears the same
         * state.
         */
        @JvmStatic
        val INSTANCE: ChatMessageCollector = ChatMessageCollector()
    }
}
