/*
 * Feeds a RecyclerView with a fixed panel row followed by history entries grouped under day
 * headers. setData sorts the incoming list newest first, inserts a header item wherever the day
 * changes and replaces mData, so every adapter position is one more than its index in mData.
 * getItemViewType maps each entry's HistoryType to a row kind, onCreateViewHolder builds the
 * matching holder and onBindViewHolder fills it. Track rows get this adapter so that
 * hideLastTrackItem keeps only one of them expanded, and the last clicked track row is kept for
 * showLastTrackRank.
 */
package ru.beltenix.deltaauto.ui.view

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.Date
import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.formatSingleDay
import ru.beltenix.deltaauto.isToday
import ru.beltenix.deltaauto.isYesterday
import ru.beltenix.model.database.HistoryItem
import ru.beltenix.model.database.HistoryType
import ru.beltenix.model.response.TrackListItem

class HistoryListAdapter(
    val context: Context,
    private val panel: HistoryPanel,
    val mapProvider: MapProvider,
    val mapProviderDialog: MapProvider,
    val onClickTrack: (TrackListItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val VIEW_TYPE_PANEL = 0
        const val VIEW_TYPE_SECTION = 1
        const val VIEW_TYPE_EVENT = 2
        const val VIEW_TYPE_TRACK = 3
        const val VIEW_TYPE_CUSTOM_EVENT = 4
    }

    /**
     * Entries and inserted day headers in display order; index i is shown at adapter position i +
     * 1.
     */
    private val mData = ArrayList<HistoryItem>()
    /**
     * Track row last passed to hideLastTrackItem, the only one left expanded.
     */
    private var lastItemTrack: HistoryItemTrack? = null
    /**
     * Root view of the most recently clicked track row, written by the click listener set in
     * onBindViewHolder and read by showLastTrackRank.
     */
    var lastTrackView: View? = null
    var eventItem: View? = null
    var mapItem: View? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // The panel holder wraps the panel instance given to the constructor instead of
            // creating a new view.
            VIEW_TYPE_PANEL -> HistoryPanelViewHolder(panel)
            VIEW_TYPE_SECTION -> HistorySectionItemViewHolder(parent)
            VIEW_TYPE_EVENT -> HistoryItemEventViewHolder(parent)
            VIEW_TYPE_TRACK -> HistoryItemTrackViewHolder(parent, this)
            // Custom events reuse the event holder but are bound through a different setItem call
            // in onBindViewHolder.
            VIEW_TYPE_CUSTOM_EVENT -> HistoryItemEventViewHolder(parent)
            else -> HistoryItemTrackViewHolder(parent, this)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE_PANEL -> { /* do nothing */}
            // A section row's title is its own message when set, otherwise today, yesterday or the
            // formatted day of its time mark.
            VIEW_TYPE_SECTION -> (holder as HistorySectionItemViewHolder).item
                .setTitle(mData[position - 1].message ?: formatCategory(mData[position - 1].timeMark))
            VIEW_TYPE_EVENT -> (holder as HistoryItemEventViewHolder).item.setItem(mData[position - 1].event)
            VIEW_TYPE_TRACK -> {
                val track = holder as HistoryItemTrackViewHolder
                track.item.setItem(mData[position - 1].track, mData[position - 1], position)
                track.itemView.setOnClickListener {
                    lastTrackView = track.itemView
                }
            }
            VIEW_TYPE_CUSTOM_EVENT -> {
                val item = mData[position - 1]
                val customEvent = holder as HistoryItemEventViewHolder
                Log.d("debug_dmm", String.format("item=%s", item))
                customEvent.item.setItem(item.customEventId, item.timeMark, context)
            }
        }
    }

    fun showLastTrackRank(rank: String?) {
        // For a rank of 4.5 the label reads 4.5/6.0.
        val rate = "$rank/6.0"
        // Does nothing until a track row has been clicked.
        lastTrackView?.let {
            it.findViewById<RateGlowButton>(R.id.rate).let { rateButton ->
                rateButton?.findViewById<TextView>(R.id.mText)?.visibility = View.VISIBLE
                rateButton?.findViewById<TextView>(R.id.mText)?.text = rate
                // The label takes the place of the progress indicator once a rank arrives.
                rateButton?.findViewById<ProgressBar>(R.id.mProgress)?.visibility = View.GONE
            }
        }

    }

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        return when {
            // Position 0 is the panel and every other position is looked up one index lower in
            // mData; entries of any other type, including the day headers, are shown as sections.
            position == 0 -> VIEW_TYPE_PANEL
            mData[position - 1].type == HistoryType.Events -> VIEW_TYPE_EVENT
            mData[position - 1].type == HistoryType.Trips -> VIEW_TYPE_TRACK
            mData[position - 1].type == HistoryType.Commands -> VIEW_TYPE_CUSTOM_EVENT
            else -> VIEW_TYPE_SECTION
        }
    }

    fun hideLastTrackItem(newItem: HistoryItemTrack) {
        // Passing the current row again changes nothing; a different row collapses the previous
        // one if it was expanded, so at most one track row is open.
        if (lastItemTrack != newItem) {
            if (lastItemTrack?.mExpanded == true) {
                lastItemTrack?.toggleExpand(false)
            }
            lastItemTrack = newItem
        }
    }

    override fun getItemCount(): Int {
        // The extra row is the panel, so an empty mData still shows it.
        return mData.size + 1
    }

    fun setData(_data: List<HistoryItem>?) {
        mData.clear()
        val data = ArrayList<HistoryItem>()

        // A null list and an empty list each become a single entry carrying an error or
        // nothing-found message instead of real data.
        if (_data == null) {
            // error state
            data.add(HistoryItem(Date(), "", context.getString(R.string.error)))
        } else if (_data.isEmpty()) {
            data.add(HistoryItem(Date(), "", context.getString(R.string.nothing_found)))
        } else {
            val sorted = ArrayList(_data)
            // Sorts a copy newest first by timestamp in milliseconds, leaving the caller's list
            // untouched.
            if (_data.size > 1) {
                sorted.sortWith(compareByDescending { it.timeMark.time })
            }
            // Today 10:00, today 08:00 and yesterday 22:00 become header, entry, entry, header,
            // entry, so mData holds five items and the adapter reports six rows.
            for (i in sorted.indices) {
                checkAddSection(data, i, sorted)
                data.add(sorted[i])
            }
        }

        mData.addAll(data)
        // Every row is rebound because the whole list was rebuilt.
        this.notifyDataSetChanged()
    }

    /**
     * Appends a header built from the entry's time mark before the first entry and before any
     * entry whose formatted day differs from the previous one; with the list sorted, each day gets
     * one header.
     */
    private fun checkAddSection(sections: ArrayList<HistoryItem>, index: Int, data: List<HistoryItem>) {
        val item = data[index]
        if (index == 0) {
            sections.add(HistoryItem(item.timeMark))
            return
        }
        if (data[index - 1].timeMark.formatSingleDay() != item.timeMark.formatSingleDay()) {
            sections.add(HistoryItem(item.timeMark))
        }
    }

    private fun formatCategory(d: Date): String {
        return when {
            d.isToday() -> context.getString(R.string.today)
            d.isYesterday() -> context.getString(R.string.yesterday)
            else -> d.formatSingleDay()
        }
    }
}
