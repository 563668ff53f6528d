/*
 * Masks password text with a sequence of the same length whose every character reads as a square
 * glyph, so the field shows one mark per typed character.
 */
package ru.beltenix.deltaauto.ui.view

import android.text.method.PasswordTransformationMethod
import android.view.View

class AsteriskPasswordTransformationMethod : PasswordTransformationMethod() {

    override fun getTransformation(source: CharSequence, view: View): CharSequence {
        return PasswordCharSequence(source)
    }

    private inner class PasswordCharSequence(private val mSource: CharSequence) : CharSequence {

        /**
         * The length matches the source, so the cursor and selection line up with the real text.
         */
        override val length: Int get() = mSource.length

        override fun get(index: Int): Char {
            return '▪'
        }

        override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
            return mSource.subSequence(startIndex, endIndex)
        }
    }
}
