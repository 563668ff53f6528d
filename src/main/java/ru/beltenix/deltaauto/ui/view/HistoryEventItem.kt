/*
 * Wraps one inflated history row and fills its icon, title and clock. The values come either from
 * an EventItem or from a raw event type id plus a time. Both setters resolve the icon via
 * toEventType. They differ only in the title: the item's own eventName versus the type's string
 * resource.
 */
package ru.beltenix.deltaauto.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import java.util.Date

import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.formatClock
import ru.beltenix.model.response.EventItem

class HistoryEventItem(val parent: ViewGroup) {
    /**
     * Inflated without attaching, so the caller must add mView to the parent itself.
     */
    val mView: View = LayoutInflater.from(parent.context).inflate(R.layout.history_item, parent, false)
    private val mIcon: ImageView = mView.findViewById(R.id.mIcon)
    private val mTitle: TextView = mView.findViewById(R.id.mTitle)
    private val mClock: TextView = mView.findViewById(R.id.mClock)
    var selectedItem = 0

    fun setItem(item: EventItem?) {
        // A null item leaves the row showing whatever it held before.
        item?.let {
            val eventType = it.eventTypeId.toEventType()
            // Sos's null icon becomes 0, the same id MarkAppearDisappear carries.
            mIcon.setImageResource(eventType.imageId ?: 0)
            mTitle.text = it.eventName
            mClock.text = it.eventTime.formatClock()
        }
    }

    fun setItem(eventTypeId: Int?, timeMark: Date, context: Context) {
        val eventType = eventTypeId.toEventType()
        mIcon.setImageResource(eventType.imageId ?: 0)
        mTitle.text = context.getString(eventType.stringId)
        mClock.text = timeMark.formatClock()
    }
}
