/*
 * Opens the sensor-picker dialog anchored over the tapped third sensor slot and saves the
 * selection in the view model. The dialog gets the slot's size, on-screen position, text size,
 * current image, glow color and label text, together with the list of icons it may offer. No
 * dialog opens while the third slot shows SERVICE.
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

internal class ThirdSensorClickListener(private val fragment: CarFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // A tap does nothing while the third slot shows SERVICE.
        if (fragment.carViewModel.thirdSensor.value != SensorIcon.SERVICE) {
            SelectSensorDialog.show(
                fragment.childFragmentManager,
                SensorParams(
                    v.right - v.left,
                    v.bottom - v.top,
                    v.top + fragment.requireView().findViewById<ConstraintLayout>(R.id.carStatusLayout).top,
                    v.left,
                    fragment.requireView().findViewById<AppCompatTextView>(R.id.carThirdSensorTextView).textSize,
                    fragment.requireView().findViewById<ImageViewGlow>(R.id.carThirdSensorImageView).getImageResource(),
                    fragment.requireView().findViewById<ImageViewGlow>(R.id.carThirdSensorImageView).getGlowColor(),
                    fragment.requireView().findViewById<AppCompatTextView>(R.id.carThirdSensorTextView).text.toString(),
                    SensorIcon.values().filter { it != SensorIcon.SERVICE && it != fragment.carViewModel.thirdSensor.value }
                )
            ) {
                // Stores the icon chosen in the dialog as the third sensor.
                fragment.carViewModel.setThirdSensor(it)
            }
        }
    }
}
