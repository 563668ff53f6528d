/*
 * Shows the refill screen with the contract number, balance and recommended payment amount, and a
 * route to the card refill screen. The screen shares the activity-scoped MainViewModel, so
 * onCreate must fetch it before onActivityCreated sets up the toolbar, click listeners and
 * LiveData observers.
 */
package ru.beltenix.deltaauto.ui.main.refill.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_refill_main.*
import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.openMenu
import ru.beltenix.deltaauto.toFormattedText
import ru.beltenix.deltaauto.ui.main.MainViewModel
import ru.beltenix.model.response.GetPayInfoFull
import ru.beltenix.model.response.ObjectData

class RefillMainFragment: DaggerFragment() {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var mainViewModel: MainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping to requireActivity gives this fragment the same MainViewModel instance as the
        // activity and its other fragments. viewModelFactory is already injected here because
        // DaggerFragment injects in onAttach.
        mainViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(MainViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_refill_main, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initUi()
        observe()
    }

    private fun initUi() {
        setupToolbar()
        // In demo mode the card view gets no listener, so tapping it does nothing.
        if(!mainViewModel.isDemoMode)
            refillCardView.setOnClickListener {
                findNavController().navigate(R.id.action_refillMain_to_refillCard)
            }
        // This option has no action attached
        refillGoogleView.setOnClickListener {

        }
    }

    private fun setupToolbar() {
        toolbar.apply {
            setTitle(getString(R.string.text_fragment_refill_title))
            setOnBurgerClick { openMenu() }
            setOnBackClick { findNavController().popBackStack() }
        }
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they are removed when the view is destroyed
     * and are not duplicated when the view is recreated.
     */
    fun observe() {
        mainViewModel.objectData.observe(viewLifecycleOwner, Observer<ObjectData> { t ->
            if (t != null) {
                refillContractView.text = t.contractInfo.contractID
                // A null balance shows an empty string, so the view never displays "null".
                refillBalanceView.text = t.balance?.toFormattedText() ?: ""
            }
        })

        mainViewModel.payInfo.observe(viewLifecycleOwner, Observer<GetPayInfoFull> { t ->
            refillAmountView.text = t?.recomended?.toFormattedText() ?: ""
        })

        mainViewModel.unreadNewsCount.observe(viewLifecycleOwner, Observer<Int> { t ->
            toolbar.setNotifyCount(t)
        })
    }

}
