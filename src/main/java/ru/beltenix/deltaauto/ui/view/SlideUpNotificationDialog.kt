/*
 * Hosts a SlideUpNotification in a non-cancelable, full-screen Dialog with a transparent window.
 * The dialog's show listener starts the view's show, and the view receives dialog dismissal as its
 * hide callback, so closing goes through the view. showDialog refreshes the text and button on
 * every call but opens the dialog only when it is not already showing.
 */
package ru.beltenix.deltaauto.ui.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import ru.beltenix.deltaauto.CommonUtils

class SlideUpNotificationDialog constructor(context: Context, onShow : () -> Unit = {}, onDismiss : () -> Unit = {}) {

    private val mDialog = Dialog(context)
    private val mView = SlideUpNotification(context,
            hideCallback = { mDialog.dismiss() },
            onShow = onShow,
            onDismiss = onDismiss)

    private val isShowing: Boolean
        get() = mDialog.isShowing

    init {
        mDialog.setCancelable(false)

        val view = getView(context, mView)
        mDialog.window?.let {
            // The title feature must be requested before setContentView, because Android throws if
            // content is added first.
            it.requestFeature(Window.FEATURE_NO_TITLE)
            it.setContentView(view, view.layoutParams)
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        mDialog.setCanceledOnTouchOutside(false)
        mDialog.setOnShowListener { mView.show() }
    }

    private fun getView(context: Context, view: SlideUpNotification): LinearLayout {
        val layout = LinearLayout(context)

        layout.layoutParams = LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT).apply {
            // A top margin of 100 dp, converted to pixels for this context, pushes the
            // notification down from the top of the screen.
            setMargins(0, CommonUtils.dpToPixelInt(100f, context), 0, 0)
        }
        layout.addView(view)
        layout.gravity = Gravity.CENTER_HORIZONTAL
        // Tapping anywhere around the notification slides it away
        layout.setOnClickListener { mView.hide() }

        return layout
    }

    fun showDialog(textId: Int, buttonId: Int? = null, onButtonClick: (() -> Unit)? = null) {
        mView.setupContent(textId)
        mView.setupButton(buttonId, onButtonClick)

        // The content set above still updates a dialog that is already open.
        if (!isShowing) {
            mDialog.show()
        }
    }

}
