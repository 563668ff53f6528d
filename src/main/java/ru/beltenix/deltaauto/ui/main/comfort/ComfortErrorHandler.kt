/*
 * Turns a failed auto-start-options action into an error panel. It fills the fragment's shared
 * mDialog with a message plus a retry callback and a close callback, then shows it. A LOAD failure
 * retries viewModel.init(); any other action retries viewModel.send().
 */
package ru.beltenix.deltaauto.ui.main.comfort

import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.closeBottomPanel
import ru.beltenix.deltaauto.showBottomPanel
import ru.beltenix.deltaauto.ui.main.auto_start_options.AutoStartOptionsViewModel

class ComfortErrorHandler(
    private val fragment: ComfortFragment
) : Function1<AutoStartOptionsViewModel.AutoStartOptionsAction, Unit> {
    override fun invoke(action: AutoStartOptionsViewModel.AutoStartOptionsAction) {
        // Only LOAD is singled out; every other action value falls through to the send-error
        // branch.
        if (action == AutoStartOptionsViewModel.AutoStartOptionsAction.LOAD) {
            fragment.mDialog.setParams(
                fragment.getString(R.string.error_fragment_car_loading_system_error),
                {
                    fragment.closeBottomPanel()
                    fragment.viewModel.init()
                },
                { fragment.close() }
            )
        } else {
            fragment.mDialog.setParams(
                fragment.getString(R.string.text_fragment_auto_start_options_send_error),
                {
                    fragment.closeBottomPanel()
                    fragment.viewModel.send()
                },
                { fragment.close() }
            )
        }
        // This runs after either branch, so mDialog is always configured by setParams before it is
        // shown.
        fragment.showBottomPanel(fragment.mDialog, false)
    }
}
