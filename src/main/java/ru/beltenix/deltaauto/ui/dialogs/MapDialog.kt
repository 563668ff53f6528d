/*
 * Shows the given map view full-screen inside a dialog that has close, zoom-in and zoom-out
 * buttons. Each showDialog call builds a new Dialog, adds the provider view to the layout's
 * wrapper, wires the buttons and centers the map once the dialog appears. The zoom handlers step
 * provider.map's zoom by one, staying within MapProvider.MIN_ZOOM and MAX_ZOOM. close cancels
 * whichever dialog was built last.
 */
package ru.beltenix.deltaauto.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.LinearLayout

import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.ui.view.ImageViewGlow
import ru.beltenix.deltaauto.ui.view.MapProvider

class MapDialog(val provider: MapProvider) {
    /**
     * Null until showDialog runs, so close does nothing before the first showDialog call.
     */
    var dialog: Dialog? = null

    fun showDialog(activity: Context?) {
        dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setContentView(R.layout.map_dialog)
        val layout = dialog?.findViewById<View>(R.id.mMapWrapDialog) as LinearLayout
        // The provider must not already have a parent view, since Android's addView rejects a view
        // that is attached elsewhere.
        layout.addView(provider)
        layout.layoutParams.width = 1300
        dialog!!.window.setBackgroundDrawable(ColorDrawable(0))
        dialog!!.window.setBackgroundDrawableResource(android.R.color.transparent)

        val zoomOutButton = dialog!!.findViewById<ImageViewGlow>(R.id.minusButtonDialog)
        val zoomInButton = dialog!!.findViewById<ImageViewGlow>(R.id.plusButtonDialog)

        dialog!!.findViewById<ImageViewGlow>(R.id.closeButtonDialog).setOnClickListener {
            dialog?.dismiss()
        }

        zoomInButton.setOnClickListener {
            zoomInPressed()
        }

        zoomOutButton.setOnClickListener {
            zoomOutPressed()
        }

        // Centering waits until the dialog is shown, when the provider is already inside the
        // dialog's layout.
        dialog?.setOnShowListener {
            provider.map?.moveToCenter()
        }

        dialog?.show()
    }

    private fun zoomInPressed() {
        val map = provider.map
        map?.let {
            val zoom = it.zoom
            // The zoom is read once and the new value is written back, so a press at MAX_ZOOM
            // leaves the zoom unchanged.
            if (zoom < MapProvider.MAX_ZOOM) provider.map?.zoom = zoom + 1
        }
    }

    private fun zoomOutPressed() {
        val map = provider.map
        map?.let {
            val zoom = it.zoom
            // This mirrors zoom-in: a press at MIN_ZOOM is ignored.
            if (zoom > MapProvider.MIN_ZOOM) provider.map?.zoom = zoom - 1
        }
    }

    fun close() {
        dialog?.cancel()
    }
}
