/*
 * Shows and edits the quiet-hours settings: an on/off switch, a simple schedule with one start and
 * end hour for every day, an advanced schedule with one entry per day in a list, and the blocked
 * call type. Data flows from the LiveData of the activity-scoped QuietHoursViewModel into
 * refreshUIStates, which sets the switch, radios, chips and adapter. User taps go back through the
 * view model's change calls; each first shows a progress dialog, which the next model emission or
 * save-failed event hides. Hours travel as 0..23 integers, and the chips and picker only convert
 * them to and from 12- or 24-hour text.
 */
package com.dortevik.mobile2.ui.home.more.quiet_hours

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.FragmentQuietHoursBinding
import com.dortevik.mobile2.utils.DateTimeUtils
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.errorUtils.ErrorHandler
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.mobile2.utils.showErrorToast
import com.dortevik.mobile2.widget.ProgressDialog
import com.dortevik.oomakitwrapper.models.QuietHoursUIModel
import java.util.Locale

class QuietHoursFragment : Fragment() {

    private lateinit var _binding: FragmentQuietHoursBinding
    /**
     * Reads the binding set in onCreateView; any access before inflation throws because the
     * lateinit is unset.
     */
    private val binding get() = _binding

    private lateinit var advancedScheduleAdapter: AdvancedScheduleAdapter
    private val cslLogs = CoreKitHolder.coreKit.cslLogs
    /**
     * Scoped to the activity, so the loaded model and block type outlive this fragment, including
     * while the blocking-preferences screen is open.
     */
    private val quietHoursViewModel: QuietHoursViewModel by activityViewModels()
    /**
     * Read from the system setting on every model emission, before refreshUIStates formats the
     * chips; it is false until the first emission arrives.
     */
    private var is24HoursFormat: Boolean = false
    /**
     * The block type last shown; it is handed to the view model before navigating to the
     * blocking-preferences screen.
     */
    private var currentBlockType: BlockType = BlockType.INCOMING_OUTGOING

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The load starts before any view exists; the dialog stays up until the observer set in
        // onCreateView receives the result.
        showProgressDialog()
        quietHoursViewModel.refreshQuietHoursData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentQuietHoursBinding.inflate(inflater, container, false)
        init()
        initAdvancedScheduleAdapter()
        setListeners()
        setObservers()
        return binding.root
    }

    private fun init() {
        cslLogs.logUIScreen("Quiet hours screen")
        FirebaseLogging.logUIScreen("Quiet hours screen")
        binding.quietHoursSwipeRefreshLayout.setColorSchemeResources(R.color.tint_primary)
        binding.quietHoursSwipeRefreshLayout.isRefreshing = false
        // Applies the switch's inflated state, so the schedule sections start dimmed and hidden
        // until a loaded model turns the switch on.
        enableDisableSimpleAndAdvancedSchedule(binding.quietHoursSwitch.isChecked)
        binding.simpleScheduleRadio.isClickable = true
        binding.advancedScheduleRadio.isClickable = true
        binding.scheduleInfoTextView.visibility = View.GONE
    }

    private fun initAdvancedScheduleAdapter() {
        advancedScheduleAdapter = AdvancedScheduleAdapter(requireContext(), onTimeClick@{
            cslLogs.logUITap("Advanced schedule on time pressed", "Quiet hours screen")
            FirebaseLogging.logUITap("Advanced schedule on time pressed", "Quiet hours screen")
            // A timeType other than START or END returns from the lambda before any dialog opens.
            pickTime(true, when (it.timeType) {
                TimeType.START -> it.startHour
                TimeType.END -> it.endHour
                else -> return@onTimeClick
            }) { hour ->
                advancedScheduleAdapter.updateTime(it.position, it.timeType, hour)
                changeAdvancedSchedule(it, hour)
            }
        }, {
            cslLogs.logUITap("Advanced schedule on day checkbox pressed", "Quiet hours screen")
            FirebaseLogging.logUITap("Advanced schedule on day checkbox pressed", "Quiet hours screen")
            // A checkbox toggle passes no new hour, so both of the row's current hours are sent
            // along with its new isSelected value.
            changeAdvancedSchedule(it)
        })
        binding.advancedScheduleRecyclerView.adapter = advancedScheduleAdapter
    }

    private fun setListeners() {
        // isPressed is true only for a real tap. When refreshUIStates sets isChecked, this
        // listener still fires but sends no save, and it only updates the enabled look.
        binding.quietHoursSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                cslLogs.logUITap("Quiet hours switch pressed", "Quiet hours screen")
                FirebaseLogging.logUITap("Quiet hours switch pressed", "Quiet hours screen")
                showProgressDialog()
                // The same flag is passed for both arguments, so one tap turns blocking of both
                // directions on or off together.
                quietHoursViewModel.changeQuietHours(isChecked, isChecked)
            }
            enableDisableSimpleAndAdvancedSchedule(isChecked)
        }

        binding.simpleScheduleRadio.setOnCheckedChangeListener { buttonView, _ ->
            if (buttonView.isPressed) {
                cslLogs.logUITap("Simple schedule radio button pressed", "Quiet hours screen")
                FirebaseLogging.logUITap("Simple schedule radio button pressed", "Quiet hours screen")
                // Pressing the simple radio clears the advanced one and saves the hours currently
                // shown on the two chips.
                binding.advancedScheduleRadio.isChecked = false
                changeSimpleSchedule()
            }
            updateScheduleVisibility()
        }

        binding.advancedScheduleRadio.setOnCheckedChangeListener { buttonView, _ ->
            if (buttonView.isPressed) {
                cslLogs.logUITap("Advanced schedule radio button pressed", "Quiet hours screen")
                FirebaseLogging.logUITap("Advanced schedule radio button pressed", "Quiet hours screen")
                // Only the simple radio is cleared here; this listener makes no save call.
                binding.simpleScheduleRadio.isChecked = false
            }
            updateScheduleVisibility()
        }

        binding.simpleScheduleStartTimeChip.setOnClickListener {
            cslLogs.logUITap("Simple schedule start time chip pressed", "Quiet hours screen")
            FirebaseLogging.logUITap("Simple schedule start time chip pressed", "Quiet hours screen")
            // The chip's displayed text is parsed back to a 0..23 hour so that the picker opens on
            // the current value.
            pickTime(
                false,
                DateTimeUtils.parseTimeTo24Hour(binding.simpleScheduleStartTimeChip.text.toString(), is24HoursFormat)
            ) {
                // The chip text is set before the save, so changeSimpleSchedule also parses the
                // new value from it; the explicit start hour takes precedence over that parse.
                binding.simpleScheduleStartTimeChip.text = DateTimeUtils.formatTimeInHour(it, is24HoursFormat)
                changeSimpleSchedule(startHour = it)
            }
        }

        binding.simpleScheduleEndTimeChip.setOnClickListener {
            cslLogs.logUITap("Simple schedule end time chip pressed", "Quiet hours screen")
            FirebaseLogging.logUITap("Simple schedule end time chip pressed", "Quiet hours screen")
            pickTime(
                false,
                DateTimeUtils.parseTimeTo24Hour(binding.simpleScheduleEndTimeChip.text.toString(), is24HoursFormat)
            ) {
                binding.simpleScheduleEndTimeChip.text = DateTimeUtils.formatTimeInHour(it, is24HoursFormat)
                changeSimpleSchedule(endHour = it)
            }
        }

        binding.blockingPreferencesLayout.setOnClickListener {
            cslLogs.logUITap("Blocking preferences layout pressed", "Quiet hours screen")
            FirebaseLogging.logUITap("Blocking preferences layout pressed", "Quiet hours screen")
            // The current type is stored in the shared view model before navigation, so the next
            // screen can read it; blockingTypeLiveData later reports any change made there.
            quietHoursViewModel.setBlockType(currentBlockType)
            val action =
                QuietHoursFragmentDirections.actionQuietHoursFragmentToBlockingPreferencesFragment(false)
            findNavController().navigate(action)
        }

        binding.quietHoursSwipeRefreshLayout.setOnRefreshListener {
            quietHoursViewModel.refreshQuietHoursData()
        }
    }

    private fun setObservers() {
        quietHoursViewModel.quietHoursModelLiveData.observe(viewLifecycleOwner) {
            // Every result, success or error, ends the pull-to-refresh spinner and the progress
            // dialog.
            binding.quietHoursSwipeRefreshLayout.isRefreshing = false
            is24HoursFormat = DateTimeUtils.is24HourFormat(requireContext())
            hideProgressDialog()
            when (it) {
                is Result.Success -> {
                    // The cast assumes that a success from this LiveData always carries a
                    // QuietHoursUIModel.
                    refreshUIStates(it.data as QuietHoursUIModel)
                }

                is Result.Error -> {
                    // An error result hides the progress dialog above and shows the error; a
                    // failed load is not requested again, so an offline screen does not loop.
                    showErrorMessage(it.errorCode)
                }
            }
        }

        quietHoursViewModel.blockingTypeLiveData.observe(viewLifecycleOwner) {
            showBlockingPreferenceType(it)
        }

        // A failed save restores the screen from the returned model (a null model only hides the
        // dialog) and requests the stored data again once.
        quietHoursViewModel.onQuietHoursSaveFailedEvent.observe(viewLifecycleOwner) {
            ProgressDialog.hide()
            if (it != null) {
                refreshUIStates(it)
            }
            quietHoursViewModel.refreshQuietHoursData()
        }
    }

    private fun refreshUIStates(quietHoursModel: QuietHoursUIModel) {
        binding.scheduleInfoTextView.visibility = View.VISIBLE
        // The switch is on when either direction is blocked. It is set before the radios because
        // updateScheduleVisibility, which runs from their listeners, reads the switch.
        binding.quietHoursSwitch.isChecked =
            quietHoursModel.inboundBlocked || quietHoursModel.outboundBlocked
        // The simple radio is chosen only when the model says simple and quiet hours are on;
        // otherwise the advanced radio is checked for now and may be cleared below.
        if (quietHoursModel.isSimpleSchedule && binding.quietHoursSwitch.isChecked) {
            binding.simpleScheduleRadio.isChecked = true
            binding.advancedScheduleRadio.isChecked = false
        } else {
            binding.simpleScheduleRadio.isChecked = false
            binding.advancedScheduleRadio.isChecked = true
        }
        // The chips show the first schedule entry's hours; with an empty schedule they keep their
        // previous text.
        if (quietHoursModel.schedule.isNotEmpty()) {
            binding.simpleScheduleStartTimeChip.text = DateTimeUtils.formatTimeInHour(
                quietHoursModel.schedule[0].startHour,
                is24HoursFormat
            )
            binding.simpleScheduleEndTimeChip.text = DateTimeUtils.formatTimeInHour(
                quietHoursModel.schedule[0].endHour,
                is24HoursFormat
            )
        }
        // With quiet hours off, neither radio stays checked, which hides both schedule sections,
        // and the info text is dimmed to half opacity.
        if (!binding.quietHoursSwitch.isChecked) {
            binding.callTypeTextView.text = ""
            binding.simpleScheduleRadio.isChecked = false
            binding.advancedScheduleRadio.isChecked = false
            binding.scheduleInfoTextView.alpha = 0.5f
            binding.scheduleInfoTextView.text = requireContext().resources.getString(com.dortevik.sharedresources.R.string.ScheduleInfoLocalized)
        } else {
            // Only both directions blocked maps to INCOMING_OUTGOING; any other mix, including
            // outbound-only, is shown as INCOMING.
            showBlockingPreferenceType(if (quietHoursModel.inboundBlocked && quietHoursModel.outboundBlocked) {
                BlockType.INCOMING_OUTGOING
            } else {
                BlockType.INCOMING
            })
        }
        advancedScheduleAdapter.updateScheduleDays(quietHoursModel.schedule)
    }

    private fun showBlockingPreferenceType(blockType: BlockType) {
        currentBlockType = blockType
        // Each branch sets the info text as a side effect and returns the label for the call type.
        val typeString: String = when (blockType) {
            BlockType.INCOMING -> {
                binding.scheduleInfoTextView.text = requireContext().resources.getString(com.dortevik.sharedresources.R.string.ScheduleIncomingInfoLocalized)
                requireContext().resources.getString(com.dortevik.sharedresources.R.string.IncomingCallsLocalized)
            }
            BlockType.INCOMING_OUTGOING -> {
                binding.scheduleInfoTextView.text = requireContext().resources.getString(com.dortevik.sharedresources.R.string.ScheduleInOutInfoLocalized)
                requireContext().resources.getString(com.dortevik.sharedresources.R.string.IncomingAndOutgoingCallsLocalized)
            }
        }
        binding.scheduleInfoTextView.alpha = 1f
        binding.callTypeTextView.text = typeString
    }

    private fun showErrorMessage(errorCode: Int) {
        val context = requireContext()
        val errorKey = ErrorHandler.getLocalizedKeyFromErrorCode(
            errorCode,
            context
        )
        // An error code with no localized key yields an empty string, and then no toast is shown.
        if (errorKey.isNotEmpty()) {
            showErrorToast(requireContext(), errorKey)
        }
    }

    private fun showTimePickerDialog(
        isAdvancedSchedule: Boolean,
        currentHour: Int,
        onTimeSelected: (Int) -> Unit
    ) {
        // Inflated with a null parent because the dialog supplies its own container.
        val dialogView = layoutInflater.inflate(R.layout.dialog_time_picker, null)

        val hourPicker = dialogView.findViewById<NumberPicker>(R.id.hourPicker)
        val amPmPicker = dialogView.findViewById<NumberPicker>(R.id.amPmPicker)

        val hourDisplayValues = getHourDisplayValues()

        hourPicker.minValue = 0
        // Picker indexes run 0..23 in 24-hour mode and 0..11 in 12-hour mode. In 24-hour mode the
        // index equals the hour, and in 12-hour mode it is the hour minus one.
        hourPicker.maxValue = hourDisplayValues.size - 1
        hourPicker.displayedValues = hourDisplayValues
        hourPicker.wrapSelectorWheel = false

        if (is24HoursFormat) {
            amPmPicker.visibility = View.GONE
        } else {
            amPmPicker.visibility = View.VISIBLE
            amPmPicker.minValue = 0
            amPmPicker.maxValue = 1
            // Index 0 is AM and 1 is PM, the mapping that getSelectedHour and setHourToPicker rely
            // on.
            amPmPicker.displayedValues = arrayOf("AM","PM")
            amPmPicker.wrapSelectorWheel = false
        }

        // Must run after min, max and displayed values are set, or the picker rejects or clamps
        // the value.
        setHourToPicker(hourPicker, amPmPicker, currentHour)

        MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogTheme)
            .setTitle(getTimePickerDialogTitle(isAdvancedSchedule))
            .setView(dialogView)
            .setPositiveButton(requireContext().resources.getString(com.dortevik.sharedresources.R.string.OkLocalized)) { _, _ ->
                val selectedHour = getSelectedHour(hourPicker, amPmPicker)
                // Cancel has no listener, so dismissing the dialog never calls onTimeSelected.
                onTimeSelected(selectedHour)
            }
            .setNegativeButton(requireContext().resources.getString(com.dortevik.sharedresources.R.string.CancelLocalized), null)
            .create()
            .show()
    }

    private fun enableDisableSimpleAndAdvancedSchedule(enable: Boolean) {
        // Off means half opacity, a gray background and disabled radios; the sections stay in
        // place but cannot be chosen.
        val alpha = if (enable) 1f else 0.5f
        val colorResource = if (enable) {
            R.color.card_android_modal
        } else {
            R.color.back_gray_android_nav2
        }
        val color = ContextCompat.getColor(requireContext(), colorResource)

        binding.simpleScheduleLayout.alpha = alpha
        binding.advancedScheduleLayout.alpha = alpha
        binding.simpleScheduleLayout.setBackgroundColor(color)
        binding.advancedScheduleLayout.setBackgroundColor(color)

        binding.simpleScheduleRadio.isEnabled = enable
        binding.advancedScheduleRadio.isEnabled = enable

        updateScheduleVisibility()
    }

    private fun updateScheduleVisibility() {
        val quietHoursEnabled = binding.quietHoursSwitch.isChecked
        // Each section shows only when the switch is on and its radio is checked, so with both
        // radios cleared neither list nor hour row appears.
        val isSimpleSchedule = quietHoursEnabled && binding.simpleScheduleRadio.isChecked
        val isAdvancedSchedule = quietHoursEnabled && binding.advancedScheduleRadio.isChecked

        binding.simpleScheduleDivider.isVisible = isSimpleSchedule
        binding.everydayLayout.isVisible = isSimpleSchedule

        binding.advancedScheduleDivider.isVisible = isAdvancedSchedule
        binding.advancedScheduleRecyclerView.isVisible = isAdvancedSchedule

        // Blocking preferences depend only on the switch, not on which schedule is chosen.
        binding.blockingPreferencesLayout.isVisible = quietHoursEnabled
    }

    private fun changeSimpleSchedule(startHour: Int? = null, endHour: Int? = null) {
        val parsedStartHour = DateTimeUtils.parseTimeTo24Hour(
            binding.simpleScheduleStartTimeChip.text.toString(),
            is24HoursFormat
        )
        val parsedEndHour = DateTimeUtils.parseTimeTo24Hour(
            binding.simpleScheduleEndTimeChip.text.toString(),
            is24HoursFormat
        )
        // A passed hour replaces the value parsed from its chip, and the other side keeps its
        // parsed value; for example, startHour 22 with the end chip at 7 sends 22 and 7.
        val startHourUpdated = startHour ?: parsedStartHour
        val endHourUpdated = endHour ?: parsedEndHour
        showProgressDialog()
        quietHoursViewModel.changeSimpleScheduleHour(startHourUpdated, endHourUpdated)
    }

    private fun changeAdvancedSchedule(action: AdvancedScheduleDayAction, newHour: Int? = null) {
        // newHour replaces only the side named by timeType; for example, START with newHour 9 on a
        // row of 8 to 17 sends 9 and 17.
        val startHourUpdated = when {
            action.timeType == TimeType.START && newHour != null -> newHour
            else -> action.startHour
        }
        val endHourUpdated = when {
            action.timeType == TimeType.END && newHour != null -> newHour
            else -> action.endHour
        }
        showProgressDialog()
        quietHoursViewModel.changeAdvancedSchedule(
            action.weekDay,
            startHourUpdated,
            endHourUpdated,
            action.isSelected
        )
    }

    private fun pickTime(isAdvanced: Boolean, currentHour: Int, onSelected: (Int) -> Unit) {
        // The selected hour is passed through unchanged as a 0..23 value.
        showTimePickerDialog(isAdvanced, currentHour) { selectedHour ->
            onSelected(selectedHour)
        }
    }

    /**
     * True gives the per-day title used by the advanced list, false the every-day title used by
     * the simple chips.
     */
    private fun getTimePickerDialogTitle(isDifferentTime: Boolean): String {
        return if (isDifferentTime) {
            getString(com.dortevik.sharedresources.R.string.SetDifferentAvailableHoursDayLocalized)
        } else {
            getString(com.dortevik.sharedresources.R.string.UseSameAvailableHoursEveryDayLocalized)
        }
    }

    private fun getHourDisplayValues(): Array<String> {
        val locale = Locale.getDefault()

        val range = if (is24HoursFormat) 0..23 else 1..12
        // 24-hour labels are zero-padded ("07:00"), and 12-hour labels are not ("7:00").
        val format = if (is24HoursFormat) "%02d:00" else "%d:00"

        return range.map { String.format(locale, format, it) }.toTypedArray()
    }

    // In 12-hour mode the hour picker index 0..11 stands for 1..12 and is converted to 0..23.
    private fun getSelectedHour(hourPicker: NumberPicker, amPmPicker: NumberPicker): Int {
        val hourIndex = hourPicker.value
        return if (is24HoursFormat) {
            hourIndex
        } else {
            val baseHour = hourIndex + 1
            val isPM = amPmPicker.value == 1
            when {
                // 12 AM is midnight (0) and 12 PM stays 12; for example, index 2 with PM gives
                // base 3, and 3 + 12 = 15.
                baseHour == 12 && !isPM -> 0
                baseHour == 12 -> 12
                isPM -> baseHour + 12
                else -> baseHour
            }
        }
    }

    private fun setHourToPicker(hourPicker: NumberPicker, amPmPicker: NumberPicker, hour: Int) {
        if (is24HoursFormat) {
            hourPicker.value = hour
        } else {
            // Reverses getSelectedHour. For example, 0 becomes 12 AM (index 11), 15 becomes 3 PM
            // (index 2), and 12 stays 12 PM (index 11).
            val isPM = hour >= 12
            var selectedHour = hour

            selectedHour = when {
                selectedHour == 0 -> 12
                selectedHour > 12 -> selectedHour - 12
                else -> selectedHour
            }

            hourPicker.value = selectedHour - 1
            amPmPicker.value = if (isPM) 1 else 0
        }
    }

    private fun showProgressDialog() {
        // Uses the child fragment manager, so the dialog is tied to this fragment; the hide call
        // takes no manager.
        ProgressDialog.show(childFragmentManager)
    }

    private fun hideProgressDialog() {
        ProgressDialog.hide()
    }
}
