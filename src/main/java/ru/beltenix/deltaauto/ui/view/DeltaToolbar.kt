/*
 * Custom toolbar that inflates its own layout into itself. It exposes setters for the title, the
 * burger and back click handlers, and a notification badge. The back button's visibility is set
 * once, at construction, from the canReturn XML attribute. The other parts are driven later by
 * callers through the setters, each of which looks up its child view by id on every call.
 */
package ru.beltenix.deltaauto.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.visibleOrInvisible

class DeltaToolbar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_delta_toolbar, this, true)
        setupAttrs(context, attrs)
    }

    private fun setupAttrs(context: Context, attrs: AttributeSet?) {
        // Without attributes there is no typed array, so the back button keeps the visibility its
        // layout gives it.
        val typedArray = attrs?.let { context.theme.obtainStyledAttributes(it, R.styleable.delta_toolbar_attributes, 0, 0) }

        typedArray?.apply {
            val canReturn = getBoolean(R.styleable.delta_toolbar_attributes_canReturn, false)
            if (canReturn) {
                findViewById<ImageButton>(R.id.backImageButton).visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the hidden button's space in the layout.
                findViewById<ImageButton>(R.id.backImageButton).visibility = View.INVISIBLE
            }
            // Recycling releases the typed array, so it must come after every read from it.
            recycle()
        }
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.titleTextView).text = title
    }

    fun setOnBurgerClick(onBurgerClick: () -> Unit) {
        findViewById<ImageButton>(R.id.burgerImageButton).setOnClickListener { onBurgerClick() }
    }

    fun setOnBackClick(onBackClick: () -> Unit) {
        findViewById<ImageButton>(R.id.backImageButton).setOnClickListener { onBackClick() }
    }

    fun setNotifyCount(count: Int?) {
        // Null, zero and negative counts hide the badge, and only a positive count shows it; the
        // number itself is not displayed.
        findViewById<View>(R.id.notifyCountView).visibleOrInvisible(count != null && count > 0)
    }
}
