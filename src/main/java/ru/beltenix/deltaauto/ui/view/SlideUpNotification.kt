package ru.beltenix.deltaauto.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ru.beltenix.deltaauto.CommonUtils
import ru.beltenix.deltaauto.R

class SlideUpNotification @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Distance of 20 dp, converted to pixels, that the view sits below its resting place while
     * hidden; hide() slides it back to this offset.
     */
    private val offsetInitial: Float = CommonUtils.dpToPixel(20f, context)
    private var alphaInitial: Float = 0f

    /**
     * These three callbacks are set only by the four-argument constructor, so show() and hide()
     * need that constructor or reading them throws.
     */
    private lateinit var mHideCallback: () -> Unit
    private lateinit var onShow: () -> Unit
    private lateinit var onDismiss: () -> Unit


    constructor(context: Context, hideCallback: () -> Unit, onShow: () -> Unit, onDismiss: () -> Unit) : this(context,null,0){
        mHideCallback = hideCallback
        this.onShow = onShow
        this.onDismiss = onDismiss
    }

    init {
        // Inflates the layout with this view as its parent, so mContent and mButton become
        // children that findViewById can find.
        inflate(context, R.layout.ui_notification_view, this)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Hidden only on the first layout after it is attached: later layouts (new text) keep it shown
        if (!isLaidOut) {
            translationY = offsetInitial
            alpha = alphaInitial
        }
    }
    fun setupContent(textId: Int) {
        findViewById<TextView>(R.id.mContent).setText(textId)
    }

    fun setupButton(buttonId: Int?, onButtonClick: (() -> Unit)?) {
        // If either the text or the click handler is null, the button is removed from the layout
        // entirely.
        if (buttonId == null || onButtonClick == null) {
            findViewById<TextView>(R.id.mButton).visibility = View.GONE
            return
        }

        findViewById<TextView>(R.id.mButton).visibility = View.VISIBLE
        findViewById<TextView>(R.id.mButton).setText(buttonId)
        findViewById<TextView>(R.id.mButton).setOnClickListener { onButtonClick() }
    }

    fun show() {
        // Both animate() calls return this view's single animator, so the slide and fade run
        // together; onShow fires at once, not when the animation ends.
        animate().translationY(0f)
        animate().alpha(1f)
        onShow()
    }

    fun hide() {
        animate()
                .translationY(offsetInitial)
                .alpha(alphaInitial)
                .withEndAction {
                    mHideCallback()
                    onDismiss()
                }
    }
}
