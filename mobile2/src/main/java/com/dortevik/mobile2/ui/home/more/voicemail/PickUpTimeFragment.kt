/*
 * Shows the voicemail pickup-time choices as a radio list and writes the chosen value back to the
 * shared VoicemailPreferenceViewModel. onCreateView inflates the binding and then runs init. init
 * logs the screen, builds the adapter with the current timeout pre-selected, attaches it, and only
 * then fills it with the list.
 */
package com.dortevik.mobile2.ui.home.more.voicemail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.databinding.FragmentListPrefrenceBinding
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.oomakitwrapper.OomaCSLLogs

class PickUpTimeFragment : Fragment() {

    private lateinit var _binding: FragmentListPrefrenceBinding
    private val binding get() = _binding
    /**
     * The ViewModel is scoped to the activity, so an updated timeout is visible to the other
     * fragments of the same activity.
     */
    private val voicemailPreferenceViewModel by activityViewModels<VoicemailPreferenceViewModel>()
    private lateinit var pickupTimeAdapter: PickupTimeAdapter
    private val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentListPrefrenceBinding.inflate(inflater, container, false)
        init()
        return binding.root
    }

    private fun init() {
        cslLogs.logUIScreen("Pickup time screen")
        FirebaseLogging.logUIScreen("Pickup time screen")
        val list = voicemailPreferenceViewModel.getPickupTimeSecondList()
        pickupTimeAdapter = PickupTimeAdapter(
            context = requireContext(),
            selectedPosition = list.indexOfFirst { it.second == voicemailPreferenceViewModel.pickupTimeoutSec },
            onClick = { pickupTimeSec ->
                voicemailPreferenceViewModel.updatePickupTimeoutSec(pickupTimeSec)
            })
        binding.conditionalForwardRecyclerview.adapter = pickupTimeAdapter
        pickupTimeAdapter.updateList(list)
    }
}
