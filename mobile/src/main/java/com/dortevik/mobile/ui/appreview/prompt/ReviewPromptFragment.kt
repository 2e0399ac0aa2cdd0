/*
 * Shows a bottom sheet that asks the user to rate the app. Each of its three option taps is passed
 * to ReviewPromptViewModel, and the sheet reacts to that model's one-shot events. A five-star
 * choice asks the activity-scoped HomeViewModel to start the store review, a report choice opens
 * HelpActivity, and "not now" simply closes the sheet. Every path ends in dismiss(). Listeners and
 * observers are wired in onViewCreated, once the binding exists.
 */
package com.dortevik.mobile.ui.appreview.prompt

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dortevik.mobile.R
import com.dortevik.mobile.databinding.FragmentDialogRatingsV2Binding
import com.dortevik.mobile.ui.home.HomeViewModel
import com.dortevik.mobile.ui.settings.HelpActivity

class ReviewPromptFragment : BottomSheetDialogFragment() {
    private var _binding: FragmentDialogRatingsV2Binding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding
        get() = _binding!!

    private val viewModel by viewModels<ReviewPromptViewModel>()
    /**
     * Shared with the host activity, so the review request is handled by a model that survives
     * this sheet being dismissed right after.
     */
    private val homeViewModel: HomeViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetTheme)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentDialogRatingsV2Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setClickListeners()
        observeEvents()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the view reference so the destroyed view hierarchy is not held while the fragment
        // instance lives on.
        _binding = null
    }

    private fun setClickListeners() {
        binding.optionRateFiveStars.setOnClickListener {
            viewModel.rateFiveStars()
        }

        binding.optionReportIssues.setOnClickListener {
            viewModel.reportIssues()
        }

        binding.optionNotNow.setOnClickListener {
            viewModel.close()
        }
    }

    private fun observeEvents() {
        // Observed with viewLifecycleOwner so observers are removed with the view and are not
        // stacked up again if the view is recreated.
        viewModel.requestReview.observe(viewLifecycleOwner) {
            homeViewModel.startPlayMarketReview()
            dismiss()
        }

        viewModel.navigateToHelpEvent.observe(viewLifecycleOwner) {
            val intent = Intent(requireActivity(), HelpActivity::class.java)
            startActivity(intent)
            dismiss()
        }

        viewModel.dismissEvent.observe(viewLifecycleOwner) {
            dismiss()
        }
    }

    companion object {
        const val REVIEW_PROMPT_FRAGMENT_TAG: String = "review_prompt_fragment_tag"

        @JvmStatic
        fun newInstance(): ReviewPromptFragment {
            return ReviewPromptFragment()
        }
    }
}
