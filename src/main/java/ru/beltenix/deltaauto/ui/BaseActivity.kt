package ru.beltenix.deltaauto.ui

import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import dagger.android.support.DaggerAppCompatActivity

import ru.beltenix.deltaauto.ui.view.ProgressDialog
import ru.beltenix.deltaauto.ui.view.SlideUpPanel

/**
 * Base of the app's activities: the progress overlay and the slide-up (bottom) panel that the screens show.
 */
abstract class BaseActivity : DaggerAppCompatActivity() {

    private var mProgressView: View? = null
    private var mBottomDialog: BottomSheetDialog? = null

    /** Told true when a panel is shown, false when the user dismisses it (swipe down, back, tap outside). */
    private var mPanelListener: ((Boolean) -> Unit)? = null

    fun changeProgressVisibility(visibility: Boolean) {
        val progress = mProgressView?.takeIf { it.parent != null } ?: createProgressView()
        progress.visibility = if (visibility) View.VISIBLE else View.GONE
        if (visibility) progress.bringToFront()
    }

    private fun createProgressView(): View {
        val overlay = ProgressDialog().getView(this, true)
        ViewCompat.setElevation(overlay, PROGRESS_ELEVATION)
        findViewById<FrameLayout>(android.R.id.content).addView(overlay)
        mProgressView = overlay
        return overlay
    }

    fun showBottomPanel(view: View, cancelable: Boolean) {
        mBottomDialog?.dismiss()
        val panel = SlideUpPanel(this)
        panel.setView(view)
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(panel)
        dialog.setCancelable(cancelable)
        dialog.behavior.skipCollapsed = true
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.setOnShowListener { mPanelListener?.invoke(true) }
        // Only a dismissal by the user; closeBottomPanel() after a choice does not report it
        dialog.setOnCancelListener { mPanelListener?.invoke(false) }
        dialog.setOnDismissListener {
            if (mBottomDialog === dialog) mBottomDialog = null
        }
        mBottomDialog = dialog
        dialog.show()
    }

    fun closeBottomPanel() {
        mBottomDialog?.dismiss()
        mBottomDialog = null
    }

    fun setBottomPanelListener(listener: (Boolean) -> Unit) {
        mPanelListener = listener
    }

    fun clearPanelListener() {
        mPanelListener = null
    }

    override fun onDestroy() {
        mPanelListener = null
        closeBottomPanel()
        super.onDestroy()
    }

    companion object {
        private const val PROGRESS_ELEVATION = 100f
    }
}
