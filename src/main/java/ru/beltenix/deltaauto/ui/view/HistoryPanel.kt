/*
 * Inflates history_panel once at construction and exposes the time and type filter tabs found
 * inside it.
 */
package ru.beltenix.deltaauto.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import ru.beltenix.deltaauto.R

class HistoryPanel(val context: Context) {
    /**
     * The new LinearLayout only supplies layout params, and attachToRoot false keeps the view
     * detached.
     */
    val mView: View = LayoutInflater.from(context).inflate(R.layout.history_panel, LinearLayout(context), false)

    val mDateTab: TabsTimeFilter = mView.findViewById(R.id.mDateTab)
    val mTypeTab: TabsTypeFilter = mView.findViewById(R.id.mTypeTab)
}
