/*
 * Shows the voicemail folders other than the current one so the voicemails passed in as navigation
 * arguments can be moved to one of them. When the view is created, the screen is logged, the
 * adapter is filled from the view model with the current folder removed, and the move result is
 * observed. Tapping a row shows a progress dialog and asks the view model to move the ids. The
 * observer then hides the dialog and either pops back on success or shows a localized error toast
 * on failure.
 */
package com.dortevik.mobile2.ui.home.voicemail.move_folder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.databinding.FragmentEditMoveVoicemailBinding
import com.dortevik.mobile2.ui.home.voicemail.VoicemailViewModel
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.errorUtils.ErrorHandler
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.mobile2.utils.showErrorToast
import com.dortevik.oomakitwrapper.OomaCSLLogs

class VoicemailMoveToOtherFolderFragment : Fragment() {

    /**
     * This view model is scoped to the activity, so other fragments of that activity share the
     * same move-result LiveData and folder list.
     */
    private val voicemailViewModel by activityViewModels<VoicemailViewModel>()
    private val args by navArgs<VoicemailMoveToOtherFolderFragmentArgs>()

    /**
     * This is assigned in onCreateView, and reading binding before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _binding: FragmentEditMoveVoicemailBinding
    private val binding get() = _binding
    private val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs

    private lateinit var voicemailsMoveToOtherFolderAdapter: VoicemailsMoveToOtherFolderAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEditMoveVoicemailBinding.inflate(inflater, container, false)
        val root: View = binding.root
        init()
        return root
    }

    private fun init() {
        cslLogs.logUIScreen("Voicemail move to other folder screen")
        FirebaseLogging.logUIScreen("Voicemail move to other folder screen")

        // The folder name is read once here, and both the click lambda and the filtered list use
        // this same value.
        val currentFolderName = args.currentFolderName
        voicemailsMoveToOtherFolderAdapter = VoicemailsMoveToOtherFolderAdapter(
            context = requireContext(),
            onItemClick = { destinationFolderName ->
                CommonUtils.showProgressDialog(requireContext())
                voicemailViewModel.moveVoicemailsToOtherFolder(
                    voicemailIds = args.voicemailIds.toList(),
                    currentFolderName = currentFolderName,
                    toFolderName = destinationFolderName,
                    isMoveToTrash = false
                )
            }
        )

        // The adapter is attached first and then filled, and updateList redraws it through
        // notifyDataSetChanged.
        binding.voiceMailEditMoveRecyclerview.adapter = voicemailsMoveToOtherFolderAdapter
        voicemailsMoveToOtherFolderAdapter.updateList(
            voicemailViewModel.filterCurrentFolderFromFoldersList(
                currentFolderName
            )
        )

        // The observer is bound to viewLifecycleOwner, so it is added each time the view is
        // created and dropped when the view is destroyed.
        setupObserver()
    }

    private fun setupObserver() {
        // LiveData delivers its latest value to a new observer, so a result that is already held
        // is handled as soon as this screen opens. Any other Result type hides the dialog and does
        // nothing more.
        voicemailViewModel.isVoicemailsMovedLiveData.observe(viewLifecycleOwner) { isDeleted ->
            CommonUtils.hideProgressDialog()
            if (isDeleted is Result.Success) {
                findNavController().popBackStack()
            } else if (isDeleted is Result.Error) {
                showErrorMessage(isDeleted.errorCode)
            }
        }
    }

    private fun showErrorMessage(errorCode: Int) {
        val error =
            ErrorHandler.getLocalizedKeyFromErrorCode(
                errorCode,
                requireContext()
            )
        // If the error code maps to an empty string, no toast is shown.
        if (error.isNotEmpty()) {
            requireContext().showErrorToast(error)
        }
    }

}
