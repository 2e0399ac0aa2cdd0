/*
 * Drives the blocking-preferences screen, where the user picks whether blocking covers incoming
 * calls only or incoming and outgoing calls, and can open per-category treatment screens. A radio
 * tap shows a progress dialog, sends the choice to the activity-scoped QuietHoursViewModel and
 * sets its block type. The blockType LiveData then re-checks the radios, and the next quiet-hours
 * model emission hides the dialog. The navigation argument decides whether the treatment section
 * is shown.
 */
package com.dortevik.mobile2.ui.home.more.quiet_hours

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.FragmentBlockingPreferencesBinding
import com.dortevik.mobile2.ui.home.more.call_blocking.CallBlockingTreatmentType
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.widget.ProgressDialog
import com.dortevik.oomakitwrapper.OomaCSLLogs

class BlockingPreferencesFragment : Fragment() {

    private val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs
    /**
     * Scoped to the activity, so other fragments in the same activity share this instance and the
     * block type it holds.
     */
    private val quietHoursViewModel: QuietHoursViewModel by activityViewModels()
    /**
     * Reading binding before onCreateView assigns this throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _binding: FragmentBlockingPreferencesBinding
    private val binding get() = _binding
    private val args: BlockingPreferencesFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must exist before the next three calls, since each of them reads binding.
        _binding = FragmentBlockingPreferencesBinding.inflate(inflater, container, false)
        init()
        setObservers()
        setOnClickListeners()
        return binding.root
    }

    private fun init() {
        cslLogs.logUIScreen("Blocking preferences screen")
        FirebaseLogging.logUIScreen("Blocking preferences screen")
        // When the screen is opened for call blocking, the treatment section and its divider are
        // shown and the heading gets a different style. Otherwise both are set to GONE, so they
        // take no layout space.
        if(args.isCallBlockingPreference){
            binding.whichCallsBlockedTextView.setTextAppearance(R.style.TextStyleBoldTretinaryFontSize16)
            binding.divider1.visibility = View.VISIBLE
            binding.treatmentLayout.visibility = View.VISIBLE
        }else{
            binding.whichCallsBlockedTextView.setTextAppearance(R.style.TextStyleBoldFont16Secondary)
            binding.divider1.visibility = View.GONE
            binding.treatmentLayout.visibility = View.GONE
        }
        binding.incomingCalls.radio.isClickable = true
        binding.incomingOutgoingCalls.radio.isClickable = true
        binding.blockingPreferencesRefreshLayout.setColorSchemeResources(R.color.tint_primary)
        binding.incomingCalls.radio.text = requireContext().resources.getString(com.dortevik.sharedresources.R.string.IncomingCallsLocalized)
        binding.incomingOutgoingCalls.radio.text = requireContext().resources.getString(com.dortevik.sharedresources.R.string.IncomingAndOutgoingCallsLocalized)
    }

    private fun setObservers() {
        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed. Each
        // emission rewrites the checked state of both radios.
        quietHoursViewModel.blockingTypeLiveData.observe(this.viewLifecycleOwner) {
            refreshUI(it)
        }
        // The value is ignored, and any emission dismisses the dialog shown by a radio tap. This
        // is the only place in this class that hides it.
        quietHoursViewModel.quietHoursModelLiveData.observe(this.viewLifecycleOwner) {
            ProgressDialog.hide()
        }
    }

    private fun setOnClickListeners() {
        binding.incomingCalls.radio.setOnCheckedChangeListener { compoundButton, b ->
            if (compoundButton.isPressed) {
                cslLogs.logUITap("Incoming calls radio button pressed", "Blocking preferences screen")
                FirebaseLogging.logUITap("Incoming calls radio button pressed", "Blocking preferences screen")
                ProgressDialog.show(childFragmentManager)
                // Incoming-only sends the checked state with false as the second flag, for example
                // (true, false). The other radio sends the checked state twice, for example (true,
                // true).
                quietHoursViewModel.changeBlockingPreferences(
                    b,
                    false
                )
                quietHoursViewModel.setBlockType(BlockType.INCOMING)
            }
        }

        binding.incomingOutgoingCalls.radio.setOnCheckedChangeListener { compoundButton, b ->
            if (compoundButton.isPressed) {
                cslLogs.logUITap("Incoming_Outgoing calls radio button pressed", "Blocking preferences screen")
                FirebaseLogging.logUITap("Incoming_Outgoing calls radio button pressed", "Blocking preferences screen")
                ProgressDialog.show(childFragmentManager)
                quietHoursViewModel.changeBlockingPreferences(
                    b,
                    b
                )
                quietHoursViewModel.setBlockType(BlockType.INCOMING_OUTGOING)
            }
        }

        binding.numberNotInCircleLayout.setOnClickListener {
            cslLogs.logUITap("Number not in circle button pressed", "Blocking preferences screen")
            FirebaseLogging.logUITap("Number not in circle button pressed", "Blocking preferences screen")
            // The title and summary strings are resolved here from the treatment type and passed
            // as navigation arguments. The last argument is false for this and the next two rows.
            findNavController().navigate(BlockingPreferencesFragmentDirections.actionBlockingPreferenceFragmentToCallBlockingTreatmentFragments(
                getString(CallBlockingTreatmentType.NumberNotInTrusted.titleRes), getString(CallBlockingTreatmentType.NumberNotInTrusted.summaryRes),false
            ))
        }

        binding.anonymousCallersLayout.setOnClickListener {
            cslLogs.logUITap("Anonymous callers button pressed", "Blocking preferences screen")
            FirebaseLogging.logUITap("Anonymous callers button pressed", "Blocking preferences screen")
            findNavController().navigate(BlockingPreferencesFragmentDirections.actionBlockingPreferenceFragmentToCallBlockingTreatmentFragments(
                getString(CallBlockingTreatmentType.AnonymousCaller.titleRes), getString(CallBlockingTreatmentType.AnonymousCaller.summaryRes),false
            ))
        }

        binding.suspectedSpammersLayout.setOnClickListener {
            cslLogs.logUITap("Suspected spammers button pressed", "Blocking preferences screen")
            FirebaseLogging.logUITap("Suspected spammers button pressed", "Blocking preferences screen")
            findNavController().navigate(BlockingPreferencesFragmentDirections.actionBlockingPreferenceFragmentToCallBlockingTreatmentFragments(
                getString(CallBlockingTreatmentType.SuspectedSpammer.titleRes), getString(CallBlockingTreatmentType.SuspectedSpammer.summaryRes),false
            ))
        }

        binding.namesAndNumbersLayout.setOnClickListener {
            cslLogs.logUITap("Names and numbers button pressed", "Blocking preferences screen")
            FirebaseLogging.logUITap("Names and numbers button pressed", "Blocking preferences screen")
            // Only the names-and-numbers row passes true as the last navigation argument.
            findNavController().navigate(BlockingPreferencesFragmentDirections.actionBlockingPreferenceFragmentToCallBlockingTreatmentFragments(
                getString(CallBlockingTreatmentType.NamesAndNumber.titleRes), getString(CallBlockingTreatmentType.NamesAndNumber.summaryRes), true
                ))
        }
    }

    private fun refreshUI(blockType: BlockType) {
        // INCOMING or INCOMING_OUTGOING checks exactly one radio, and any other BlockType value
        // leaves both unchecked.
        binding.incomingCalls.radio.isChecked = blockType == BlockType.INCOMING
        binding.incomingOutgoingCalls.radio.isChecked = blockType == BlockType.INCOMING_OUTGOING
    }
}
