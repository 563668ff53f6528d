/*
 * Builds and shows a dialog from dialog_error. The dialog has no title, has a transparent window
 * background and cannot be cancelled. Both buttons only dismiss it. The type argument chooses the
 * label on the first button. The dialog field keeps the last dialog built, so close() can dismiss
 * it.
 */
package ru.beltenix.deltaauto.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.TextView
import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.ui.view.GlowButton

class InactiveAppDialog {
    /**
     * Replaced on every showDialog call, so close() reaches only the latest dialog.
     */
    var dialog: Dialog? = null

    fun showDialog(activity: Context?, type: Int) {
        dialog = Dialog(activity)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setContentView(R.layout.dialog_error)

        // The back key and outside touches cannot dismiss it; only the buttons or close() can.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)

        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)

        val exitOrChangeButton: GlowButton = dialog!!.findViewById(R.id.btn_exit_or_change)
        val payButton: GlowButton = dialog!!.findViewById(R.id.btn_pay)
        exitOrChangeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dialog?.dismiss()
            }
        })

        payButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dialog?.dismiss()
            }
        })

        // Type 1 sets the exit label; any other value sets the vehicle-choice label.
        if (type == 1) {
            val mText: TextView = exitOrChangeButton.findViewById(R.id.mText)
            mText.setText("ВЫЙТИ ИЗ ПРИЛОЖЕНИЯ")
        }
        else
        {
            val mText: TextView = exitOrChangeButton.findViewById(R.id.mText)
            mText.setText("ВЫБРАТЬ ДРУГОЕ Т/С")
        }
        dialog?.show()
    }

    fun close() {
        // Calling close() before showDialog does nothing.
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }
}
