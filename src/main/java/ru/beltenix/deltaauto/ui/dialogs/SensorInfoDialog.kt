/*
 * Shows one block of text with an OK button in a frameless full-screen dialog fragment. Unlike a
 * dialog whose data lives in plain fields, the text is stored in the fragment's arguments under
 * ARG_INFO. This lets it survive when the framework recreates the fragment. The companion show
 * builds those arguments, and the info getter reads them again on each access. onStart makes the
 * window full width with a wrap-content height.
 */
package ru.beltenix.deltaauto.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.ui.view.GlowButton

class SensorInfoDialog : DialogFragment() {

    /**
     * requireArguments throws if no arguments were set, and a missing key becomes an empty string.
     */
    private val info: String
        get() = requireArguments().getString(ARG_INFO).orEmpty()

    companion object {
        private const val ARG_INFO = "info"

        fun show(
            fragmentManager: FragmentManager?,
            info: String
        ) {
            // A null manager means nothing is shown and no error is raised.
            if (fragmentManager != null) {
                val dialog = SensorInfoDialog()
                dialog.arguments = bundleOf(ARG_INFO to info)
                dialog.show(fragmentManager, SensorInfoDialog::class.java.canonicalName)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, so it is set here in onCreate.
        setStyle(STYLE_NO_FRAME, R.style.DialogFullScreenStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_sensor_info, container, false)
        initView(view)
        return view
    }

    private fun initView(view: View) {
        with(view) {
            val textView = findViewById<TextView>(R.id.infoView)
            textView.text = info
            findViewById<GlowButton>(R.id.okButton).setOnClickListener {
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The window exists by onStart, so this is where the full-width layout is applied.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }
}
