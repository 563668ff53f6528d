/*
 * Shows a horizontally scrolling row of toggle buttons, one for each history type in mFilterTab,
 * with Events selected at start. The constructor builds a GlowButton for each item and adds it to
 * the inflated content layout. A tap calls select, which flips that item's flag, mirrors it on the
 * button and passes the whole list to onClick. activateUI copies saved flags without calling
 * onClick.
 */
package ru.beltenix.deltaauto.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import java.util.ArrayList

import ru.beltenix.deltaauto.R
import ru.beltenix.model.database.HistoryType

/*
 * Trips tabs Filter
 *     - trips types
 *
 */

class TabsTypeFilter @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    private var mFilterTab: List<TypeFilterItem> = listOf(
        TypeFilterItem(R.string.trips, HistoryType.Trips),
        TypeFilterItem(R.string.events, HistoryType.Events, selected = true),
        TypeFilterItem(R.string.commands, HistoryType.Commands),
    )

    /**
     * Buttons are added in the same order as mFilterTab, so one index addresses both lists.
     */
    private val mButtons = ArrayList<View>()

    var onClick: ((List<TypeFilterItem>)->Unit)? = null

    init {
        inflate(context, R.layout.tabs_filter, this)

        mFilterTab.forEachIndexed { i, item ->
            val bg = R.drawable.ic_tab_filter_bg
            val button = GlowButton(
                context,
                i == 0,
                item.nameId,
                bg,
                R.color.ic_button_glow_sel_2,
                R.color.ic_tab_text_tint_filter,
                context.resources.getDimensionPixelSize(R.dimen.tab_button_width),
                context.resources.getDimensionPixelSize(R.dimen.tab_button_height)
            )
            button.setOnClickListener {
                select(i)
            }

            button.isSelected = item.selected

            mButtons.add(button)

            findViewById<LinearLayout>(R.id.mContent).addView(button)
        }
    }

    fun getFirstButton(): View = mButtons[0]

    fun isSelect(i: Int): Boolean = mButtons[i].isSelected

    fun select(i: Int) {
        // An index at or past the list size does nothing.
        if(mFilterTab.size > i){
            val category = mFilterTab[i]
            category.selected = !category.selected
            mButtons[i].isSelected = category.selected
            // The listener gets every item, so it can read all current selections at once.
            onClick?.invoke(mFilterTab)
        }
    }

    fun activateUI(filters: List<TypeFilterItem>?){
        // Filters are matched by position, and null leaves the current selection unchanged.
        if(filters != null){
            filters.forEachIndexed { index, filter ->
                mFilterTab[index].selected = filter.selected
                mButtons[index].isSelected = filter.selected
            }
        }
    }
}
