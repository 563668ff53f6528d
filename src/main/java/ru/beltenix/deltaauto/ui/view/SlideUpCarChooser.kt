/*
 * A slide-up row of car icon buttons built from the saved car preferences, with one button per
 * carMap entry and the chosen car preselected. Tapping a button unselects every button, checks the
 * tapped one and passes its car data to the listener. Only the secondary constructor fills the row
 * and sets the listener, so an instance made through the XML constructors has no buttons and no
 * initialised listener.
 */
package ru.beltenix.deltaauto.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import ru.beltenix.data.prefs.CarPref
import ru.beltenix.data.prefs.CarPrefs
import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.ui.main.settings.toCarIconType

class SlideUpCarChooser @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.slide_up_car_chooser, this)
    }

    private lateinit var mListener: (CarPref) -> Unit

    private val mDataView = ArrayList<CarIconButton>()

    constructor(context: Context, prefs: CarPrefs, listener: (CarPref) -> Unit) : this(context) {

        mContent.removeAllViews()
        // Buttons follow the iteration order of carMap.
        prefs.carMap.values.forEach {
            val button = CarIconButton(
                context,
                it.iconType.toCarIconType(),
                it.id == prefs.chosenCarId,
                ::onClick,
                it == prefs.carMap.values.last(),
                it
            )
            mDataView.add(button)
            mContent.addView(button)
        }

        mListener = listener
    }

    private fun onClick(it: CarIconButton) {
        mDataView.forEach { button ->
            button.unselect()
            it.setChecked()
        }
        it.data?.let {
            mListener.invoke(it)
        }

    }
}

inline val SlideUpCarChooser.mContent: LinearLayout get() = this.findViewById(R.id.mContent)
