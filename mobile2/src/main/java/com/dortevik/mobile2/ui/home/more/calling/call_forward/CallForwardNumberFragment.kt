package com.dortevik.mobile2.ui.home.more.calling.call_forward

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.databinding.FragmentListPrefrenceBinding
import com.dortevik.mobile2.ui.home.more.calling.CallingViewModel
import com.dortevik.mobile2.utils.FirebaseLogging

/**
 * Shows the DIDs that CallingViewModel has already fetched and opens the call forward screen for
 * the tapped one.
 */
class CallForwardNumberFragment : Fragment() {


    private lateinit var _binding: FragmentListPrefrenceBinding
    private val binding get() = _binding
    /**
     * Scoped to the activity, so this shares the instance, and any list already fetched, with
     * other screens in the same activity.
     */
    private val callingViewModel by activityViewModels<CallingViewModel>()
    private lateinit var callForwardNumberAdapter: CallForwardNumberAdapter
    private val cslLogs = CoreKitHolder.coreKit.cslLogs

    //--------------------------------------------------------------------------------------------
    // Override method
    //--------------------------------------------------------------------------------------------
    /**
     * Called to have the fragment instantiate its user interface view.
     * This will be called between [.onCreate] and
     * [.onViewStateRestored].
     *
     *
     * If you return a View from here, you will later be called in
     * [.onDestroyView] when the view is being released.
     *
     * @param inflater The LayoutInflater object that can be used to inflate
     * any views in the fragment,
     * @param container If non-null, this is the parent view that the fragment's
     * UI should be attached to.  The fragment should not add the view itself,
     * but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     *
     * @return Return the View for the fragment's UI, or null.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding has to exist before init() runs, because init() reads its views.
        _binding = FragmentListPrefrenceBinding.inflate(inflater, container, false)
        // Runs while the view is being created, so the list is loaded once for each new view.
        init()
        return binding.root
    }
    //--------------------------------------------------------------------------------------------
    // Custom private method
    //--------------------------------------------------------------------------------------------

    /**
     * Initial UI and variable
     */
    private fun init() {
        cslLogs.logUIScreen("Call forward screen")
        FirebaseLogging.logUIScreen("Call forward screen")
        binding.titleTextview.isVisible = true
        binding.titleTextview.isInvisible = true
        binding.conditionalForwardRecyclerview.layoutManager =
            LinearLayoutManager(context)

        callForwardNumberAdapter = CallForwardNumberAdapter(requireContext(), ::onNumberClicked)
        binding.conditionalForwardRecyclerview.adapter = callForwardNumberAdapter
        // This last assignment sets the title's final state, so the title is shown.
        binding.titleTextview.isVisible = true
        // The list is read once, not observed; DIDs fetched after this point appear only when the
        // view is created again.
        callForwardNumberAdapter.updateList(callingViewModel.getCallforwardNumberList())
    }

    /**
     * Navigate call forward screen
     */
    private fun onNumberClicked(callForwardNumber: String) {
        // The tapped number is set on the directions object before navigating, so the destination
        // receives the selected DID.
        CallForwardNumberFragmentDirections.actionCallForwardNumberFragmentToCallForwardFragment("").apply {
            setSelectedDidNumber(callForwardNumber)
            findNavController().navigate(this)
        }
    }

}
