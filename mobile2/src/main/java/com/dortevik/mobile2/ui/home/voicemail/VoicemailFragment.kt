/*
 * Shows the voicemails of one folder in a list, with a toolbar popup for switching or creating
 * folders and a contextual action mode for acting on several voicemails at once. The
 * activity-scoped view model holds the current folder name and folder list; the fragment sends it
 * requests and redraws the list, badges, progress dialog and errors from the LiveData it observes.
 * Which rows are selected is stored in the list adapter, and while the action mode is active a row
 * tap toggles selection instead of opening the player. The folder adapter is built in onCreate,
 * but its callbacks use the popup window that prepareFolderView only creates during onCreateView.
 */
package com.dortevik.mobile2.ui.home.voicemail

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.FragmentVoicemailBinding
import com.dortevik.mobile2.notification.NotificationHelper
import com.dortevik.mobile2.ui.BaseActivity
import com.dortevik.mobile2.ui.home.HomeActivity
import com.dortevik.mobile2.ui.home.voicemail.player.VoicemailPlayerBottomSheetDialog
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.Constants
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.showErrorToast
import com.dortevik.mobile2.utils.errorUtils.ErrorHandler
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.oomakitwrapper.models.VoicemailMessage

class VoicemailFragment : Fragment(), MenuProvider, ActionMode.Callback,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Reads the lateinit backing field, so any use before onCreateView assigns it throws instead
     * of returning null.
     */
    private val binding get() = _binding
    private lateinit var _binding: FragmentVoicemailBinding
    /**
     * Scoped to the activity, so folderName, foldersList and the loaded lists outlive this
     * fragment's view and survive navigating away and back.
     */
    private val voicemailViewModel by activityViewModels<VoicemailViewModel>()
    private lateinit var voicemailAdapter: VoicemailAdapter
    private lateinit var voicemailFolderAdapter: VoicemailFolderAdapter
    private lateinit var folderPopupWindow: PopupWindow
    private lateinit var overflowPopupMenu: PopupMenu
    private lateinit var badgeTextView: TextView
    /**
     * Non-null only while selection mode is active; the row-click callback and enableActionMode
     * both branch on it.
     */
    private var actionMode: ActionMode? = null
    private val cslLogs = CoreKitHolder.coreKit.cslLogs
    /**
     * True only after "move to another folder" is chosen; onDestroyActionMode reads it to pick the
     * status bar colour, and every selection toggle resets it.
     */
    private var isMoveFolder = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The three lambdas handle picking a folder, the "new folder" button and the "edit
        // folders" button; each closes folderPopupWindow, which is safe because they can only fire
        // while that popup is showing.
        voicemailFolderAdapter = VoicemailFolderAdapter(requireActivity(),
            voicemailViewModel.folderName,
            { voiceMailFolder ->
                folderPopupWindow.dismiss()
                // The folder name is changed before the reload so the request targets the newly
                // picked folder; false asks for a fresh list, whereas the load-more footer passes
                // true.
                voicemailViewModel.folderName = voiceMailFolder.name
                voicemailViewModel.getVoicemailsListOfFolder(false)
            },
            {
                cslLogs.logUITap(
                    "Voicemails new folder button pressed", "Voicemails screen"
                )
                FirebaseLogging.logUITap(
                    "Voicemails new folder button pressed", "Voicemails screen"
                )
                showNewFolderDialog()
                folderPopupWindow.dismiss()
            },
            {
                cslLogs.logUITap(
                    "Voicemails edit folder button pressed", "Voicemails screen"
                )
                FirebaseLogging.logUITap(
                    "Voicemails edit folder button pressed", "Voicemails screen"
                )
                // Edit navigation happens only when folders are known, but the popup is dismissed
                // in either case.
                if (voicemailViewModel.foldersList.isNotEmpty()) {
                    val action = VoicemailFragmentDirections.actionNavigationVoicemailsToVoicemailEditFolderFragment()
                    findNavController().navigate(action)
                }
                folderPopupWindow.dismiss()
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Must run before init, because init and every observer write to views through binding.
        _binding = FragmentVoicemailBinding.inflate(inflater, container, false)
        (requireActivity() as MenuHost).addMenuProvider(
            this, viewLifecycleOwner, Lifecycle.State.RESUMED
        )
        init()
        return binding.root
    }

    private fun init() {
        cslLogs.logUIScreen("Voicemails screen")
        FirebaseLogging.logUIScreen("Voicemails screen")
        // Observers are registered before voicemailAdapter is assigned; LiveData delivers values
        // only once the owner is at least STARTED, by which time the adapter below exists.
        setupObservers()
        // Callbacks are, in order: row tap, row long press, and the load-more footer.
        voicemailAdapter = VoicemailAdapter(
            requireContext(),
            { position: Int, voicemailDetails: VoicemailMessage ->
                if (actionMode != null) {
                    toggleSelection(position)
                } else {
                    showVoicemailPlayerBottomSheetDialog(voicemailDetails)
                }
            },
            { position -> enableActionMode(position) },
            {
                cslLogs.logUITap(
                    "load more button pressed", "Voicemails screen"
                )
                FirebaseLogging.logUITap(
                    "load more button pressed", "Voicemails screen"
                )
                voicemailViewModel.getVoicemailsListOfFolder(true)
            })

        // Stays hidden until the count observer receives a value above zero.
        binding.currentFolderBadgeTextview.visibility = View.INVISIBLE

        binding.apply {
            voicemailSwipeRefresh.setOnRefreshListener(this@VoicemailFragment)
            voicemailSwipeRefresh.setColorSchemeResources(R.color.tint_primary)
            voiceMailsRecyclerview.adapter = voicemailAdapter
        }
        prepareFolderView()
    }

    private fun setupObservers() {
        // Only the list half of the pair is used here.
        voicemailViewModel.voicemailsListLiveData.observe(viewLifecycleOwner) { voicemailResultPair ->
            setVoicemailMessages(voicemailResultPair.first)
        }

        // Marking finished: drop the progress dialog and leave selection mode.
        voicemailViewModel.voicemailMarkedAsHeardEvent.observe(viewLifecycleOwner) {
            CommonUtils.hideProgressDialog()
            clearActionMode()
        }

        voicemailViewModel.folderRenamedLiveData.observe(viewLifecycleOwner) {
            binding.voiceMailsFolderNameTextView.text = voicemailViewModel.folderName
        }

        // The list itself is refreshed through voicemailsListLiveData; this only ends the progress
        // dialog.
        voicemailViewModel.voicemailsDeletedLiveData.observe(viewLifecycleOwner) {
            CommonUtils.hideProgressDialog()
        }

        // Example: a count of 3 shows "3"; 0 or a negative value hides the badge but keeps its
        // space (INVISIBLE, not GONE).
        voicemailViewModel.readVoicemailCountOfSelectedFoldersLiveData.observe(viewLifecycleOwner) { voicemailCount ->
            if (voicemailCount > 0) {
                binding.currentFolderBadgeTextview.visibility = View.VISIBLE
                binding.currentFolderBadgeTextview.text = "$voicemailCount"
            } else {
                binding.currentFolderBadgeTextview.visibility = View.INVISIBLE
            }
        }

        // Any emission, success or not, stops the refresh spinner and progress dialog; only Error
        // shows a message.
        voicemailViewModel.errorLiveData.observe(viewLifecycleOwner, Observer {
            binding.voicemailSwipeRefresh.isRefreshing = false
            CommonUtils.hideProgressDialog()
            when (it) {
                is Result.Success -> {}
                is Result.Error -> showErrorMessage(it.errorCode)
            }
        })

        voicemailViewModel.footerViewState.observe(
            viewLifecycleOwner
        ) { voicemailAdapter.updateFooter(it) }
    }

    /**
     * Error codes that map to an empty localized string show no toast at all.
     */
    private fun showErrorMessage(errorCode: Int) {
        val errorString =
            ErrorHandler.getLocalizedKeyFromErrorCode(errorCode, requireContext())
        if (errorString.isNotEmpty()) showErrorToast(requireContext(), errorString)
    }

    /**
     * The folder name is rewritten on every list emission, so it follows folder switches; an empty
     * list swaps the list for the placeholder image.
     */
    private fun setVoicemailMessages(voicemailList: List<VoicemailMessage>) {
        binding.voiceMailsFolderNameTextView.text = voicemailViewModel.folderName
        if (voicemailList.isNotEmpty()) {
            binding.noVoiceMailsImageView.visibility = View.GONE
            binding.voiceMailsRecyclerview.visibility = View.VISIBLE
            voicemailAdapter.updateVoicemailList(voicemailList)
        } else {
            binding.voiceMailsRecyclerview.visibility = View.GONE
            binding.noVoiceMailsImageView.visibility = View.VISIBLE
        }
        binding.voicemailSwipeRefresh.isRefreshing = false
        CommonUtils.hideProgressDialog()
    }

    /**
     * Finishing the action mode runs onDestroyActionMode, which clears adapter selections and
     * restores the status bar colour before the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        actionMode?.finish()
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_main, menu)
        val menuVoicemailItem = menu.findItem(R.id.menu_voicemail_folder)
        menuVoicemailItem?.let {
            it.isVisible = true
        }
    }

    /**
     * The folder item uses a custom action view, which takes the taps itself, so its click
     * listener forwards them to onMenuItemSelected by hand.
     */
    override fun onPrepareMenu(menu: Menu) {
        super.onPrepareMenu(menu)
        val menuVoicemailItem = menu.findItem(R.id.menu_voicemail_folder)
        // Cast fails if the menu item has no FrameLayout action view.
        val uploadButton: FrameLayout = menuVoicemailItem.actionView as FrameLayout
        badgeTextView = uploadButton.findViewById(R.id.badgeTextview)
        // Feeds the toolbar badge with the unread count of the folders other than the current one.
        voicemailViewModel.unreadVoicemailCountOfUnselectedFoldersLiveData.observe(viewLifecycleOwner) { voicemailUnreadCount ->
            showFolderBadge(voicemailUnreadCount)
        }

        uploadButton.setOnClickListener { onMenuItemSelected(menuVoicemailItem) }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.menu_voicemail_folder -> {
                cslLogs.logUITap(
                    "Voicemails menu folder pressed", "Voicemails screen"
                )
                FirebaseLogging.logUITap(
                    "Voicemails menu folder pressed", "Voicemails screen"
                )
                // With no folders loaded, the tap is logged and still consumed (returns true) but
                // no popup opens.
                if (voicemailViewModel.foldersList.isNotEmpty()) {
                    showFolderView()
                }
                true
            }
            else -> false
        }
    }

    /**
     * Unlike the in-page badge, this one is set to GONE when the count is 0 or less.
     */
    private fun showFolderBadge(voicemailsUnreadCount: Int) {
        if (voicemailsUnreadCount > 0) {
            badgeTextView.visibility = View.VISIBLE
            badgeTextView.text = "$voicemailsUnreadCount"
        } else {
            badgeTextView.visibility = View.GONE
        }
    }

    /**
     * The popup lists every folder except the one already shown.
     */
    private fun showFolderView() {
        voicemailFolderAdapter.updateFolderList(
            voicemailViewModel.filterCurrentFolderFromFoldersList(
                voicemailViewModel.folderName
            )
        )

        // Anchored to the toolbar item's view, which the activity must currently hold.
        folderPopupWindow.showAsDropDown(
            requireActivity().findViewById(R.id.menu_voicemail_folder)
        )
    }

    /**
     * Builds the popup once per view; focusable plus outside-touchable lets a tap outside close
     * it.
     */
    private fun prepareFolderView() {
        val layout: View = View.inflate(
            requireContext(), R.layout.layout_voicemail_folder_menu, null
        )

        val folderRecyclerView: RecyclerView = layout.findViewById(R.id.folderRecyclerview)
        val width = 700
        val height = ViewGroup.LayoutParams.WRAP_CONTENT
        folderPopupWindow = PopupWindow(layout, width, height)
        folderPopupWindow.apply {
            isOutsideTouchable = true
            isFocusable = true
        }

        folderRecyclerView.adapter = voicemailFolderAdapter

        folderPopupWindow.setBackgroundDrawable(
            ResourcesCompat.getDrawable(
                resources, R.drawable.rectangle_rounded_corners, requireContext().theme
            )
        )
    }

    /**
     * The first long press starts the action mode and builds the overflow menu once for it; later
     * long presses only toggle the row.
     */
    private fun enableActionMode(position: Int) {
        if (actionMode == null) {
            actionMode = (activity as HomeActivity).startSupportActionMode(this)
            prepareOverflowPopupMenu()
        }
        toggleSelection(position)
    }

    /**
     * Example: selecting two rows sets the title to "2"; deselecting both gives a count of 0,
     * which finishes the mode and triggers onDestroyActionMode.
     */
    private fun toggleSelection(position: Int) {
        // Any selection change cancels a pending move, so ending the mode restores the normal
        // status bar colour.
        isMoveFolder = false
        voicemailAdapter.toggleSelection(position)
        val count = voicemailAdapter.getSelectedItemCount()

        if (count > 0) {
            actionMode?.title = count.toString()
        } else {
            actionMode?.finish()
        }
    }

    /**
     * The player receives the id, the current folder and with_old_progress set to false, and is
     * shown as a child of this fragment.
     */
    private fun showVoicemailPlayerBottomSheetDialog(voicemailDetails: VoicemailMessage) {
        val bundle = Bundle()
        bundle.putString("voicemail_id", voicemailDetails.id)
        bundle.putString("folder_name", voicemailViewModel.folderName)
        bundle.putBoolean("with_old_progress", false)
        val bottomSheetFragment = VoicemailPlayerBottomSheetDialog()
        bottomSheetFragment.arguments = bundle
        bottomSheetFragment.show(
            childFragmentManager, "VOICEMAIL_PLAYER_FRAGMENT_TAG"
        )
    }

    /**
     * Save ignores an empty name silently, shows an error toast for a name the pattern rejects,
     * and otherwise asks the view model to create the folder.
     */
    private fun showNewFolderDialog() {
        val root = layoutInflater.inflate(R.layout.dialog_new_folder, null)
        val materialAlertDialogBuilder =
            MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogTheme)
        materialAlertDialogBuilder.setTitle(resources.getString(com.dortevik.sharedresources.R.string.NewFolderLocalized))
        materialAlertDialogBuilder.setView(root)
        materialAlertDialogBuilder.setPositiveButton(resources.getString(com.dortevik.sharedresources.R.string.SaveLocalized)) { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
            cslLogs.logUITap(
                "New folder dialog save button pressed", "Voicemails screen"
            )
            FirebaseLogging.logUITap(
                "New folder dialog save button pressed", "Voicemails screen"
            )
            // The dialog was already dismissed, but root still holds the text typed into the
            // field.
            val newFolderName =
                root.findViewById<TextInputEditText>(R.id.voicemailNewFolderEditText).text.toString()
            if (newFolderName.isNotEmpty()) {
                if (isValidFolderName(newFolderName)) voicemailViewModel.createNewFolder(
                    newFolderName
                ) else showErrorToast(
                    requireContext(),
                    resources.getString(com.dortevik.sharedresources.R.string.InvalidVoicemailFolderNameLocalized)
                )
            }
        }
        materialAlertDialogBuilder.setNegativeButton(resources.getString(com.dortevik.sharedresources.R.string.CancelLocalized)) { dialog: DialogInterface, _: Int ->
            cslLogs.logUITap(
                "New folder cancel button pressed", "Voicemails screen"
            )
            FirebaseLogging.logUITap(
                "New folder cancel button pressed", "Voicemails screen"
            )
            dialog.dismiss()
        }
        materialAlertDialogBuilder.show()
    }

    /**
     * Keeps the mode that AppCompat passes in; returning true lets the mode start.
     */
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        actionMode = mode
        val inflater = requireActivity().menuInflater
        inflater.inflate(R.menu.menu_voicemails_action_mode, menu)
        return true
    }

    /**
     * The status bar turns gray for as long as the mode is active.
     */
    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        (activity as BaseActivity).setStatusBar(
            resources.getColor(
                R.color.back_gray_android_nav2, requireActivity().theme
            )
        )
        return true
    }

    /**
     * Returns false for ids not handled here, so other handlers may process them.
     */
    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem): Boolean {
        var isMenuOk = false
        when (item.itemId) {
            R.id.action_delete -> {
                cslLogs.logUITap(
                    "action mode delete menu pressed", "Voicemails screen"
                )
                FirebaseLogging.logUITap(
                    "action mode delete menu pressed", "Voicemails screen"
                )
                deleteVoicemails()
                isMenuOk = true
            }
            R.id.action_three_dot_menu -> {
                cslLogs.logUITap(
                    "action mode three dot menu pressed", "Voicemails screen"
                )
                FirebaseLogging.logUITap(
                    "action mode three dot menu pressed", "Voicemails screen"
                )
                // Example: a mix of new and heard voicemails, or only new ones, shows "mark as
                // heard"; only heard ones shows "mark as unheard"; if neither flag is set, both
                // items keep their previous visibility.
                val (isHeard, isUnheard) = getVoicemailHeardUnheardStatus()
                if ((isHeard && isUnheard) || isHeard) {
                    overflowPopupMenu.menu.findItem(R.id.action_mark_as_heard).isVisible = true
                    overflowPopupMenu.menu.findItem(R.id.action_mark_as_unheard).isVisible = false
                } else if (isUnheard) {
                    overflowPopupMenu.menu.findItem(R.id.action_mark_as_unheard).isVisible = true
                    overflowPopupMenu.menu.findItem(R.id.action_mark_as_heard).isVisible = false
                }
                overflowPopupMenu.show()
                isMenuOk = true
            }
        }
        // Example: tapping delete returns true after deleteVoicemails runs; any other id falls
        // through and leaves isMenuOk false.
        return isMenuOk
    }

    /**
     * matches() requires the whole name to fit the pattern, not just part of it.
     */
    private fun isValidFolderName(folderName: String) =
        Constants.STRING_WITHOUT_SPECIAL_CHARACTER_PATTERN.matcher(folderName).matches()

    /**
     * Inside the trash folder, deletion is permanent and asks for confirmation; elsewhere the
     * selection is moved to the folder named by the localized Trash string.
     */
    private fun deleteVoicemails() {
        if (voicemailViewModel.isTrashFolderSelected()) {
            showDeleteVoicemailDialog()
        } else {
            val trashFolderName = context?.resources?.getString(com.dortevik.sharedresources.R.string.TrashLocalized)

            CommonUtils.showProgressDialog(requireContext())
            if (trashFolderName != null) {
                // The source folder is read from the displayed folder name text rather than from
                // the view model.
                voicemailViewModel.moveVoicemailsToOtherFolder(
                    getSelectedVoicemailIds(), binding.voiceMailsFolderNameTextView.text.toString(), trashFolderName, true
                )
                clearActionMode()
            }
        }
    }

    /**
     * Deletes the selected voicemails only after confirmation, then ends selection mode; the
     * result arrives through voicemailsDeletedLiveData.
     */
    private fun showDeleteVoicemailDialog() {
        val materialAlertDialogBuilder =
            MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogThemeWithMessageTextPrimaryColor)
        materialAlertDialogBuilder.setTitle(resources.getString(com.dortevik.sharedresources.R.string.DeleteVoicemailLocalized))
        materialAlertDialogBuilder.setMessage(resources.getString(com.dortevik.sharedresources.R.string.DeleteVoicemailAlertMessageLocalized))
        materialAlertDialogBuilder.setPositiveButton(resources.getString(com.dortevik.sharedresources.R.string.DeleteLocalized)) { dialog: DialogInterface, _: Int ->
            cslLogs.logUITap(
                "delete dialog delete button pressed", "Voicemails screen"
            )
            FirebaseLogging.logUITap(
                "delete dialog delete button pressed", "Voicemails screen"
            )
            CommonUtils.showProgressDialog(requireContext())
            voicemailViewModel.deleteVoicemails(
                binding.voiceMailsFolderNameTextView.text.toString(), getSelectedVoicemails()
            )
            clearActionMode()
            dialog.dismiss()
        }
        materialAlertDialogBuilder.setNegativeButton(resources.getString(com.dortevik.sharedresources.R.string.CancelLocalized)) { dialog: DialogInterface, _: Int ->
            cslLogs.logUITap(
                "delete dialog cancel button pressed", "Voicemails screen"
            )
            FirebaseLogging.logUITap(
                "delete dialog cancel button pressed", "Voicemails screen"
            )
            dialog.dismiss()
        }
        materialAlertDialogBuilder.show()
    }

    /**
     * Runs however the mode ends; a pending move keeps the gray bar, otherwise the normal colour
     * returns, and selections are always cleared.
     */
    override fun onDestroyActionMode(mode: ActionMode?) {
        val statusBarColor : Int = if(isMoveFolder) {
            resources.getColor(R.color.back_gray_android_nav2, requireActivity().theme)
        } else {
            resources.getColor(R.color.back_2, requireActivity().theme)
        }
        (activity as BaseActivity).setStatusBar(statusBarColor)
        voicemailAdapter.clearSelections()
        actionMode = null
    }

    /**
     * Sets the normal colour first; finish then runs onDestroyActionMode, which may set the colour
     * again depending on isMoveFolder.
     */
    private fun clearActionMode() {
        (activity as BaseActivity).setStatusBar(resources.getColor(R.color.back_2, requireActivity().theme))
        actionMode?.finish()
        voicemailAdapter.clearSelections()
    }

    /**
     * Anchored to the action mode's three-dot item, looked up by id in the activity right after
     * the mode starts.
     */
    @SuppressLint("RestrictedApi")
    private fun prepareOverflowPopupMenu() {
        val anchorView = requireActivity().findViewById<View>(R.id.action_three_dot_menu)
        val contextThemeWrapper = ContextThemeWrapper(requireActivity(), R.style.BasePopupMenu)
        overflowPopupMenu = PopupMenu(contextThemeWrapper, anchorView)
        val inflater = overflowPopupMenu.menuInflater
        inflater.inflate(R.menu.menu_voicemail_move_to_another_folder, overflowPopupMenu.menu)
        // Every overflow click is reported as handled.
        overflowPopupMenu.setOnMenuItemClickListener { item ->
            onOverflowMenuClick(item)
            true
        }
        overflowPopupMenu.setForceShowIcon(true)
    }

    private fun onOverflowMenuClick(item: MenuItem) {
        when (item.itemId) {
            R.id.action_mark_as_heard -> {
                cslLogs.logUITap(
                    "voicemail menu mark as heard button pressed", "Voicemails screen"
                )
                FirebaseLogging.logUITap(
                    "voicemail menu mark as heard button pressed", "Voicemails screen"
                )
                CommonUtils.showProgressDialog(requireContext())
                // false marks the selection as heard and true marks it as unheard; both use the
                // current folder and end in voicemailMarkedAsHeardEvent.
                voicemailViewModel.markVoicemails(getSelectedVoicemails(), false, voicemailViewModel.folderName)
            }
            R.id.action_mark_as_unheard -> {
                cslLogs.logUITap(
                    "voicemail menu mark as unheard button pressed", "Voicemails screen"
                )
                FirebaseLogging.logUITap(
                    "voicemail menu mark as unheard button pressed", "Voicemails screen"
                )
                CommonUtils.showProgressDialog(requireContext())
                voicemailViewModel.markVoicemails(getSelectedVoicemails(), true, voicemailViewModel.folderName)
            }
            R.id.action_move_to_another_folder -> {
                cslLogs.logUITap(
                    "voicemail menu move to another folder button pressed", "Voicemails screen"
                )
                FirebaseLogging.logUITap(
                    "voicemail menu move to another folder button pressed", "Voicemails screen"
                )
                // Set before navigating so that ending the action mode keeps the gray status bar.
                isMoveFolder = true
                // Passes the current folder and the selected ids as an array to the move screen.
                val action = VoicemailFragmentDirections.actionNavigationVoicemailsToVoicemailMoveFolderFragment(voicemailViewModel.folderName, getSelectedVoicemailIds().toTypedArray())
                findNavController().navigate(action)
            }
        }
    }

    // first: some selected voicemail is new, second: some selected voicemail is already heard
    private fun getVoicemailHeardUnheardStatus(): Pair<Boolean, Boolean> {
        val selectedVoicemails = getSelectedVoicemails()
        // Example: selecting [is_new=true, is_new=false] gives isHeard=true and isUnheard=true; a
        // voicemail whose is_new is null counts toward neither.
        val isHeard = selectedVoicemails.firstOrNull { it.is_new == true }?.is_new ?: false
        // Becomes true only when some selected voicemail has is_new exactly false; with none, the
        // elvis default true is negated to false.
        val isUnheard = !(selectedVoicemails.firstOrNull { it.is_new == false }?.is_new ?: true)
        return Pair(isHeard, isUnheard)
    }

    /**
     * Turns the adapter's selected positions into their voicemail items.
     */
    private fun getSelectedVoicemails(): ArrayList<VoicemailMessage> {
        val selectedVoicemails = arrayListOf<VoicemailMessage>()
        voicemailAdapter.getSelectedItems().mapTo(
            selectedVoicemails
        ) { voicemailAdapter.getItem(it) }
        return selectedVoicemails
    }

    /**
     * Same order as getSelectedVoicemails, keeping only each id.
     */
    private fun getSelectedVoicemailIds(): List<String> {
        val selectedVoicemailIds = arrayListOf<String>()
        val selectedVoicemails = getSelectedVoicemails()
        selectedVoicemails.forEach { selectedVoicemailIds.add(it.id) }
        return selectedVoicemailIds
    }

    /**
     * Pull-to-refresh reloads the current folder from the start and clears voicemail
     * notifications; the spinner stops when the list or an error arrives.
     */
    override fun onRefresh() {
        binding.voicemailSwipeRefresh.isRefreshing = true
        voicemailViewModel.getVoicemailsListOfFolder(false)
        NotificationHelper.getInstance().cancelVoicemailNotifications()
    }
}
