package ru.beltenix.deltaauto.ui.main.news_actions.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView

import dagger.android.support.DaggerFragment

import javax.inject.Inject

import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.openMenu
import ru.beltenix.deltaauto.ui.main.MainViewModel
import ru.beltenix.deltaauto.ui.view.DeltaChipButton
import ru.beltenix.deltaauto.ui.view.DeltaToolbar

class NewsActionsFragment : DaggerFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: NewsActionsViewModel
    private lateinit var mainViewModel: MainViewModel

    private lateinit var adapter: NewsActionsListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(NewsActionsViewModel::class.java)
        mainViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(MainViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_news_actions, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initUi()
        observe()
        viewModel.getNews()
    }

    private fun initUi() {
        view!!.findViewById<DeltaToolbar>(R.id.toolbar).apply {
            setTitle(getString(R.string.fragment_news_actions_title))
            setOnBurgerClick { openMenu() }
            setOnBackClick { findNavController().popBackStack() }
        }

        adapter = NewsActionsListAdapter { news -> mainViewModel.onOpenNewsAndActionsDetail(news) }
        view!!.findViewById<RecyclerView>(R.id.itemsView).apply {
            adapter = this@NewsActionsFragment.adapter
        }

        view!!.findViewById<DeltaChipButton>(R.id.newsButton).setOnClickListener {
            viewModel.setTab(0)
        }
        view!!.findViewById<DeltaChipButton>(R.id.actionsButton).setOnClickListener {
            viewModel.setTab(1)
        }
        view!!.findViewById<DeltaChipButton>(R.id.dealerButton).setOnClickListener {
            viewModel.setTab(2)
        }
    }

    private fun observe() {
        viewModel.tab.observe(viewLifecycleOwner, Observer { tab ->
            view!!.findViewById<DeltaChipButton>(R.id.newsButton).isChecked = tab == 0
            view!!.findViewById<DeltaChipButton>(R.id.actionsButton).isChecked = tab == 1
            view!!.findViewById<DeltaChipButton>(R.id.dealerButton).isChecked = tab == 2
        })

        viewModel.data.observe(viewLifecycleOwner, Observer { items ->
            adapter.items(items ?: listOf())
        })
        viewModel.unreadNews.observe(viewLifecycleOwner, Observer {
            view!!.findViewById<DeltaChipButton>(R.id.newsButton).setBadge(it)
        })
        viewModel.unreadActions.observe(viewLifecycleOwner, Observer {
            view!!.findViewById<DeltaChipButton>(R.id.actionsButton).setBadge(it)
        })
        mainViewModel.unreadNewsCount.observe(viewLifecycleOwner, Observer {
            view!!.findViewById<DeltaToolbar>(R.id.toolbar).setNotifyCount(it)
        })
    }
}
