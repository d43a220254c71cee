/*
 * Shows a searchable list of languages in a RecyclerView, where rows named by the detect_language
 * or default_languages strings render as coloured header text and all other rows render as a flag,
 * name and selection tick. The Filter builds a case-insensitive, name-deduplicated subset of
 * languagesList, and publishResults swaps it into filteredLanguagesList, which every count,
 * view-type and bind call reads. Selection is tracked by name in selectedRowItem, and clicking a
 * different row updates it, tells the listener and redraws everything. setListener must run before
 * results are published or a row is clicked, because the listener is lateinit.
 */
package com.chat.social.translator.services

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.chat.social.translator.R
import com.chat.social.translator.uiScreens.navigation.ui.translationUI.liveCameraTranslation.Language
import com.chat.social.translator.utils.loadFlagImage
import databinding.ItemLanguageBinding
import databinding.ItemTextBinding
import java.util.ArrayList
import java.util.Locale

class LanguageListAdapter(
    private val mContext: Context,
    private var languagesList: List<Language>,
    private var selectedPosition: Int,
    private var selectedRowItem: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    /**
     * Left uninitialised until setListener; publishResults calls it without a guard, so an unset
     * listener throws there.
     */
    private lateinit var listener: LanguageSelectionListener
    /**
     * Starts as the full list and is replaced only by publishResults or resetFilteredList.
     */
    private var filteredLanguagesList: List<Language> = languagesList


    /**
     * The interface Language selection listener.
     */
    interface LanguageSelectionListener {
        /**
         * Called after filtering with whether any results were found.
         */
        fun onResultsPublished(hasItems: Boolean)

        /**
         * Called when the user selects a language.
         */
        fun onLanguageSelected(language: Language)
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val filterString = charSequence.toString()
                val filterList: List<Language>

                // An empty query returns the whole source list itself rather than a copy.
                filterList = if (filterString.isEmpty()) {
                    languagesList
                } else {
                    val tempList = ArrayList<Language>()

                    for (lang in languagesList) {
                        // Both sides are lowercased with Locale.ROOT, so "EN" matches "English"
                        // and also "French", since "french" contains "en".
                        val languageName = lang.name.lowercase(Locale.ROOT)
                        val searchString = filterString.lowercase(Locale.ROOT)

                        if (languageName.contains(searchString)) {
                            try {
                                // A language is skipped when one with the same name is already in
                                // tempList, so each name appears at most once in the results.
                                val existing = tempList.singleOrNull { it.name == lang.name }
                                if (existing == null) {
                                    tempList.add(lang) //add the item
                                }
                            } catch (e: Exception) {
                                //This is a fall back method
                                tempList.add(lang) //add the item
                            }
                        }
                    }
                    tempList
                }

                // Creating FilterResults object and storing the filtered list; the shown list is
                // replaced only in publishResults, on the UI thread
                val filterResults = if (filterList.isNotEmpty()) {
                    FilterResults().also {
                        it.values = filterList
                    }
                } else {
                    FilterResults()
                }

                return filterResults
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun publishResults(
                charSequence: CharSequence,
                filterResults: FilterResults
            ) {
                // Non-null values always hold the List<Language> built in performFiltering.
                if (filterResults.values != null) {
                    @Suppress("UNCHECKED_CAST")
                    filteredLanguagesList = filterResults.values as List<Language>
                    notifyDataSetChanged()
                    listener.onResultsPublished(true) // results found
                } else {
                    // Clearing the list lets getItemCount report zero before the listener and the
                    // redraw run.
                    filteredLanguagesList = emptyList()
                    listener.onResultsPublished(false) // no results found
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return filteredLanguagesList.size
    }

    /**
     * Header rows are chosen by comparing the name with localized string resources, so they follow
     * the current locale.
     */
    override fun getItemViewType(position: Int): Int {
        if ((filteredLanguagesList[position].name == mContext.getString(R.string.detect_language))
            || (filteredLanguagesList[position].name == mContext.getString(R.string.default_languages))) {
            return TYPE_TEXT
        }

        return TYPE_LANGUAGE
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        try {
            if (viewHolder.itemViewType == TYPE_TEXT) {
                val holder = viewHolder as TextViewHolder
                try {
                    // The detect_language header gets its own colour, and every other header uses
                    // the border colour.
                    if (filteredLanguagesList[position].name == mContext.getString(R.string.detect_language)) {
                        holder.binding.headerText.setTextColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.color08C690
                            )
                        )
                    } else {
                        holder.binding.headerText.setTextColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.top_bar_selector_border_color
                            )
                        )
                    }
                    holder.binding.headerText.text = filteredLanguagesList[position].name
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                val holder = viewHolder as LanguageViewHolder
                // Use the bind method in LanguageViewHolder
                if (position < filteredLanguagesList.size) {
                    holder.bind(filteredLanguagesList[position], position)
                }
                // Selects the clicked language and notifies the listener
                holder.itemView.setOnClickListener { _ ->
                    try {
                        // The adapter position is read at click time, because the position
                        // captured at bind time may be stale after filtering. A click on the
                        // already selected name does nothing.
                        if (selectedRowItem != filteredLanguagesList[holder.adapterPosition].name) {
                            selectedRowItem = filteredLanguagesList[holder.adapterPosition].name
                            listener.onLanguageSelected(filteredLanguagesList[holder.adapterPosition])
                            // Stores the bind-time position, which only needs to differ from -1
                            // for the tick to show.
                            selectedPosition = position
                            // Redraws every row so the tick moves from the old selection to the
                            // new one.
                            notifyDataSetChanged()
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each view type inflates its own binding without attaching it to the parent, as RecyclerView
     * requires.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_TEXT) {
            return TextViewHolder(ItemTextBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        return LanguageViewHolder(ItemLanguageBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    inner class LanguageViewHolder(val binding: ItemLanguageBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Binds the data to the views in the LanguageViewHolder.
         * @param language The Language object containing the data.
         * @param position The position of the item in the RecyclerView.
         */
           fun bind(language: Language, position: Int) {
            try {
                // Only a "plc" entry in the first row gets the select_language drawable; the same
                // code at any other position loads a flag.
                if (position == 0 && language.code == "plc") {
                    // Special case for the placeholder item at index 0
                    binding.flagImage.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            mContext.resources,
                            R.drawable.select_language, mContext.theme
                        )
                    )
                } else {
                    mContext.loadFlagImage(binding.flagImage, language.code)
                }
            } catch (e: Exception) {
                // If loading the flag throws, the row still shows the ic_flag_rasta drawable
                // instead of an empty image.
                binding.flagImage.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        mContext.resources,
                        R.drawable.ic_flag_rasta,
                        mContext.theme
                    )
                )
            }

            // Set the visibility of the selected indicator
            try {
                // The tick is matched by name, so it stays on the selected language at whatever
                // position filtering moves it to, and a selectedPosition of -1 hides every tick.
                if (selectedRowItem == language.name && selectedPosition != -1) {
                    binding.selectedIcon.visibility = View.VISIBLE
                } else {
                    binding.selectedIcon.visibility = View.GONE
                }

                // Set the language name
                binding.languageName.text = language.name
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    inner class TextViewHolder(val binding: ItemTextBinding) : RecyclerView.ViewHolder(binding.root)

    @SuppressLint("NotifyDataSetChanged")
    fun resetFilteredList() {
        /**
         * Restores the full source list without going through the Filter, so the listener is not
         * called.
         */
        filteredLanguagesList = languagesList
        notifyDataSetChanged()
    }

    fun setListener(listener: LanguageSelectionListener) {
        this.listener = listener
    }

    companion object {
        /**
         * These values are returned by getItemViewType and compared again in onCreateViewHolder
         * and onBindViewHolder.
         */
        private const val TYPE_TEXT = 0
        private const val TYPE_LANGUAGE = 1
    }

}
