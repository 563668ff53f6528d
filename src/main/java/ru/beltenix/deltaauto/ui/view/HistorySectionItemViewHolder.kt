/*
 * Holds a HistorySectionItem, inflated against the parent by default, and recycles its mView.
 */
package ru.beltenix.deltaauto.ui.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class HistorySectionItemViewHolder(
    val parent: ViewGroup,
    val item: HistorySectionItem = HistorySectionItem(parent)
) : RecyclerView.ViewHolder(item.mView)
