/*
 * Shows a RecyclerView menu of title and optional-icon pairs. ListAdapter diffs submitted lists
 * through OverlayDiffCallback, and each bind sets the title, icon, premium badge and forward arrow
 * from the row position. A tap passes the row's title to the listener, so callers tell entries
 * apart by title alone.
 */
package com.chat.social.translator.services.overlays

import databinding.OverlayItemBinding
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.chat.social.translator.utils.setVisibleOrGone
import com.chat.social.translator.utils.admobAdUtils.remoteConfig.RemoteConfigHelper

/**
 * The context only serves the ad-free lookup, which runs again on every bind rather than being
 * cached.
 */
class OverlayMenuAdapter (
    private val context: Context,
    private val mListener: (title: String) -> Unit,
) : ListAdapter<Pair<String, Drawable?>, OverlayMenuAdapter.OverlayViewHolder>(
    OverlayDiffCallback()
) {

    override fun onBindViewHolder(holder: OverlayViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OverlayViewHolder {
        return OverlayViewHolder(OverlayItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    inner class OverlayViewHolder(private val binding: OverlayItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
        fun bind(item: Pair<String, Drawable?>, position: Int) {

            binding.tvTitle.text = item.first
            binding.tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(item.second, null, null, null)

            // The premium badge is only shown on the fifth entry, and only for users without the ad-free state
            if (position == 4) {
                if (RemoteConfigHelper.isAdFree(context)){
                    binding.icpremium.setVisibleOrGone(false)
                }
                else {
                    binding.icpremium.setVisibleOrGone(true)
                }
            } else {
                binding.icpremium.setVisibleOrGone(false)
            }

            // Indexes 0 to 2 hide the forward arrow; in a six-row list rows 3, 4 and 5 show it.
            if (position > 2) {
                binding.tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(item.second, null, null, null)
                binding.icForward.setVisibleOrGone(true)
            } else {
                binding.tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(item.second, null, null, null)
                binding.icForward.setVisibleOrGone(false)
            }
            // Rebinding replaces the click listener, so a recycled view always reports the title
            // last bound to it.
            itemView.setOnClickListener { mListener.invoke(item.first) }
        }
    }

    class OverlayDiffCallback : DiffUtil.ItemCallback<Pair<String, Drawable?>>() {
        override fun areItemsTheSame(oldItem: Pair<String, Drawable?>, newItem: Pair<String, Drawable?>): Boolean {
            // Identity uses full pair equality, so a changed title or icon counts as a removal
            // plus an insertion rather than an update.
            return oldItem == newItem
        }

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(
            oldItem: Pair<String, Drawable?>,
            newItem: Pair<String, Drawable?>
        ): Boolean {
            return oldItem == newItem
        }
    }
}
