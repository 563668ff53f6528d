/*
 * Displays one news item whose id comes from the fragment arguments. Both view models are shared
 * with the activity. The detail view model loads the item, and each item it emits is drawn into
 * the toolbar title, the date, the name, the HTML text and an image scaled to the screen width.
 * Each emission is also passed to the main view model to be marked read. The toolbar badge follows
 * the main view model's unread count.
 */
package ru.beltenix.deltaauto.ui.main.news_actions.detail

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.formatLong
import ru.beltenix.deltaauto.openMenu
import ru.beltenix.deltaauto.toBitmap
import ru.beltenix.deltaauto.ui.main.MainViewModel
import ru.beltenix.deltaauto.ui.view.DeltaToolbar

class NewsDetailFragment : DaggerFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var mainViewModel: MainViewModel
    private lateinit var viewModel: NewsDetailViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainViewModel =
            ViewModelProviders.of(requireActivity(), viewModelFactory).get(MainViewModel::class.java)
        // Because the detail view model is scoped to the activity, it keeps its last item across
        // instances of this fragment, and a newly opened screen gets that item replayed until
        // openNews emits the new one.
        viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(NewsDetailViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_news_detail, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initUi()
        observe()
    }

    private fun initUi() {
        requireView().findViewById<DeltaToolbar>(R.id.toolbar).apply {

            setOnBurgerClick {
                openMenu()
            }

            setOnBackClick {
                findNavController().popBackStack()
            }
        }

        // If the arguments or the id are missing, nothing is loaded and the screen shows whatever
        // item the shared view model last held, if any.
        arguments?.run {
            getString("EXTRAS_NEWS_AND_ACTIONS")?.let {
                viewModel.openNews(it)
            }
        }
    }

    private fun observe() {
        viewModel.newsItem.observe(viewLifecycleOwner, Observer { newsItem ->
            // title
            requireView().findViewById<DeltaToolbar>(R.id.toolbar).setTitle(
                when (newsItem.type) {
                    // Type 0 gets the news title, types 1 and 2 both get the action title, and any
                    // other type leaves the toolbar title empty.
                    0 -> getString(R.string.fragment_news_detail_news_title)
                    1 -> getString(R.string.fragment_news_detail_action_title)
                    2 -> getString(R.string.fragment_news_detail_action_title)
                    else -> ""
                }
            )

            // date
            requireView().findViewById<TextView>(R.id.newsDateView).text =
                newsItem.startDate.formatLong()
            // title
            requireView().findViewById<TextView>(R.id.newsTitleView).text = newsItem.name
            // description
            requireView().findViewById<TextView>(R.id.newsDescriptionView).text =
                Html.fromHtml(newsItem.text, null, null)
            // image, scaled to the screen width
            requireView().findViewById<ImageView>(R.id.newsImageView).apply {
                newsItem.bigImage.toBitmap()?.let {
                    // The image's parent must be a FrameLayout or this cast fails. The height
                    // keeps the bitmap's aspect ratio at full screen width, using integer
                    // division: an 800x400 bitmap on a 1080 px wide screen gets 400 * 1080 / 800 =
                    // 540 px.
                    this.layoutParams = (this.layoutParams as FrameLayout.LayoutParams).also { params ->
                        params.height = (it.height * requireContext().resources.displayMetrics.widthPixels) / it.width
                    }

                    this.setImageBitmap(it)
                }
            }

            // This runs on every emission, including one replayed when the user comes back to this
            // screen.
            newsItem?.let {
                mainViewModel.setNewsIsRead(it)
            }
        })

        mainViewModel.unreadNewsCount.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<DeltaToolbar>(R.id.toolbar).setNotifyCount(it)
        })
    }
}
