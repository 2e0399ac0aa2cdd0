/*
 * Shows the treatment choices for blocked anonymous calls as a single-choice list, and writes the
 * picked one back into the activity-shared PrivacyViewModel. The rows show the map's localized
 * labels, but the view model stores the map's keys. A tapped row position is therefore turned back
 * into a key by walking the same map in the same order.
 */
package com.dortevik.mobile2.ui.home.more.privacy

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

class PrivacyTreatmentFragment : Fragment() {

    /**
     * Scoped to the activity, so updateTreatment edits the same cached CallingPrivacy that the
     * other privacy screens loaded and will later save.
     */
    private val privacyViewModel by activityViewModels<PrivacyViewModel>()
    private val privacyArgs by navArgs<PrivacyTreatmentFragmentArgs>()

    private val cslLogs = CoreKitHolder.coreKit.cslLogs
    private lateinit var _binding: FragmentListPrefrenceBinding
    private lateinit var preferenceAdapter: PreferenceAdapter
    private lateinit var treatmentDataList: Array<String>
    private lateinit var treatmentMap: Map<String, String>

    private val binding get() = _binding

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
        cslLogs.logUIScreen("Privacy treatment screen")
        FirebaseLogging.logUIScreen("Privacy treatment screen")

        val layoutManager = LinearLayoutManager(context)
        binding.conditionalForwardRecyclerview.layoutManager = layoutManager

        treatmentMap = privacyViewModel.getTreatmentMap(requireContext())
        treatmentDataList = privacyViewModel.getTreatmentMap(requireContext()).values.toTypedArray()
        // The current choice is matched by label, not by key; a privacyValue that is not among the
        // labels gives -1.
        val checkedItem = treatmentDataList.indexOf(privacyArgs.privacyValue)

        preferenceAdapter = PreferenceAdapter(treatmentDataList, checkedItem) {
            onTreatmentClicked(it)
        }
        binding.conditionalForwardRecyclerview.adapter = preferenceAdapter
    }

    private fun onTreatmentClicked(pos: Int) {
        // Relies on mapOf keeping insertion order for both keys and values: tapping position 1
        // picks "blocked_message", the key behind the second label.
        val treatmentKey = treatmentMap.keys.elementAt(pos)
        privacyViewModel.updateTreatment(treatmentKey)
    }
}
