/*
 * Shows the conditional call-forward modes as a single-choice list and reports the user's pick to
 * a view model shared across the activity. onCreateView inflates the binding and then runs init,
 * which logs the screen, loads the mode labels and marks the one passed in through navigation
 * arguments. A tap maps the tapped label back to its mode key and hands it to
 * CallForwardViewModel, so other screens of the same activity see the change.
 */
package com.dortevik.mobile2.ui.home.more.calling.call_forward

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.databinding.FragmentListPrefrenceBinding
import com.dortevik.mobile2.ui.home.more.PreferenceAdapter
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.PreferenceUtils
import com.dortevik.mobile2.utils.PreferenceUtils.CallForwardMode
import com.dortevik.oomakitwrapper.OomaCSLLogs

class ConditionalForwardFragment : Fragment() {

    private lateinit var _binding: FragmentListPrefrenceBinding
    private val binding get() = _binding
    private lateinit var preferenceAdapter: PreferenceAdapter
    private val args: ConditionalForwardFragmentArgs by navArgs()

    private val callForwardViewModel: CallForwardViewModel by activityViewModels()

    private val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must be set before init runs, since init and the binding getter read this
        // lateinit field and would throw if it were unset.
        _binding = FragmentListPrefrenceBinding.inflate(inflater, container, false)

        init()
        return binding.root
    }

    private fun init() {
        cslLogs.logUIScreen("Conditional forward screen")
        FirebaseLogging.logUIScreen("Conditional forward screen")
        val conditionalForwardMode = args.conditionalMode
        val linearLayoutManager = LinearLayoutManager(context)
        binding.conditionalForwardRecyclerview.layoutManager = linearLayoutManager
        val conditionalListString = PreferenceUtils.getCallForwardModeList(requireContext())
        // indexOf compares the navigation argument with the displayed labels, so the argument must
        // be a label, not a key; a value not in the list gives -1.
        val index = conditionalListString.indexOf(conditionalForwardMode)
        preferenceAdapter = PreferenceAdapter(
            conditionalListString,
            index
        ) {
            // The adapter reports a position, which is turned back into its label here before
            // mapping it to a key.
            onConditionalForwardModeClicked(conditionalListString[it])
        }
        binding.conditionalForwardRecyclerview.adapter = preferenceAdapter
    }

    private fun onConditionalForwardModeClicked(cffs: String?) {
        callForwardViewModel.updateSelectedCallForwardMode(setMode(cffs))
    }

    // Maps the displayed mode label to its key; unknown labels give an empty key.
    private fun setMode(cffs: String?): String {
        return when (cffs) {
            CallForwardMode.DISABLED.getStringValue(requireContext()) -> CallForwardMode.DISABLED.key
            CallForwardMode.NETWORK_OUTAGE.getStringValue(requireContext()) -> CallForwardMode.NETWORK_OUTAGE.key
            CallForwardMode.MULTI_RING.getStringValue(requireContext()) -> CallForwardMode.MULTI_RING.key
            CallForwardMode.NEST_FOLLOW_ME.getStringValue(requireContext()) -> CallForwardMode.NEST_FOLLOW_ME.key
            else -> ""
        }
    }
}
