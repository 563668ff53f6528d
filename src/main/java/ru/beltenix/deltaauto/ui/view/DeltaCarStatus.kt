/*
 * Compound view showing a car status as an icon beside a text label, filled in from XML attributes
 * when the view is inflated. Both can be changed later through statusIcon and statusText, which
 * write straight into the inner views.
 */
package ru.beltenix.deltaauto.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_delta_car_status.view.*
import ru.beltenix.deltaauto.R

class DeltaCarStatus @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr){

    var statusIcon : Int
        get() = 0
        set(value) {
            carStatusImageView.setImageResource(value)
        }

    var statusText : String
        get() = carStatusTextView.text.toString()
        set(value) {
            carStatusTextView.text = value
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_delta_car_status, this, true)

        setupAttrs(context, attrs)
    }

    private fun setupAttrs(context: Context, attrs: AttributeSet?){
        // With no attributes, as when built from code, the icon and label stay as the layout
        // defines them.
        attrs?.let{
            val a = context.theme.obtainStyledAttributes(attrs, R.styleable.delta_car_status_attributes, 0, 0)

            val iconRes = a.getResourceId(R.styleable.delta_car_status_attributes_ic_info, -1)
            val label = a.getString(R.styleable.delta_car_status_attributes_label)

            carStatusImageView.setImageResource(iconRes)
            carStatusImageView.setImageSize(R.dimen.size_icon_car_status)
            carStatusTextView.text = label

            // The typed array must be recycled once its values are read.
            a.recycle()
        }
    }
}
