/*
 * Shows the voicemail folders as an editable list and lets the user rename or delete a folder
 * through dialogs. onCreateView inflates the layout and calls init, which logs the screen, builds
 * the adapter with rename and delete callbacks, and subscribes to the view model's LiveData. Each
 * confirmed action shows a progress dialog and calls the view model. The matching observer hides
 * the dialog and shows a toast when the result is Result.Error. The list leaves out the first and
 * last folders the view model supplies.
 */
package com.dortevik.mobile2.ui.home.voicemail.edit_folder

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.FragmentEditMoveVoicemailBinding
import com.dortevik.mobile2.ui.home.voicemail.VoicemailViewModel
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.errorUtils.ErrorHandler
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.mobile2.utils.showErrorToast
import com.dortevik.oomakitwrapper.models.VoicemailFolder
import com.dortevik.sharedresources.R as CommonResources

class VoicemailEditFoldersFragment : Fragment() {

    /**
     * Assigned in onCreateView; any access through binding before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _binding: FragmentEditMoveVoicemailBinding
    private val binding get() = _binding

    /**
     * Scoped to the host activity, so other fragments of the same activity get this same instance
     * and its LiveData values.
     */
    private val voicemailViewModel by activityViewModels<VoicemailViewModel>()
    private lateinit var voicemailEditFoldersAdapter: VoicemailEditFoldersAdapter
    /**
     * Read once, when the fragment is constructed.
     */
    private val cslLogs = CoreKitHolder.coreKit.cslLogs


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
        cslLogs.logUIScreen("Voicemail edit folders screen")
        FirebaseLogging.logUIScreen("Voicemail edit folders screen")
        // The first callback receives the name of the folder to rename and the second the name of
        // the folder to delete; each opens its own dialog.
        voicemailEditFoldersAdapter = VoicemailEditFoldersAdapter(
            requireContext(),
            { folderName ->
                showRenameFolderConfirmationDialog(folderName)
            },
            { folderName ->
                showDeleteFolderConfirmationDialog(folderName)
            })
        binding.voiceMailEditMoveRecyclerview.adapter = voicemailEditFoldersAdapter
        // Must come after the adapter is assigned, because the folder-list observer writes to the
        // lateinit adapter.
        setupObserver()
    }

    private fun setupObserver() {
        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed. Each
        // observer hides the progress dialog first, whatever the result, since each one ends an
        // action that showed it.
        voicemailViewModel.foldersListLiveData.observe(viewLifecycleOwner) { result ->
            CommonUtils.hideProgressDialog()
            if (result is Result.Success) {
                // Keeps indices 1 to size-2. For example, five folders at indices 0–4 leave
                // indices 1, 2 and 3, while a list of two or fewer folders leaves nothing.
                voicemailEditFoldersAdapter.foldersList = ((result.data as List<VoicemailFolder>).filterIndexed{
                    index, item -> return@filterIndexed  (index > 0 && index < (result.data as List<VoicemailFolder>).size - 1) // skip the first and last folders
                })
            } else if (result is Result.Error) {
                showErrorMessage(result.errorCode)
            }
        }
        // A rename result only closes the progress dialog; no toast is shown for it here.
        voicemailViewModel.folderRenamedLiveData.observe(viewLifecycleOwner) {
            CommonUtils.hideProgressDialog()
        }
        voicemailViewModel.folderDeletedLiveData.observe(viewLifecycleOwner) { it ->
            CommonUtils.hideProgressDialog()
            if (it is Result.Success) {

            } else if (it is Result.Error) {
                showErrorMessage(it.errorCode)
            }
        }
        // Reports errors from the view model's folder-name check as a toast, like the other
        // observers.
        voicemailViewModel.uniqueFolderErrorLiveData.observe(viewLifecycleOwner) { it ->
            CommonUtils.hideProgressDialog()
            if (it is Result.Success) {

            } else if (it is Result.Error) {
                showErrorMessage(it.errorCode)
            }
        }
    }

    private fun showErrorMessage(errorCode: Int) {
        // Maps the numeric code to a localized message; an empty message means no toast is shown.
        val errorMessage = ErrorHandler.getLocalizedKeyFromErrorCode(errorCode, requireContext())
        if (errorMessage.isNotEmpty()) {
            requireContext().showErrorToast(errorMessage)
        }
    }

    private fun showRenameFolderConfirmationDialog(folderName: String) {

        val dialogView = layoutInflater.inflate(R.layout.dialog_new_folder, null)
        val voicemailNewFolderEditText =
            dialogView.findViewById<TextInputEditText>(R.id.voicemailNewFolderEditText)
        // The field starts with the current name, and the watcher is added only afterwards, so the
        // Rename button starts enabled.
        voicemailNewFolderEditText.setText(folderName)

        val dialog = MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogTheme)
            .setTitle(resources.getString(CommonResources.string.RenameFolderLocalized))
            .setView(dialogView)
            .setPositiveButton(resources.getString(CommonResources.string.RenameLocalized), null)
            .setNegativeButton(resources.getString(CommonResources.string.CancelLocalized)) { dialog: DialogInterface, _: Int ->
                cslLogs.logUITap("Voicemail rename folder dialog cancel button pressed", "Voicemail edit folders screen")
                FirebaseLogging.logUITap("Voicemail rename folder dialog cancel button pressed", "Voicemail edit folders screen")
                dialog.dismiss()
            }
            .show()

        // getButton returns the button only after show() has built the dialog, so this must follow
        // show().
        val positiveButton: Button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)

        voicemailNewFolderEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                positiveButton.isEnabled = s.toString().isNotEmpty()
                // An empty field disables the Rename button and dims it to half opacity; any text
                // restores it.
                positiveButton.alpha = if (positiveButton.isEnabled) 1.0f else 0.5f
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        positiveButton.setOnClickListener {
            val newFolderName = voicemailNewFolderEditText.text.toString()

            // An empty or unchanged name sends no request. For example, "Work" kept as "Work" just
            // closes the dialog.
            if (newFolderName.isNotEmpty() && folderName != newFolderName) {
                CommonUtils.showProgressDialog(requireContext())
                // The result arrives through folderRenamedLiveData, whose observer hides this
                // progress dialog.
                voicemailViewModel.renameFolder(folderName, newFolderName)
            }

            dialog.dismiss()
        }
    }

    private fun showDeleteFolderConfirmationDialog(folderName: String) {
        // Uses a theme whose positive button text is red, marking Delete as destructive.
        MaterialAlertDialogBuilder(
            requireContext(),
            R.style.AlertDialogThemeWithPositiveButtonTextRed
        )
            .setTitle(resources.getString(CommonResources.string.DeleteVoicemailFolderLocalized))
            .setMessage(
                resources.getString(
                    CommonResources.string.DeleteVoicemailFolderAlertMessageLocalized,
                    folderName
                )
            )
            .setPositiveButton(resources.getString(CommonResources.string.DeleteLocalized)) { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
                cslLogs.logUITap("Voicemail player delete dialog delete button pressed", "Voicemail edit folders screen")
                FirebaseLogging.logUITap("Voicemail player delete dialog delete button pressed", "Voicemail edit folders screen")
                CommonUtils.showProgressDialog(requireContext())
                // The result arrives through folderDeletedLiveData, which hides the progress
                // dialog and shows a toast on error.
                voicemailViewModel.deleteFolder(folderName)
            }
            .setNegativeButton(resources.getString(CommonResources.string.CancelLocalized)) { dialog: DialogInterface, which: Int ->
                cslLogs.logUITap("Voicemail player delete dialog cancel button pressed", "Voicemail edit folders screen")
                FirebaseLogging.logUITap("Voicemail player delete dialog cancel button pressed", "Voicemail edit folders screen")
                dialog.dismiss()
            }
            .show()
    }

}
