/*
 * The holder builds a HistoryEventItem from the parent unless one is passed, and uses that item's
 * mView as its root view.
 */
package ru.beltenix.deltaauto.ui.view

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class HistoryItemEventViewHolder(parent: ViewGroup, val item: HistoryEventItem = HistoryEventItem(parent)) :
    RecyclerView.ViewHolder(item.mView)
