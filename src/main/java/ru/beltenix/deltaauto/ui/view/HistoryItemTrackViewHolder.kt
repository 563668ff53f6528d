/*
 * Holds a HistoryItemTrack, created by default from the parent and adapter, and recycles its
 * mView.
 */
package ru.beltenix.deltaauto.ui.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class HistoryItemTrackViewHolder(
    parent: ViewGroup, mAdapter: HistoryListAdapter, val item: HistoryItemTrack = HistoryItemTrack(parent, mAdapter)
) : RecyclerView.ViewHolder(item.mView)
