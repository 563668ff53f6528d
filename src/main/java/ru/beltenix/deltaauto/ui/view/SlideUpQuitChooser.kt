/*
 * Quit confirmation row inflated from slide_up_quit_chooser. Its quit and return buttons call the
 * given lambdas.
 */
package ru.beltenix.deltaauto.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import ru.beltenix.deltaauto.R

class SlideUpQuitChooser @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.slide_up_quit_chooser, this)
    }

    /**
     * Only this constructor wires the buttons. A view built through the inflation constructor has
     * buttons with no click action.
     */
    constructor(context: Context, doQuit: () -> Unit, doReturn: () -> Unit) : this(context, null, 0) {
        findViewById<GlowButton>(R.id.mQuitButton).setOnClickListener { doQuit() }
        findViewById<GlowButton>(R.id.mReturnButton).setOnClickListener { doReturn() }
    }
}
