/*
 * Displays one call-blocking treatment screen set up entirely from navigation arguments.
 * showMyBlocklist toggles the blocklist row, and treatmentInfo fills the summary text.
 * onCreateView inflates the binding before init, which reads it.
 */
package com.dortevik.mobile2.ui.home.more.call_blocking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.dortevik.mobile2.databinding.FragmentBlockingTreatmentBinding

class CallBlockingTreatmentFragments : Fragment() {
    private lateinit var _binding: FragmentBlockingTreatmentBinding
    private val binding get() = _binding

    /**
     * Read lazily from the fragment's arguments on first access. navArgs throws if the fragment
     * has no arguments Bundle.
     */
    private val callBlockingTreatmentFragmentsArgs: CallBlockingTreatmentFragmentsArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBlockingTreatmentBinding.inflate(inflater, container, false)
        init()
        return binding.root
    }

    private fun init() {
        // GONE rather than INVISIBLE, so a hidden blocklist row takes no layout space.
        if (callBlockingTreatmentFragmentsArgs.showMyBlocklist) {
            binding.myBlocklistLayout.visibility = View.VISIBLE
        } else {
            binding.myBlocklistLayout.visibility = View.GONE
        }
        binding.summary.text = callBlockingTreatmentFragmentsArgs.treatmentInfo
        setOnClickListeners()
    }

    private fun setOnClickListeners() {
    }
}
