package ru.beltenix.deltaauto.ui.view

import com.aigestudio.wheelpicker.WheelPicker
import android.widget.TextView
import ru.beltenix.deltaauto.R

internal inline val SlideUpChooser.panelTitle: TextView get() = this.findViewById(R.id.panelTitle)

internal inline val SlideUpChooser.valuePick: WheelPicker get() = this.findViewById(R.id.valuePick)

internal inline val SlideUpChooser.applyButton: GlowButton get() = this.findViewById(R.id.applyButton)
