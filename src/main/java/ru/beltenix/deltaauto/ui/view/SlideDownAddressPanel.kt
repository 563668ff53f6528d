/*
 * A panel that slides down to show an address line and a last message, and slides back up above
 * its own top edge when both are empty. Each line is shown or collapsed on its own, depending on
 * whether its text is empty. The slide animates translationY by the measured height, so hiding
 * moves the panel fully out of view only after it has been measured.
 */
package ru.beltenix.deltaauto.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.visibleOrGone

class SlideDownAddressPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.ui_address_board_view, this)
    }

    private var text: CharSequence? = null
    private var lastMessage: String? = null

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Until any text is stored, each layout pass keeps the panel pushed up by its full height,
        // so it starts hidden.
        if (text == null && lastMessage == null) {
            translationY = -measuredHeight.toFloat()
        }
    }

    fun setText(text: CharSequence?, lastMessage: String?) {
        if (text.isNullOrEmpty()) {
            if (lastMessage.isNullOrEmpty()) {
                hide()
                return
            }
        }
        this.text = text
        findViewById<TextView>(R.id.locationBoardAddress).visibleOrGone(!text.isNullOrEmpty())
        findViewById<TextView>(R.id.locationBoardAddress).text = text

        this.lastMessage = lastMessage
        findViewById<TextView>(R.id.locationLastMessage).visibleOrGone(!lastMessage.isNullOrEmpty())
        findViewById<TextView>(R.id.locationLastMessage).text = lastMessage ?: ""
        show()
    }

    private fun show() {
        this.animate().translationY(0f)
    }

    private fun hide() {
        this.animate().translationY(-measuredHeight.toFloat())
    }
}
