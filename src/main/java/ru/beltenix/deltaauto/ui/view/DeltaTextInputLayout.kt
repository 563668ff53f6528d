/*
 * Wraps a Material text field by inflating its own layout into itself, reading a hint and an input
 * type from XML attributes, and forwarding each text edit to one optional callback. The input type
 * sets the text's normal color, which setError restores when an error is cleared. Inner views are
 * looked up by id on each use.
 */
package ru.beltenix.deltaauto.ui.view

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import ru.beltenix.deltaauto.R

class DeltaTextInputLayout
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextInputLayout(context, attrs, defStyleAttr) {
    // Holds a single listener; setListener replaces any earlier one, and while it is null, edits
    // are ignored.
    private var mOnTextChanged: ((CharSequence?) -> Unit)? = null

    // Read from the inner edit text on each access, so it reflects the current text; an empty
    // field gives an empty string.
    val stringValue: String
        get() = findViewById<TextInputEditText>(R.id.inputEditText).text.toString()

    private val colorDyn = ResourcesCompat.getColor(context.resources, R.color.colorDynText, null)
    private val colorBlue = ResourcesCompat.getColor(context.resources, R.color.Blue1, null)
    private val colorRed = ResourcesCompat.getColor(context.resources, R.color.Red1, null)

    // Starts as the dynamic text color; input type 1 switches it to blue, and setError falls back
    // to it.
    private var mDefaultColor: Int = colorDyn

    init {
        // Attaching with true makes the inflated children part of this view, so the findViewById
        // calls below can find them; this has to come before setupAttrs.
        LayoutInflater.from(context).inflate(R.layout.view_delta_text_input, this, true)

        setupAttrs(context, attrs)
        findViewById<TextInputEditText>(R.id.inputEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Runs after each change and passes the whole Editable, not the changed range.
                mOnTextChanged?.invoke(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
    }

    private fun setupAttrs(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val styledAttributes = context.theme.obtainStyledAttributes(
                attrs, R.styleable.delta_text_input_attributes, 0, 0
            )
            val hint = styledAttributes.getString(R.styleable.delta_text_input_attributes_input_hint)
            findViewById<TextInputLayout>(R.id.inputLayout).hint = hint
            // A missing attribute gives -1, which leaves the field unchanged; 0 is capitalized
            // plain text, and 1 is a masked blue password with wider letter spacing.
            when (styledAttributes.getInt(R.styleable.delta_text_input_attributes_input_type, -1)) {
                0 -> {
                    findViewById<TextInputEditText>(R.id.inputEditText).setTextColor(mDefaultColor)
                    findViewById<TextInputEditText>(R.id.inputEditText).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                }
                1 -> {
                    mDefaultColor = colorBlue
                    findViewById<TextInputEditText>(R.id.inputEditText).setTextColor(mDefaultColor)
                    findViewById<TextInputEditText>(R.id.inputEditText).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    findViewById<TextInputEditText>(R.id.inputEditText).transformationMethod = AsteriskPasswordTransformationMethod()
                    findViewById<TextInputEditText>(R.id.inputEditText).letterSpacing = 0.30f
                }
                else -> {
                }
            }
            // All values must be read before the TypedArray is recycled.
            styledAttributes.recycle()
        }
    }

    // Passing true paints the text red and selects inputLayout; passing false restores
    // mDefaultColor, such as blue for a password field.
    fun setError(isError: Boolean) {
        findViewById<TextInputEditText>(R.id.inputEditText).setTextColor(if (isError) colorRed else mDefaultColor)
        findViewById<TextInputLayout>(R.id.inputLayout).isSelected = isError
    }

    fun setListener(listener: (CharSequence?) -> Unit) {
        mOnTextChanged = listener
    }

}
