package com.chat.social.translator.uiScreens.navigation.ui.translationUI.liveCameraTranslation.activities

import databinding.NativeAdLayoutBinding
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chat.social.translator.R
import com.chat.social.translator.utils.setVisibleOrGone
import model.MediaItem

class MediaPickerAdapter(
    private val context: Context,
    private val modelGalleryMediaList: List<MediaItem>,
    val callBack: (Boolean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var selectedMedia: MediaItem? = null
    var mPositionList: ArrayList<Int> = arrayListOf()

    private var previouslySelectedHolder: MediaViewHolder? = null

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            in AD_POSITIONS -> -1  // Native ad at positions 3 and 13
            else -> position  // Default layout for other items
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == -1) {
            val binding = NativeAdLayoutBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

            NativeAdViewHolder(binding)
        } else {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.media_picker_item, parent, false)
            MediaViewHolder(view)
        }
    }
    inner class NativeAdViewHolder(val binding: NativeAdLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {
        var adLoaded = false
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == -1) {
            val nativeAdViewHolder = holder as NativeAdViewHolder
            // A slot loads once, unless it comes back in a holder that has not loaded an ad yet
            if (!mPositionList.isNullOrEmpty() && mPositionList.contains(position) && nativeAdViewHolder.adLoaded) {
                return
            }
            (context as IPickerGalleryActivity).loadNativeAd(nativeAdViewHolder.binding.frameNative)
            nativeAdViewHolder.adLoaded = true

            mPositionList.add(position)

            return
        }
        val mediaHolder = holder as MediaViewHolder
        // The ad rows before this position take no media item
        val mediaItem = modelGalleryMediaList[position - AD_POSITIONS.count { it < position }]

        // The video icon is always hidden
        mediaHolder.videoIcon.visibility = View.GONE

        // Load the image or video thumbnail
        Glide.with(context)
            .load(mediaItem.uri)
            .centerCrop()
            .into(mediaHolder.imageView)

        // Show the selection state, which stays with the selected media when rows are rebound
        updateSelectionState(mediaHolder, mediaItem == selectedMedia)
        if (mediaItem == selectedMedia) previouslySelectedHolder = mediaHolder

        // Handle item selection
        mediaHolder.itemView.setOnClickListener {
            onItemClick(mediaItem, mediaHolder)
        }
    }

    // An ad row stands at its position once media items follow it, the earlier ad rows taking no
    // media item
    override fun getItemCount(): Int =
        modelGalleryMediaList.size + AD_POSITIONS.withIndex().count { (adsBefore, position) -> position - adsBefore < modelGalleryMediaList.size }

    private fun onItemClick(item: MediaItem, holder: MediaViewHolder) {
        // Deselect the previously selected item
        previouslySelectedHolder?.let {
            updateSelectionState(it, false)
        }

        // Select the new item
        selectedMedia = item
        previouslySelectedHolder = holder
        updateSelectionState(holder, true)
        callBack(selectedMedia != null)
    }

    private fun updateSelectionState(holder: MediaViewHolder, isSelected: Boolean) {
        // Adjust image/video alpha and icon visibility based on selection
        if (isSelected) {
            holder.imageView.alpha = 0.5f // Set alpha for selected item
            holder.checkIcon.setVisibleOrGone(true)
        } else {
            holder.imageView.alpha = 1.0f // Reset alpha for non-selected items
            holder.checkIcon.setVisibleOrGone(false)
        }
    }

    class MediaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.imageView)
        val videoIcon: ImageView = itemView.findViewById(R.id.videoIcon)
        val checkIcon: ImageView = itemView.findViewById(R.id.checkIcon)
    }

    fun getSelectedMedia(): MediaItem? = selectedMedia

    companion object {
        private val AD_POSITIONS = listOf(3, 13)
    }
}
