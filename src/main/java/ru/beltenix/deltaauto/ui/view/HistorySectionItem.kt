/*
 * Inflates a history_section row against the given parent and lets callers set its title text.
 */
package ru.beltenix.deltaauto.ui.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ru.beltenix.deltaauto.R

class HistorySectionItem(val parent: ViewGroup) {
    val mView: View = LayoutInflater.from(parent.context).inflate(R.layout.history_section, parent, false)
    private val mTitle: TextView = mView.findViewById(R.id.mTitle)

    /**
     * A null string leaves the title empty.
     */
    fun setTitle(string: String?) {
        this.mTitle.text = string
    }
}
