/*
 * Shows and edits the user's calling mode: VoIP or cellular, whether a key press is required, and
 * the cellular number used for cellular mode. All data goes through an activity-scoped
 * CallingModeViewModel: the fragment asks it to fetch the setting, sends user changes back through
 * setCallingModeSetting, and redraws the screen from its LiveData. The radios, the switch and the
 * swipe refresh all end in that same fetch-or-save call, and a progress dialog shown before each
 * call is hidden by whichever observer fires next. Tapping the number row opens a separate number
 * screen.
 */
package com.dortevik.mobile2.ui.home.more.calling.calling_mode

import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.databinding.BottomsheetLinksOpenerBinding
import com.dortevik.mobile2.databinding.FragmentCallingModeBinding
import com.dortevik.mobile2.ui.webview.LinksOpenerBottomSheetDialog
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.Constants.Companion.DialogType
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.errorUtils.ErrorHandler
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.mobile2.utils.showErrorToast
import java.util.Locale

/**
 * The setting lives in the shared view model, so any fragment in the same activity sees the same
 * model and LiveData.
 */
class CallingModeFragment : Fragment() {
    private val cslLogs = CoreKitHolder.coreKit.cslLogs
    private val callingModeViewModel: CallingModeViewModel by activityViewModels()
    /**
     * Assigned in onCreateView, so reading binding any earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _binding: FragmentCallingModeBinding
    private val binding get() = _binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fetch starts here, before any view exists. The observers are registered later
        // against viewLifecycleOwner, and LiveData hands its latest value to a new observer, so an
        // early result is still drawn.
        callingModeViewModel.getCallingModeSetting()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCallingModeBinding.inflate(inflater, container, false)
        // init runs before setListeners, so its setup of the radios and text triggers no tap
        // handling.
        init()
        setListeners()
        setupObserver()
        return binding.root
    }

    private fun init() {
        cslLogs.logUIScreen("Calling mode screen")
        FirebaseLogging.logUIScreen("Calling mode screen")
        binding.callingModeVoip.radio.isClickable = true
        binding.callingModeCellular.radio.isClickable = true
        binding.callingModeSwipeRefresh.setColorSchemeResources(com.dortevik.mobile2.R.color.tint_primary)
        binding.callingModeVoip.radio.text =
            getString(com.dortevik.sharedresources.R.string.VoIPLocalized)
        binding.callingModeCellular.radio.text =
            getString(com.dortevik.sharedresources.R.string.CellularLocalized)
        // Both radios stay disabled until the first Result.Success reaches the observer.
        setRadioButtonEnabled(false)
        binding.callingModeVoip.infoIconImageview.visibility = View.VISIBLE
        binding.callingModeCellular.infoIconImageview.visibility = View.VISIBLE
        CommonUtils.showProgressDialog(requireContext())
        // A non-empty cellularNumber in the shared view model is saved at once. It is sent with
        // the keypress and cellular-mode flags from the model's last known callingModeModel.
        if (callingModeViewModel.cellularNumber.isNotEmpty()) {
            callingModeViewModel.setCallingModeSetting(
                callingModeViewModel.callingModeModel.requireKeyPress,
                callingModeViewModel.cellularNumber,
                callingModeViewModel.callingModeModel.cellularMode
            )
        }
    }

    private fun setListeners() {
        // Checked-change listeners fire for code-driven changes as well as taps.
        // buttonView.isPressed separates the two, so the observer's calls to radio.isChecked
        // redraw the screen without saving again.
        binding.callingModeVoip.radio.setOnCheckedChangeListener { buttonView, isChecked ->
            cslLogs.logUITap("Calling mode voip radio button pressed", "Calling mode screen")
            FirebaseLogging.logUITap("Calling mode voip radio button pressed", "Calling mode screen")

            // This check runs on every change, even one made by code. Offline, it unchecks the
            // VoIP radio and returns before anything is saved.
            if (!CommonUtils.isNetworkAvailable(requireContext())) {
                binding.callingModeVoip.radio.isChecked = false
                showErrorToast(
                    requireContext(),
                    resources.getString(com.dortevik.sharedresources.R.string.NoInternetConnectionLocalized)
                )
                return@setOnCheckedChangeListener
            }

            if (isChecked) {
                binding.cellularLayout.visibility = View.GONE
                // The cellular radio is unchecked before the save below reads it. Tapping VoIP
                // therefore always sends cellularMode = false.
                binding.callingModeCellular.radio.isChecked = false
            }
            if (buttonView.isPressed) {
                CommonUtils.showProgressDialog(requireContext())
                callingModeViewModel.setCallingModeSetting(
                    binding.requireKeypressSwitch.isChecked,
                    callingModeViewModel.callingModeModel.cellularNumber,
                    binding.callingModeCellular.radio.isChecked
                )
            }
        }

        // Mirrors the VoIP listener, but here checking the radio shows cellularLayout, the row
        // that holds the number.
        binding.callingModeCellular.radio.setOnCheckedChangeListener { buttonView, isChecked ->
            cslLogs.logUITap("Calling mode cellular radio button pressed", "Calling mode screen")
            FirebaseLogging.logUITap(
                "Calling mode cellular radio button pressed",
                "Calling mode screen"
            )

            if (!CommonUtils.isNetworkAvailable(requireContext())) {
                binding.callingModeCellular.radio.isChecked = false
                showErrorToast(
                    requireContext(),
                    resources.getString(com.dortevik.sharedresources.R.string.NoInternetConnectionLocalized)
                )
                return@setOnCheckedChangeListener
            }
            if (isChecked) {
                binding.callingModeVoip.radio.isChecked = false
                binding.cellularLayout.visibility = View.VISIBLE
            }
            if (buttonView.isPressed) {
                // Cellular mode is saved only when the model already has a number. With an empty
                // number the radio stays checked on screen, nothing is sent, and a toast asks for
                // a number.
                if (callingModeViewModel.callingModeModel.cellularNumber.isNotEmpty()) {
                    CommonUtils.showProgressDialog(requireContext())
                    callingModeViewModel.setCallingModeSetting(
                        binding.requireKeypressSwitch.isChecked,
                        callingModeViewModel.callingModeModel.cellularNumber,
                        binding.callingModeCellular.radio.isChecked
                    )
                } else {
                    showErrorToast(
                        requireContext(),
                        resources.getString(com.dortevik.sharedresources.R.string.PleaseProvideCellularNumberLocalized)
                    )
                }

            }
        }

        binding.cellularNumberLayout.setOnClickListener {
            cslLogs.logUITap(
                "Calling mode cellular number layout pressed",
                "Calling mode screen"
            )
            FirebaseLogging.logUITap(
                "Calling mode cellular number layout pressed",
                "Calling mode screen"
            )
            launchCellularNumberScreen()
        }
        binding.callingModeVoip.infoIconImageview.setOnClickListener {
            cslLogs.logUITap(
                "Calling mode cellular number layout pressed",
                "Calling mode screen"
            )
            FirebaseLogging.logUITap(
                "Calling mode cellular number layout pressed",
                "Calling mode screen"
            )
            showVoipCellularDetail(false)
        }
        binding.callingModeCellular.infoIconImageview.setOnClickListener {
            cslLogs.logUITap("Calling mode voip info image pressed", "Calling mode screen")
            FirebaseLogging.logUITap("Calling mode voip info image pressed", "Calling mode screen")
            showVoipCellularDetail(true)
        }
        binding.callingModeSwipeRefresh.setOnRefreshListener {
            cslLogs.logUITap(
                "Calling mode cellular info image pressed",
                "Calling mode screen"
            )
            FirebaseLogging.logUITap(
                "Calling mode cellular info image pressed",
                "Calling mode screen"
            )
            callingModeViewModel.getCallingModeSetting()
        }
        binding.requireKeypressSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            cslLogs.logUITap(
                "Calling mode require keypress radio button pressed",
                "Calling mode screen"
            )
            FirebaseLogging.logUITap(
                "Calling mode require keypress radio button pressed",
                "Calling mode screen"
            )

            // Unlike the radios, this switch is checked for network only on a real tap. Code that
            // sets isChecked from the observer is never blocked.
            if (buttonView.isPressed && !CommonUtils.isNetworkAvailable(requireContext())) {
                binding.requireKeypressSwitch.isChecked = false
                showErrorToast(
                    requireContext(),
                    resources.getString(com.dortevik.sharedresources.R.string.NoInternetConnectionLocalized)
                )
                return@setOnCheckedChangeListener
            }
            if (buttonView.isPressed) {
                CommonUtils.showProgressDialog(requireContext())
                binding.requireKeypressSwitch.isChecked = isChecked
                // Sends the new keypress value with the current number and the cellular radio's
                // state, so the mode already on screen is kept.
                callingModeViewModel.setCallingModeSetting(
                    isChecked, callingModeViewModel.callingModeModel.cellularNumber,
                    binding.callingModeCellular.radio.isChecked
                )
            }
        }
    }

    private fun setupObserver() {
        callingModeViewModel.callingModeLiveData.observe(viewLifecycleOwner) { callingModeModel ->
            binding.callingModeSwipeRefresh.isRefreshing = false
            CommonUtils.hideProgressDialog()
            when (callingModeModel) {
                is Result.Success -> {
                    // The cast expects the success payload to be a CallingModeModel; any other
                    // type throws ClassCastException.
                    val callingModeModel = callingModeModel.data as CallingModeModel
                    setRadioButtonEnabled(true)
                    // Checking a radio here fires its listener with isPressed false. When the
                    // network check passes, that listener unchecks the other radio and shows or
                    // hides cellularLayout, without saving.
                    if (callingModeModel.cellularMode) {
                        binding.callingModeCellular.radio.isChecked = true
                        binding.cellularLayout.visibility = View.VISIBLE
                    } else {
                        binding.callingModeVoip.radio.isChecked = true
                    }
                    if (callingModeModel.cellularNumber.isEmpty()) {
                        binding.cellularNumber.text =
                            requireContext().resources.getString(com.dortevik.sharedresources.R.string.PleaseEnterValidCellularNumberLocalized)
                    } else {
                        // The number is formatted for the device's country. For a US locale,
                        // 2125550123 shows as (212) 555-0123.
                        binding.cellularNumber.text =
                            PhoneNumberUtils.formatNumber(
                                callingModeModel.cellularNumber,
                                Locale.getDefault().country
                            )
                    }
                    // The observer sets the switch without a tap, so its listener skips both the
                    // network check and the save.
                    binding.requireKeypressSwitch.isChecked = callingModeModel.requireKeyPress
                }

                is Result.Error -> {
                    // Other Result types, such as a loading state, leave the screen unchanged.
                    showErrorMessage(callingModeModel.errorCode)
                }

                else -> {}
            }
        }
        // Only Result.Error values reach the user from this stream; anything else just clears the
        // spinner and dialog.
        callingModeViewModel.errorLiveData.observe(viewLifecycleOwner) { errorMessage ->
            binding.callingModeSwipeRefresh.isRefreshing = false
            CommonUtils.hideProgressDialog()
            when (errorMessage) {
                is Result.Error -> {
                    showErrorMessage(errorMessage.errorCode)
                }

                else -> {}
            }
        }
        // The saved flag's value is ignored; any emission only ends the progress dialog.
        callingModeViewModel.isCallingModeOptionSavedLiveData().observe(viewLifecycleOwner) {
            CommonUtils.hideProgressDialog()
        }
    }

    private fun showErrorMessage(errorCode: Int) {
        // Maps a numeric error code to localized text. An empty string means no message is known,
        // and then no toast appears.
        val errorMessageKey = ErrorHandler.getLocalizedKeyFromErrorCode(errorCode,
            requireContext())
        if (errorMessageKey.isNotEmpty()) {
            showErrorToast(requireContext(), errorMessageKey)
        }
    }

    /**
     * Builds a fresh bottom sheet on each tap. The VoIP info icon passes false and the cellular
     * icon passes true, which picks the DialogType.
     */
    private fun showVoipCellularDetail(isCellularMode: Boolean) {
        val binding = BottomsheetLinksOpenerBinding.inflate(layoutInflater)
        val voipCellularDialog = LinksOpenerBottomSheetDialog(requireContext(), binding,
            if (isCellularMode) DialogType.CELLULAR else DialogType.VOIP)
        // The sheet is set to expand with an automatic peek height before its content is set and
        // it is shown.
        CommonUtils.expandBottomSheetDialogWithAutoPeekHeight(voipCellularDialog)
        voipCellularDialog.setContentView(binding.root)
        voipCellularDialog.show()
    }

    private fun launchCellularNumberScreen() {
        // The number screen gets a false flag, the localized calling-mode title and the current
        // number. An empty number is passed as it is.
        val actionCallingModeToCellular =
            CallingModeFragmentDirections.actionCallingModeFragmentToCellularAndExternalNumberFragment(
                false, resources.getString(com.dortevik.sharedresources.R.string.CallingModeLocalized),
                callingModeViewModel.callingModeModel.cellularNumber
            )
        findNavController().navigate(actionCallingModeToCellular)
    }

    /**
     * Toggles both radios together, so they are enabled or disabled as a pair.
     */
    private fun setRadioButtonEnabled(
        isEnabled: Boolean
    ) {
        binding.callingModeVoip.radio.isEnabled = isEnabled
        binding.callingModeCellular.radio.isEnabled = isEnabled
    }
}
