/*
 * Opens the sensor-picker dialog over the tapped fourth sensor slot and saves the chosen icon as
 * the fourth sensor. The dialog gets the slot's measured size, position, text size, image, glow
 * color and label, so it can be drawn in place of the slot. Taps are ignored while the slot shows
 * SERVICE.
 */
package ru.beltenix.deltaauto.ui.main.car

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.ui.dialogs.SelectSensorDialog
import ru.beltenix.deltaauto.ui.dialogs.SensorParams
import ru.beltenix.deltaauto.ui.view.ImageViewGlow
import ru.beltenix.model.response.SensorIcon

internal class FourthSensorClickListener(private val fragment: CarFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // A fourth slot showing SERVICE opens no dialog.
        if (fragment.carViewModel.fourthSensor.value != SensorIcon.SERVICE) {
            SelectSensorDialog.show(
                fragment.childFragmentManager,
                SensorParams(
                    v.right - v.left,
                    v.bottom - v.top,
                    v.top + fragment.requireView().findViewById<ConstraintLayout>(R.id.carStatusLayout).top,
                    v.left,
                    fragment.requireView().findViewById<AppCompatTextView>(R.id.carFourthSensorTextView).textSize,
                    fragment.requireView().findViewById<ImageViewGlow>(R.id.carFourthSensorImageView).getImageResource(),
                    fragment.requireView().findViewById<ImageViewGlow>(R.id.carFourthSensorImageView).getGlowColor(),
                    fragment.requireView().findViewById<AppCompatTextView>(R.id.carFourthSensorTextView).text.toString(),
                    SensorIcon.values().filter { it != SensorIcon.SERVICE && it != fragment.carViewModel.fourthSensor.value }
                )
            ) {
                // Saves the dialog's pick, which is always one of the offered icons, as the fourth
                // sensor.
                fragment.carViewModel.setFourthSensor(it)
            }
        }
    }
}
