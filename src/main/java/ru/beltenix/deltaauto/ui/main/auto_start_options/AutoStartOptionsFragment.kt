/*
 * Shows and edits the auto-start settings: run duration, a scheduled start on chosen days at a set
 * time, a start on a voltage condition, and a comfort parameter. onCreate fetches the two view
 * models, then onActivityCreated builds the slide-up pickers and listeners before it attaches the
 * LiveData observers. A pick in a slide-up panel closes the panel and hands the value to
 * AutoStartOptionsViewModel. The rows are then redrawn only by the observers of that view model's
 * LiveData. Both setup steps look up views with requireView, so they need the inflated layout from
 * onCreateView.
 */
package ru.beltenix.deltaauto.ui.main.auto_start_options

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import dagger.android.support.DaggerFragment
import java.util.Calendar
import javax.inject.Inject
import ru.beltenix.data.EventObserver
import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.changeProgressVisibility
import ru.beltenix.deltaauto.closeBottomPanel
import ru.beltenix.deltaauto.openMenu
import ru.beltenix.deltaauto.showBottomPanel
import ru.beltenix.deltaauto.ui.main.MainViewModel
import ru.beltenix.deltaauto.ui.view.DeltaToolbar
import ru.beltenix.deltaauto.ui.view.SettingsSectionSwitcher
import ru.beltenix.deltaauto.ui.view.SettingsValueItem
import ru.beltenix.deltaauto.ui.view.SlideUpChooser
import ru.beltenix.deltaauto.ui.view.SlideUpDayChooser
import ru.beltenix.deltaauto.ui.view.SlideUpMessageDialog
import ru.beltenix.deltaauto.ui.view.SlideUpTimePicker
import ru.beltenix.deltaauto.visibleOrGone

/**
 * Both view models come from the activity's ViewModelStore, not the fragment's, so they outlive
 * this fragment and are shared with other fragments of the same activity.
 */
class AutoStartOptionsFragment : DaggerFragment() {

    /**
     * Filled by Dagger through DaggerFragment before onCreate, which needs it to build the view
     * models.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Internal rather than private, so classes in the same module can reach it, among them the
     * helpers that are handed this fragment.
     */
    internal lateinit var viewModel: AutoStartOptionsViewModel
    private lateinit var mainViewModel: MainViewModel

    /**
     * Each panel is rebuilt on every initUi call. Its callback closes the bottom panel first and
     * then forwards the picked value.
     */
    internal lateinit var mTimeoutChooser: SlideUpChooser
    internal lateinit var mTimePicker: SlideUpTimePicker
    internal lateinit var mDayChooser: SlideUpDayChooser
    internal lateinit var mVoltageChooser: SlideUpChooser

    /**
     * Created at the end of initUi. It is internal, so other classes in the module can reach it.
     */
    internal lateinit var mDialog: SlideUpMessageDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // init() runs on every creation of this fragment, even when the activity-scoped view model
        // already exists from an earlier visit.
        viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(AutoStartOptionsViewModel::class.java).apply {
            init()
        }
        mainViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(MainViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_auto_start_options, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If context is null, initUi is skipped but observe still runs, so the rows show
        // view-model values without any listeners.
        context?.let { initUi(it) }
        observe()
    }

    private fun initUi(context: Context) {
        setupToolbar()

        mTimeoutChooser = SlideUpChooser(context,
            getString(R.string.text_fragment_auto_start_options_duration_of_work),
            viewModel.mTimeoutEnums) {
            closeBottomPanel()
            viewModel.settingTimeout(it)
        }

        // The callback receives hours and minutes separately, and the view model stores them as a
        // pair.
        mTimePicker = SlideUpTimePicker(context) { hours, minutes ->
            closeBottomPanel()
            viewModel.setOnDaysTime(hours, minutes)
        }

        // Seeds the switch from the current value before any observer is attached.
        requireView().findViewById<SettingsSectionSwitcher>(R.id.mSettingOnDaysIsOn).setChecked(
            viewModel.settingOnDaysIsOn.value
        )

        mDayChooser = SlideUpDayChooser(context) {
            closeBottomPanel()
            viewModel.settingOnDays(it)
        }

        mVoltageChooser = SlideUpChooser(context,
            getString(R.string.text_fragment_auto_start_options_voltage_condition),
            viewModel.mVoltageEnums) {
            closeBottomPanel()
            viewModel.settingsOnVoltage(it)
        }

        requireView().findViewById<SettingsSectionSwitcher>(R.id.mSettingVoltageIsOn).setChecked(
            viewModel.settingsOnVoltageIsOn.value
        )

        // In demo mode both switches are disabled and no click or toggle listeners are attached.
        // All rows become read-only, though the panels are still built.
        if (viewModel.isDemoMode) {
            requireView().findViewById<SettingsSectionSwitcher>(R.id.mSettingOnDaysIsOn).apply {
                isEnabled = false
            }
            requireView().findViewById<SettingsSectionSwitcher>(R.id.mSettingVoltageIsOn).apply {
                isEnabled = false
            }
        } else {
            requireView().findViewById<SettingsSectionSwitcher>(R.id.mSettingOnDaysIsOn).setOnToggleSwitchListener {
                viewModel.settingOnDaysIsOn(it)
            }

            requireView().findViewById<SettingsValueItem>(R.id.mSettingTimeout).setOnClickListener {
                // With no stored timeout, the chooser preselects index 0. The timeout row, unlike
                // the others, opens regardless of any toggle.
                mTimeoutChooser.setSelected(viewModel.settingTimeout.value ?: 0)
                showBottomPanel(mTimeoutChooser)
            }

            requireView().findViewById<SettingsValueItem>(R.id.mSettingOnDayTime).setOnClickListener {
                // Taps are ignored unless scheduled start is on. A null value counts as off.
                if (viewModel.settingOnDaysIsOn.value == true) {
                    val c = Calendar.getInstance()
                    // Each part falls back on its own to the current clock. If no time is stored
                    // at 14:05, the picker opens at 14 and 5.
                    mTimePicker.setTime(viewModel.settingOnDaysTime.value?.first ?: c.get(Calendar.HOUR_OF_DAY),
                        viewModel.settingOnDaysTime.value?.second ?: c.get(Calendar.MINUTE))
                    showBottomPanel(mTimePicker)
                }
            }

            requireView().findViewById<SettingsValueItem>(R.id.mSettingOnDay).setOnClickListener {
                if (viewModel.settingOnDaysIsOn.value == true) {
                    // If no days are stored yet, the chooser opens with only today selected.
                    mDayChooser.setValues(
                        viewModel.settingOnDays.value ?: getDefaultDays()
                    )
                    showBottomPanel(mDayChooser)
                }
            }

            requireView().findViewById<SettingsSectionSwitcher>(R.id.mSettingVoltageIsOn).setOnToggleSwitchListener {
                viewModel.settingsOnVoltageIsOn(it)
            }

            requireView().findViewById<SettingsValueItem>(R.id.mSettingVoltage).setOnClickListener {
                if (viewModel.settingsOnVoltageIsOn.value == true) {
                    mVoltageChooser.setSelected(viewModel.settingsOnVoltage.value ?: 0)
                    showBottomPanel(mVoltageChooser)
                }
            }
        }

        mDialog = SlideUpMessageDialog(context)
    }

    // Today as a Monday-based day number (1 = Monday ... 7 = Sunday)
    private fun getDefaultDays(): List<Int> {
        val day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        // Worked example: Wednesday gives DAY_OF_WEEK 4, so the result is 3. Sunday gives 1, so
        // the SATURDAY constant 7 is used instead.
        return listOf(if (day != Calendar.SUNDAY) (day - 1) else Calendar.SATURDAY)
    }

    private fun setupToolbar() {
        requireView().findViewById<DeltaToolbar>(R.id.toolbar).run {
            setTitle(getString(R.string.title_fragment_auto_start_options_title))
            setOnBurgerClick { openMenu() }
            setOnBackClick { findNavController().popBackStack() }
        }
    }

    /**
     * LiveData sends its current value as soon as it is observed, so every row is filled at once
     * if the view model already holds data. Observers are tied to viewLifecycleOwner, so they stop
     * when the view is destroyed.
     */
    fun observe() {
        viewModel.progressVisibility.observe(viewLifecycleOwner, Observer { changeProgressVisibility(it) })

        viewModel.error.observe(viewLifecycleOwner, EventObserver(AutoStartOptionsErrorHandler(this)))

        viewModel.settingTimeoutName.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<SettingsValueItem>(R.id.mSettingTimeout)
                .setValue(it?: "")
        })

        // Null is treated as off. The same value drives the switch and the enabled state of the
        // time and day rows.
        viewModel.settingOnDaysIsOn.observe(viewLifecycleOwner, Observer { checked ->
            requireView().findViewById<SettingsSectionSwitcher>(R.id.mSettingOnDaysIsOn)
                .setChecked(checked == true)
            requireView().findViewById<SettingsValueItem>(R.id.mSettingOnDayTime)
                .setState(checked == true)
            requireView().findViewById<SettingsValueItem>(R.id.mSettingOnDay)
                .setState(checked == true)
        })

        // An empty or null name shows a prompt to pick a time instead of a blank row.
        viewModel.settingOnDaysTimeName.observe(viewLifecycleOwner, Observer { timeName ->
            requireView().findViewById<SettingsValueItem>(R.id.mSettingOnDayTime)
                .setValue(
                if (timeName.isNullOrEmpty())
                    getString(R.string.text_fragment_auto_start_options_time_select)
                else
                    timeName
            )
        })

        // An empty or null name shows a prompt to pick days instead.
        viewModel.settingOnDaysName.observe(viewLifecycleOwner, Observer { daysName ->
            requireView().findViewById<SettingsValueItem>(R.id.mSettingOnDay)
                .setValue(
                if (daysName.isNullOrEmpty())
                    getString(R.string.text_fragment_auto_start_options_retry_select)
                else
                    daysName
            )
        })

        viewModel.settingsOnVoltageIsOn.observe(viewLifecycleOwner, Observer { checked ->
            requireView().findViewById<SettingsSectionSwitcher>(R.id.mSettingVoltageIsOn)
                .setChecked(checked == true)
            requireView().findViewById<SettingsValueItem>(R.id.mSettingVoltage)
                .setState(checked == true)
        })

        // A non-empty name is put into a formatted string resource. Empty or null leaves the row
        // blank.
        viewModel.settingsOnVoltageName.observe(viewLifecycleOwner, Observer { vName ->
            requireView().findViewById<SettingsValueItem>(R.id.mSettingVoltage)
                .setValue(if (vName.isNullOrEmpty()) {
                    ""
                } else {
                    getString(R.string.text_fragment_auto_start_options_voltage_value, vName)
                })
        })

        // The value is a string resource id. Null, zero or a negative id shows an empty value
        // instead of calling getString.
        viewModel.settingComfort.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<SettingsValueItem>(R.id.mSettingTermParam)
                .setValue(if (it != null && it > 0)
                    getString(it)
                else
                    ""
            )
        })

        // The comfort switch is handled by a separate observer class, which receives the fragment.
        viewModel.settingComfortIsOn.observe(viewLifecycleOwner, ComfortIsOnObserver(this))

        viewModel.settingComfortVisible.observe(viewLifecycleOwner, Observer {
            // Both comfort rows are shown or hidden together from the same flag.
            requireView().findViewById<SettingsSectionSwitcher>(R.id.mSettingTerm).visibleOrGone(it)
            requireView().findViewById<SettingsValueItem>(R.id.mSettingTermParam).visibleOrGone(it)
        })

        mainViewModel.unreadNewsCount.observe(viewLifecycleOwner, Observer { count ->
            requireView().findViewById<DeltaToolbar>(R.id.toolbar).setNotifyCount(count or 0)
        })
    }

    /**
     * Dismisses any open bottom panel first, then leaves the screen by popping the navigation back
     * stack.
     */
    internal fun close() {
        closeBottomPanel()
        findNavController().popBackStack()
    }
}
