/*
 * Shows a horizontally scrolling row of tab buttons, one for each fixed date period. Clicking a
 * tab selects it, notifies onSelect and deselects the others. The lists mTimeCats and mButtons
 * share indices. selectedCategory records the current period, which stops the same tab from being
 * selected twice. The activate methods select a tab from code, either with or without the
 * callback.
 */
package ru.beltenix.deltaauto.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import java.util.ArrayList

import ru.beltenix.deltaauto.R

/*
 * Date Time Tabs
 */

class TabsTimeFilter @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {
    companion object {
        val mTimeCats = listOf(
            DatePeriodItem(R.string.today, from = -1),
            DatePeriodItem(R.string.yesterday, to = -1, from = -2),
            DatePeriodItem(R.string.week, from=-7),
            DatePeriodItem(R.string.period, datePickerMode= DatePickerMode.Period),
            DatePeriodItem(R.string.day, datePickerMode= DatePickerMode.Day)
        )

        /**
         * These indices refer to positions in mTimeCats, so they must change if that list is
         * reordered.
         */
        const val today_index = 0
        const val week_index = 2
    }

    var selectedCategory: DatePeriodItem? = null
    private val mButtons = ArrayList<GlowButton>()

    var onSelect: ((Int, DatePeriodItem)->Unit)? = null

    init {
        inflate(context, R.layout.tabs_filter, this)

        // Reads the secondBg attribute, which chooses between the two background and tint sets for
        // every button.
        val bgType2 = setupAttrs(context, attrs)

        mTimeCats.forEachIndexed { i, item ->
            val bgId = if (bgType2) R.drawable.ic_tab_time_bg2 else R.drawable.ic_tab_time_bg
            val tintId = if (bgType2) R.color.ic_button_glow_sel_2 else R.color.ic_button_glow_sel
            val button = GlowButton(
                context,
                i == today_index,
                item.nameId,
                bgId,
                tintId,
                R.color.ic_tab_text_tint_time,
                context.resources.getDimensionPixelSize(R.dimen.tab_button_width),
                context.resources.getDimensionPixelSize(R.dimen.tab_button_height)
            )
            button.setOnClickListener { select(i) }
            mButtons.add(button)
            findViewById<LinearLayout>(R.id.mContent).addView(button)
        }
    }

    private fun select(i: Int, uiOnly: Boolean=false) {
        if(mTimeCats.size > i){
            val category = mTimeCats[i]
            // Selecting the category that is already current does nothing, so the callback never
            // fires twice for one tab.
            if(category != selectedCategory){
                mButtons[i].isSelected = true

                if(!uiOnly)
                    // The callback runs before unselectAll updates selectedCategory, so during
                    // onSelect the field still holds the previous period.
                    onSelect?.invoke(i, category)

                // Records the new category and clears every other button, leaving only button i
                // selected.
                unselectAll(category)
            }
        }
    }

    fun activateDefault(){ activate(today_index) }
    fun activateDemo() {
        activate(week_index)
        // In demo mode only the week tab stays clickable, and every other tab is disabled.
        mButtons.forEachIndexed { index, button ->
            button.isEnabled = index == week_index
        }
    }

    private fun activate(index: Int?){
        if(index != null && mTimeCats.size > index){
            // Clearing selectedCategory first makes select go through and fire onSelect even when
            // that tab is already current.
            unselectAll()
            select(index)
        }
    }

    fun activateUI(index: Int?){
        if(index != null && mTimeCats.size > index){
            // Unlike activate, this does not clear the selection, so it is a no-op for the current
            // tab and never invokes onSelect.
            select(index, uiOnly=true)
        }
    }

    fun unselectAll(cat: DatePeriodItem? = null) {
        // Passing null clears selectedCategory and deselects every button.
        selectedCategory = cat
        mTimeCats.forEachIndexed { index, catItem ->
            if (cat != catItem)
                mButtons[index].isSelected = false
        }
    }

    private fun setupAttrs(context: Context, attrs: AttributeSet?): Boolean{
        if(attrs != null){
            val a = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.TabsTimeFilter,
                0,
                0
            )

            val bgType = a.getBoolean(R.styleable.TabsTimeFilter_secondBg, false)
            // The TypedArray is recycled once the flag has been read. Without attrs the first
            // background is used.
            a.recycle()
            return bgType
        }
        return false
    }
}
