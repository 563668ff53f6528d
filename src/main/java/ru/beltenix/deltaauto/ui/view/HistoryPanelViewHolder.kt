/*
 * Wraps an already built HistoryPanel so its mView can sit in a RecyclerView.
 */
package ru.beltenix.deltaauto.ui.view

import androidx.recyclerview.widget.RecyclerView

class HistoryPanelViewHolder(val item: HistoryPanel) : RecyclerView.ViewHolder(item.mView)
