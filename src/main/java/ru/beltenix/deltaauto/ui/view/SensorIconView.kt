/*
 * Sensor tile that inflates view_delta_sensor_icon and shows a caption and a glowing icon. The
 * caption comes from the sensor_text attribute or from setCaption. The icon is set only through
 * setIcon, which delegates to ImageViewGlow, and clicks are taken on the inner mContent view.
 */
package ru.beltenix.deltaauto.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import ru.beltenix.deltaauto.R

class SensorIconView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_delta_sensor_icon, this, true)
        setupAttrs(context, attrs)
    }

    private fun setupAttrs(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val a = context.theme.obtainStyledAttributes(attrs, R.styleable.SensorIconView, 0, 0)
            // A missing sensor_text attribute yields null, leaving the caption empty.
            findViewById<AppCompatTextView>(R.id.sensorIconTextView).text = a.getString(R.styleable.SensorIconView_sensor_text)
            a.recycle()
        }
    }

    /**
     * glowColor defaults to null and is passed to ImageViewGlow unchanged.
     */
    fun setIcon(@DrawableRes iconResId: Int, @ColorRes glowColor: Int? = null) {
        findViewById<ImageViewGlow>(R.id.sensorIconImageView).setImageResource(iconResId, glowColor)
    }

    fun setCaption(@StringRes textResId: Int) {
        findViewById<AppCompatTextView>(R.id.sensorIconTextView).text = context.getString(textResId)
    }

    /**
     * The lambda is bound to mContent, so touches on the tile body reach it rather than a listener
     * on this outer view.
     */
    fun setOnClickListener(listener: () -> Unit) {
        findViewById<ConstraintLayout>(R.id.mContent).setOnClickListener { listener() }
    }

}
