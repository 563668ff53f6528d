/*
 * Shows a news item's date, title, description and optional image in a frameless full-screen
 * dialog fragment. The companion show method is the entry point. It puts the item and a "more"
 * callback straight into fields rather than into arguments, so they exist only in that instance.
 * onCreateView checks for them before it inflates the layout. The more button runs the callback
 * and then dismisses, and onStart makes the window full width with a wrap-content height.
 */
package ru.beltenix.deltaauto.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.formatLong
import ru.beltenix.deltaauto.toBitmap
import ru.beltenix.model.database.NewsItem

class NewsDialog : DialogFragment() {

    /**
     * This field and onMoreClick are set only by show, and they are not saved anywhere the
     * framework restores.
     */
    private lateinit var news: NewsItem
    private lateinit var onMoreClick: () -> Unit

    companion object {

        fun show(
            fragmentManager: FragmentManager?,
            news: NewsItem,
            onMoreClick: () -> Unit
        ) {
            // With a null manager nothing is shown and no error is raised.
            if (fragmentManager != null) {
                val dialog = NewsDialog()
                dialog.news = news
                dialog.onMoreClick = onMoreClick
                dialog.show(fragmentManager, NewsDialog::class.java.canonicalName)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here because DialogFragment reads the style when it creates its
        // dialog, which happens after onCreate.
        setStyle(STYLE_NO_FRAME, R.style.DialogFullScreenStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Recreated by the framework (rotation, process restore): the news and its action were not kept
        if (!::news.isInitialized) {
            dismiss()
            return null
        }
        val view = inflater.inflate(R.layout.dialog_news, container, false)
        initView(view)
        return view
    }

    private fun initView(view: View) {
        with(view) {
            findViewById<TextView>(R.id.newsDateView).text = news.startDate.formatLong()
            findViewById<TextView>(R.id.newsTitleView).text = news.name
            findViewById<TextView>(R.id.newsDescriptionView).text = news.description
            // If toBitmap yields null, the image view keeps whatever the layout gives it.
            news.image.toBitmap()?.let {
                findViewById<ImageView>(R.id.newsImageView).setImageBitmap(it)
            }
            findViewById<View>(R.id.newsCloseButton).setOnClickListener {
                dismiss()
            }
            findViewById<View>(R.id.newsMoreButton).setOnClickListener {
                // The callback runs before dismiss, so it is called while the fragment is still
                // attached.
                onMoreClick()
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The window exists by onStart, so resizing it here overrides the width the theme chose.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }
}
