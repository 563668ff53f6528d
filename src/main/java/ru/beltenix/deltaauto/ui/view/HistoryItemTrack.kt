package ru.beltenix.deltaauto.ui.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.formatClock
import ru.beltenix.deltaauto.ui.dialogs.MapDialog
import ru.beltenix.model.database.HistoryItem
import ru.beltenix.model.response.TrackListItem

/**
 * A trip row of the history list. A tap opens it: the adapter's shared map moves in and shows the trip,
 * the rate button shows the driving score and opens the map in full screen.
 */
class HistoryItemTrack(val parent: ViewGroup, private val adapter: HistoryListAdapter) {
    val mView: View = LayoutInflater.from(parent.context).inflate(R.layout.history_item_track, parent, false)
    private val mHeader: View = mView.findViewById(R.id.trackHeader)
    private val mTime: TextView = mView.findViewById(R.id.trackTime)
    private val mFrom: TextView = mView.findViewById(R.id.trackFrom)
    private val mTo: TextView = mView.findViewById(R.id.trackTo)
    private val mMileage: TextView = mView.findViewById(R.id.trackMileage)
    private val mMaxSpeed: TextView = mView.findViewById(R.id.trackMaxSpeed)
    private val mMap: FrameLayout = mView.findViewById(R.id.map)
    private val mRate: RateGlowButton = mView.findViewById(R.id.rate)

    private var mTrack: TrackListItem? = null
    private var mRank: String? = null

    var mExpanded = false
        private set

    init {
        mHeader.setOnClickListener { onTrackClick() }
        mRate.setOnClickListener { openFullMap() }
    }

    /**
     * A null track shows only the item's time mark and leaves the other fields empty.
     */
    fun setItem(track: TrackListItem?, item: HistoryItem, position: Int) {
        // A recycled row that was open for another trip closes
        if (mExpanded && track != mTrack) toggleExpand(false)
        mTrack = track
        mRank = item.rank
        val context = mView.context
        mTime.text = track?.let { "${it.timeBegin.formatClock()} – ${it.timeEnd.formatClock()}" } ?: item.timeMark.formatClock()
        mFrom.text = track?.locationBegin ?: ""
        mTo.text = track?.locationEnd ?: ""
        mMileage.text = track?.let { context.getString(R.string.history_track_mileage, it.mileage) } ?: ""
        mMaxSpeed.text = track?.let { context.getString(R.string.text_fragment_statistic_speed_value, it.maxSpeed) } ?: ""
        // The onboarding points at the top trip row
        if (adapter.mapItem == null || position == FIRST_TRACK_ROW) adapter.mapItem = mMap
    }

    fun toggleExpand(expand: Boolean) {
        mExpanded = expand
        val provider = adapter.mapProvider
        if (expand) {
            // One map view is shared by all rows, and a view has one parent. It is taken from its
            // current row first, then put at index 0, behind the frame's other children.
            if (provider.parent !== mMap) {
                (provider.parent as? ViewGroup)?.removeView(provider)
                mMap.addView(
                    provider, 0,
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                )
            }
            // A null rank shows the spinner in place of the score.
            showRank(mRank)
        } else if (provider.parent === mMap) {
            mMap.removeView(provider)
        }
        mMap.visibility = if (expand) View.VISIBLE else View.GONE
    }

    private fun onTrackClick() {
        // Rows without a trip ignore taps.
        val track = mTrack ?: return
        // The adapter writes the driving score into this row when it comes
        adapter.lastTrackView = mView
        // Runs before the toggle, for closing and opening alike.
        adapter.hideLastTrackItem(this)
        if (mExpanded) {
            toggleExpand(false)
            return
        }
        toggleExpand(true)
        adapter.mapItem = mMap
        adapter.onClickTrack(track)
    }

    private fun showRank(rank: String?) {
        mRate.findViewById<TextView>(R.id.mText).apply {
            visibility = if (rank == null) View.GONE else View.VISIBLE
            // The rank is shown over 6.0, e.g. "4" shows as "4/6.0".
            text = rank?.let { "$it/6.0" } ?: ""
        }
        mRate.findViewById<ProgressBar>(R.id.mProgress).visibility = if (rank == null) View.VISIBLE else View.GONE
    }

    private fun openFullMap() {
        // The full-screen dialog uses its own provider, freed from any earlier parent before it is
        // shown again.
        val provider = adapter.mapProviderDialog
        (provider.parent as? ViewGroup)?.removeView(provider)
        MapDialog(provider).showDialog(adapter.context)
    }

    companion object {
        // Row 0 of the adapter is the filter panel, row 1 the first day's title
        private const val FIRST_TRACK_ROW = 2
    }
}
