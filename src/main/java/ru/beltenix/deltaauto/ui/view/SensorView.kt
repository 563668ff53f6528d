/*
 * Builds a compound view inflated from a layout that holds an icon, a label and a small circle,
 * sized to wrap its content. The secondary constructor first runs the inflating init block, then
 * fills in the icon, label text, text size and circle colors.
 */
package ru.beltenix.deltaauto.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import ru.beltenix.deltaauto.R

class SensorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_delta_sensor, this, true)
        // Setting these here means the view has wrap-content params even when it is added without
        // explicit ones.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * textSize goes to the textSize property, which reads the value as scaled pixels.
     */
    constructor(context: Context, iconRes: Int, textRes: Int, textSize: Float) :
            this(context) {
        // These lookups only succeed because this(context) has already run init and inflated the
        // views that carry these ids.
        findViewById<ImageViewGlow>(R.id.sensorImageView).setImageResource(iconRes)
        findViewById<ImageViewGlow>(R.id.sensorImageView).setImageSize(R.dimen.size_icon_car_sensor)
        findViewById<AppCompatTextView>(R.id.sensorTextView).setText(textRes)
        findViewById<AppCompatTextView>(R.id.sensorTextView).textSize = textSize
        findViewById<DeltaCircleSmallView>(R.id.sensorCircleView).setColor(
            contour = R.color.Blue1, bg = R.color.colorSelectSensorDialogCircleBg
        )
    }
}
