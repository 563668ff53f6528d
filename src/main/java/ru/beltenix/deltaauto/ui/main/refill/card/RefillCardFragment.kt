/*
 * Lets the user enter a top-up amount for the current contract, then opens the payment screen with
 * it. Both view models come from the activity, so the amount, contract ID and auto-pay flag
 * outlive this fragment. While the fragment is resumed, each edit of the amount field writes the
 * parsed value into RefillCardViewModel, whose validity LiveData enables the pay button. The
 * stored contract ID decides when the field is reset to MainViewModel's recommended amount.
 */
package ru.beltenix.deltaauto.ui.main.refill.card

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputEditText
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.openMenu
import ru.beltenix.deltaauto.parseToFloat
import ru.beltenix.deltaauto.toText
import ru.beltenix.deltaauto.ui.main.MainViewModel
import ru.beltenix.deltaauto.ui.view.DeltaToolbar
import ru.beltenix.deltaauto.ui.view.GlowButton
import ru.beltenix.deltaauto.ui.view.SettingsSwitcher

class RefillCardFragment : DaggerFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var viewModel: RefillCardViewModel
    private lateinit var mainViewModel: MainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, not the fragment, so a typed amount survives the trip to the
        // payment screen and back.
        viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory)
            .get(RefillCardViewModel::class.java)
        mainViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory)
            .get(MainViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_refill_card, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initUi()
        observe()
    }

    private fun initUi() {

        setupToolbar()

        val autoPayText = getString(R.string.text_fragment_refill_auto_pay)
        val linkIndex = autoPayText.indexOf(getString(R.string.text_fragment_refill_auto_pay_link))
        // The colored span runs from the link phrase to the end of the text, and is applied only
        // when the phrase is found after the first character.
        if (linkIndex > 0) {
            val spannableStr = SpannableString(autoPayText)
            spannableStr.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(),
                R.color.Blue1)), linkIndex, autoPayText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            requireView().findViewById<TextView>(R.id.refillAutoPayLinkView).text = spannableStr
            requireView().findViewById<TextView>(R.id.refillAutoPayLinkView)
                .setOnClickListener {
                }
        }

        // Restored from viewModel.autoPay each time the view is built; clicks write the new state
        // back so it persists across visits.
        requireView().findViewById<SettingsSwitcher>(R.id.refillAutoPayView).apply {
            setCheckedPublic(viewModel.autoPay, false)
            setOnClickListener {
                viewModel.autoPay = it
            }
        }

        requireView().findViewById<GlowButton>(R.id.refillPayButton).apply {
            setOnClickListener {
                val bundle = Bundle()
                // With no object data the contract ID is passed as an empty string; the amount is
                // the view model's float turned back into text, not the raw field contents.
                bundle.putString("EXTRAS_CONTRACT_ID", mainViewModel.objectData.value?.contractInfo?.contractID ?: "")
                bundle.putString("EXTRAS_AMOUNT_KEY", viewModel.amount.toText())
                findNavController().navigate(
                    R.id.action_refillCard_to_refillPayment,
                    bundle
                )
            }
        }
    }

    private fun setupToolbar() {
        requireView().findViewById<DeltaToolbar>(R.id.toolbar).also {
            it.setTitle(getString(R.string.text_fragment_refill_title))
            it.setOnBurgerClick {
                openMenu()
            }
            it.setOnBackClick {
                // Clearing the amount makes the next onResume fall back to the recommended amount
                // instead of restoring this one.
                viewModel.amount = 0f
                findNavController().popBackStack()
            }
        }
    }

    fun observe() {
        // A null value, before any amount is set, keeps the button disabled.
        viewModel.isModelValid.observe(viewLifecycleOwner, Observer { it ->
            requireView().findViewById<GlowButton>(R.id.refillPayButton).isEnabled = it == true
        })

        mainViewModel.payInfo.observe(viewLifecycleOwner, Observer { payInfo ->
            if (mainViewModel.objectData.value?.contractInfo?.contractID != viewModel.contractId) {
                viewModel.contractId = mainViewModel.objectData.value?.contractInfo?.contractID ?: ""
                requireView().findViewById<TextInputEditText>(R.id.refillAmountView).setText(
                        if (payInfo == null || payInfo.recomended == 0f) ""
                        else payInfo.recomended.toText()
                )
            }
        })

        mainViewModel.unreadNewsCount.observe(viewLifecycleOwner, Observer { count ->
            requireView().findViewById<DeltaToolbar>(R.id.toolbar).setNotifyCount(count)
        })
    }

    override fun onResume() {
        super.onResume()
        // Added before setText so the prefilled value also passes through afterTextChanged into
        // viewModel.amount and validation.
        requireView().findViewById<TextInputEditText>(R.id.refillAmountView)
            .addTextChangedListener(amountListener)
        requireView().findViewById<TextInputEditText>(R.id.refillAmountView).setText(
                if (viewModel.amount > 0) viewModel.amount.toText()
                else {
                    // Recording the contract here stops the payInfo observer from resetting the
                    // field again for it; a recommendation of 0 gives an empty field, a missing
                    // payInfo passes null.
                    viewModel.contractId = mainViewModel.objectData.value?.contractInfo?.contractID ?: ""
                    if (mainViewModel.payInfo.value?.recomended == 0f) ""
                    else mainViewModel.payInfo.value?.recomended?.toText()
                }
        )
    }

    override fun onPause() {
        super.onPause()
        // Keeps text set while not resumed from writing into the shared view model.
        requireView().findViewById<TextInputEditText>(R.id.refillAmountView)
            .removeTextChangedListener(amountListener)
    }

    private val amountListener = object : TextWatcher {

        override fun afterTextChanged(s: Editable?) {
            val amount = (s?.toString() ?: "")
            viewModel.amount = amount.parseToFloat()

            // The amount part is transparent so only the currency sign shows after the typed value
            val spannableStr = SpannableString(amount + getString(R.string.rub))
            // For a typed "150" the span covers indices 0 to 3, hiding those characters.
            spannableStr.setSpan(ForegroundColorSpan(Color.TRANSPARENT), 0,
                amount.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            requireView().findViewById<TextView>(R.id.refillAmountRubView).text = spannableStr
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }
}
