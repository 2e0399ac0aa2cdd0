/*
 * Shows the disclaimer screen that comes before contact upload and logs the screen view to both
 * CSL and Firebase. Tapping the agree button moves to the upload contacts screen. The binding is
 * lateinit and is assigned in onCreateView, so it must only be read after that runs, as
 * onViewCreated does.
 */
package com.dortevik.mobile2.ui.home.more.upload_contacts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.FragmentUploadContactsDisclaimerBinding
import com.dortevik.mobile2.utils.FirebaseLogging

class UploadContactsDisclaimerFragment : Fragment() {

    private lateinit var _binding: FragmentUploadContactsDisclaimerBinding

    private val binding get() = _binding

    private val cslLogs = CoreKitHolder.coreKit.cslLogs

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentUploadContactsDisclaimerBinding.inflate(inflater, container, false)

        cslLogs.logUIScreen("Upload contacts disclaimer screen")
        FirebaseLogging.logUIScreen("Upload contacts disclaimer screen")

        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.iUnderstandAndAgreeButton.setOnClickListener {
            // Uses the nav graph action from the disclaimer to the upload contacts fragment.
            // Tapping the button is the only way forward from this screen.
            findNavController().navigate(R.id.action_uploadContactsDisclaimerFragment_to_uploadContactsFragment)
        }
    }
}
