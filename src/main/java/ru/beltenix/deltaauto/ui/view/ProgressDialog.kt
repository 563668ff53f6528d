package ru.beltenix.deltaauto.ui.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * A progress overlay (a spinner in the middle of a full-size frame, hidden at first) to lay over a map or a screen.
 */
class ProgressDialog {

    fun getView(context: Context, dim: Boolean): FrameLayout =
        FrameLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            visibility = View.GONE
            // Swallows touches while shown
            isClickable = true
            if (dim) setBackgroundColor(DIM_COLOR)
            addView(
                ProgressBar(context),
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
            )
        }

    companion object {
        private val DIM_COLOR = Color.argb(0x33, 0, 0, 0)
    }
}
