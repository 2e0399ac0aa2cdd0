/*
 * Shows the call-blocking screen, where two radio buttons choose between a trusted-circle mode and
 * a blocklist mode, and the chosen mode decides which option row is visible. onCreateView inflates
 * the binding and then runs init. init reads the radios from the binding, builds the option list
 * and registers listeners before the first selectRadioButton call. Each selection unchecks the
 * other radio and swaps the visible row. The my-trusted-circle, blocking-preference and blocklist
 * rows navigate to further screens.
 */
package com.dortevik.mobile2.ui.home.more.call_blocking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.CallBlockingBinding

class CallBlockingFragment : Fragment() {

    /**
     * Assigned in onCreateView. Reading binding before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _binding: CallBlockingBinding

    private val binding get() = _binding

    private lateinit var trustedRadio: AppCompatRadioButton
    private lateinit var blocklistRadio: AppCompatRadioButton
    /**
     * Radio group kept by hand: selectRadioButton checks only the button it receives and unchecks
     * every other entry here.
     */
    private lateinit var callBlockingContactOptions: List<AppCompatRadioButton>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CallBlockingBinding.inflate(inflater, container, false)

        init()
        return binding.root
    }

    private fun init() {
        trustedRadio = binding.trustedCircleRadio
        blocklistRadio = binding.blocklistRadio
        trustedRadio.isClickable = true
        blocklistRadio.isClickable = true
        callBlockingContactOptions = listOf(trustedRadio, blocklistRadio)
        setOnClickListeners()
        // Trusted circle is the starting mode each time the view is created, since
        // savedInstanceState is not read.
        selectRadioButton(trustedRadio)
    }

    /**
     * The mode comes from the button's view ID. For example, passing blocklistRadio unchecks
     * trustedRadio and passes false, so blocklistPreference appears and trustedCircleLayout hides.
     * Any button whose ID is not trusted_circle_radio counts as blocklist mode.
     */
    fun selectRadioButton(selectedButton: AppCompatRadioButton) {
        callBlockingContactOptions.forEach { button ->
            button.isChecked = (button == selectedButton)
        }
        handleBlockingContactAction(selectedButton.id == R.id.trusted_circle_radio)
    }

    /**
     * The two rows are mutually exclusive: true shows trustedCircleLayout and hides
     * blocklistPreference, and false does the reverse. GONE frees the hidden row's layout space.
     */
    private fun handleBlockingContactAction(isTrustedCircleActive: Boolean) {

        if (isTrustedCircleActive) {
            binding.apply {
                blocklistPreference.visibility = View.GONE
                trustedCircleLayout.visibility = View.VISIBLE
            }
        } else {
            binding.apply {
                blocklistPreference.visibility = View.VISIBLE
                trustedCircleLayout.visibility = View.GONE
            }
        }
    }

    private fun setOnClickListeners() {
        binding.myTrustedCircle.setOnClickListener {
            findNavController().navigate(R.id.action_callBlockingFragment_to_myTrustedCircleFragment)
        }

        binding.trustedBlockingPreference.setOnClickListener {
            // The generated directions class builds the action with its single boolean argument
            // set to true.
            val args = CallBlockingFragmentDirections.actionCallBlockingFragmentToBlockingPreferencesFragment(
                true
            )
            findNavController().navigate(args)
        }

        binding.blocklistPreference.setOnClickListener {
            findNavController().navigate(R.id.action_callBlockingFragment_to_blockListFragment)
        }

        // Tapping the whole trusted-circle row selects its radio, so the row behaves as part of
        // the radio.
        binding.trustedCircleLayout.setOnClickListener {
            selectRadioButton(trustedRadio)
        }

        binding.trustedCircleRadio.setOnClickListener {
            selectRadioButton(trustedRadio)
        }

        binding.blocklistRadio.setOnClickListener {
            selectRadioButton(blocklistRadio)
        }

        binding.blocklistRadio.setOnClickListener {
            selectRadioButton(blocklistRadio)
        }
    }
}
