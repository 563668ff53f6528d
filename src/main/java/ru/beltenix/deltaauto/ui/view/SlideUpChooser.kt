/*
 * A slide-up panel with a title, a wheel picker of strings and an apply button that reports the
 * picked index. The picker's selection callback only records the position. The listener fires only
 * when apply is pressed, and it gets the last recorded index. Only the secondary constructor sets
 * the title, data and listener, so the XML constructors leave the listener uninitialised.
 */
package ru.beltenix.deltaauto.ui.view

import com.aigestudio.wheelpicker.WheelPicker
import com.aigestudio.wheelpicker.WheelPicker.OnItemSelectedListener
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ru.beltenix.deltaauto.R

class SlideUpChooser @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.slide_up_chooser, this)
    }

    /**
     * Defaults to 0, so pressing apply before any selection reports the first item.
     */
    private var selectedIndex: Int = 0
    private lateinit var mListener: (Int) -> Unit

    constructor(context: Context, title: String, data: List<String>, listener: (Int) -> Unit) :
            this(context) {

        panelTitle.text = title
        valuePick.setData(data)
        valuePick.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(picker: WheelPicker, data: Any?, position: Int) {
                selectedIndex = position
            }
        })

        mListener = listener

        applyButton.setOnClickListener {
            mListener(selectedIndex)
        }
    }

    fun setSelected(position: Int) {
        // The index is stored directly as well, so apply reports this position without waiting for
        // the picker's callback after the jump, which is not animated.
        selectedIndex = position
        valuePick.setSelectedItemPosition(position, false)
    }
}

internal inline val SlideUpChooser.panelTitle: TextView get() = this.findViewById(R.id.panelTitle)

internal inline val SlideUpChooser.valuePick: WheelPicker get() = this.findViewById(R.id.valuePick)

internal inline val SlideUpChooser.applyButton: GlowButton get() = this.findViewById(R.id.applyButton)
