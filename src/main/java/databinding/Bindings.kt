/*
 * Hand-written row bindings. Each class's inflate builds its layout through inflateRow and looks
 * up by id the views its adapter uses, so a missing id fails as soon as the binding is
 * constructed. ItemTextBinding and NativeAdLayoutBinding expect the layout root itself to be the
 * TextView or FrameLayout and cast it.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chat.social.translator.R

/**
 * View bindings of the list rows: each inflates its layout and holds the views the code uses.
 */
private fun inflateRow(inflater: LayoutInflater, layout: Int, parent: ViewGroup?, attachToParent: Boolean): View {
    // The row is inflated with the parent so it gets that parent's layout params but is not
    // attached, so the returned view is the row's own root rather than the parent.
    val root = inflater.inflate(layout, parent, false)
    // RecyclerView rows must pass false here, because the list attaches them itself.
    if (attachToParent) parent?.addView(root)
    return root
}

class OverlayItemBinding private constructor(val root: View) {
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    val icpremium: ImageView = root.findViewById(R.id.icpremium)
    val icForward: ImageView = root.findViewById(R.id.icForward)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            OverlayItemBinding(inflateRow(inflater, R.layout.overlay_item, parent, attachToParent))
    }
}

class ItemLanguageBinding private constructor(val root: View) {
    val flagImage: ImageView = root.findViewById(R.id.flagImage)
    val selectedIcon: ImageView = root.findViewById(R.id.selectedIcon)
    val languageName: TextView = root.findViewById(R.id.languageName)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemLanguageBinding(inflateRow(inflater, R.layout.item_language, parent, attachToParent))
    }
}

/**
 * The root is cast to TextView in inflate, so a layout with any other root view throws
 * ClassCastException there.
 */
class ItemTextBinding private constructor(val root: TextView) {
    val headerText: TextView = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemTextBinding(inflateRow(inflater, R.layout.item_text, parent, attachToParent) as TextView)
    }
}

class NativeAdLayoutBinding private constructor(val root: FrameLayout) {
    val frameNative: FrameLayout = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            NativeAdLayoutBinding(inflateRow(inflater, R.layout.native_ad_layout, parent, attachToParent) as FrameLayout)
    }
}
