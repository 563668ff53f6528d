/*
 * Shows a message with retry and cancel buttons. setParams sets the text and attaches both
 * handlers, and each call replaces the previous listeners. Before it is called, neither button has
 * a handler.
 */
package ru.beltenix.deltaauto.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import ru.beltenix.deltaauto.R

class SlideUpMessageDialog @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.slide_up_message_dialog, this)
    }

    fun setParams(message: String, onRetry: () -> Unit, onCancel: () -> Unit) {
        findViewById<TextView>(R.id.messageView).text = message
        findViewById<GlowButton>(R.id.retryButton).setOnClickListener { onRetry() }
        findViewById<MaterialButton>(R.id.cancelButton).setOnClickListener { onCancel() }
    }
}
