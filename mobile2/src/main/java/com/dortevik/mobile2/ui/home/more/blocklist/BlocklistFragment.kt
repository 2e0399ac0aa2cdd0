/*
 * Shows a call-blocking settings screen with three groups (a personal list, known spammers and
 * suspected spammers), each with an on/off switch and detail rows. onCreatePreferences inflates
 * the rows and wires their listeners. onViewCreated then asks the activity-scoped view model to
 * load the saved preferences and observes three LiveData streams. Those streams hide the progress
 * dialog and then either refresh the switches and treatment summaries or show a localized error
 * toast. A switch change made while online updates the UI at once and sends the new flag to the
 * view model. Detail rows are shown or hidden by adding them to or removing them from their
 * category, so the fields keep each row even while it is detached.
 */
package com.dortevik.mobile2.ui.home.more.blocklist

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.ui.setupSwichChangeListener
import com.dortevik.mobile2.utils.BlocklistTreatmentCategory
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.errorUtils.ErrorHandler
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.mobile2.utils.showErrorToast
import com.dortevik.oomakitwrapper.OomaCSLLogs
import com.dortevik.oomakitwrapper.models.BlocklistPreference

class BlocklistFragment : PreferenceFragmentCompat(), Preference.OnPreferenceClickListener {

    /**
     * Scoped to the activity rather than this fragment, so treatmentCategory, written in
     * showBlocklistTreatmentScreen, stays on an instance that other fragments of the same activity
     * also get.
     */
    private val blockListViewModel: BlockListViewModel by activityViewModels()
    private val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs

    /**
     * Nullable because findPreference returns null when a key is missing from the XML. Every use
     * below goes through ?. so a missing row is skipped rather than crashing.
     */
    private var personalBlocklistCategory: PreferenceCategory? = null
    private var personalBlocklistSwitch: SwitchPreference? = null
    private var personalBlocklistTreatmentPreference: Preference? = null
    private var personalBlocklistPreference: Preference? = null

    private var knowSpammersCategory: PreferenceCategory? = null
    private var knowSpammersSwitch: SwitchPreference? = null
    private var knowSpammersTreatmentPreference: Preference? = null

    private var suspectedSpammersCategory: PreferenceCategory? = null
    private var suspectedSpammersSwitch: SwitchPreference? = null
    private var suspectedSpammersTreatmentPreference: Preference? = null
    /**
     * Filled in onCreatePreferences. refreshUIStates reads it with getValue, which throws
     * NoSuchElementException for a treatment string that has no entry in the map.
     */
    private lateinit var treatmentMap: Map<String, String>


    /**
     * The XML must be inflated before the init methods, because each of them looks up its rows by
     * key with findPreference.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preference_blocklist)
        cslLogs.logUIScreen("Blocklist screen")
        FirebaseLogging.logUIScreen("Blocklist screen")
        treatmentMap = blockListViewModel.getTreatmentMap(requireContext())
        initPersonalBlockListCategory()
        initBlockKnownSpammersCategory()
        initSuspectedSpammersCategory()
    }

    /**
     * Runs after onCreatePreferences, so all preference fields are set before any observer can
     * call refreshUIStates. Observing after getBlockListData still catches the reply, since
     * LiveData hands its latest value to a new active observer.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        CommonUtils.showProgressDialog(requireContext())
        blockListViewModel.getBlockListData()
        setUpObservers()
    }

    /**
     * Each init method follows the same order. It looks up the rows, makes this fragment their
     * click handler and installs the switch listener. It then starts the group unchecked with its
     * details hidden until the load result arrives.
     */
    private fun initPersonalBlockListCategory() {
        personalBlocklistCategory = findPreference("personal_blocklist_category_key")
        personalBlocklistSwitch = findPreference("personal_blocklist_switch_key")
        personalBlocklistTreatmentPreference = findPreference("personal_blocklist_treatment_key")
        personalBlocklistPreference = findPreference("personal_blocklist_key")
        // The switch is not given this click listener; its changes go through
        // setupSwichChangeListener instead.
        personalBlocklistTreatmentPreference?.onPreferenceClickListener = this
        personalBlocklistPreference?.onPreferenceClickListener = this
        isPersonalBlocklistSwitchClicked()
        setPersonalBlockListSwitchStatus(false)
    }

    private fun initBlockKnownSpammersCategory() {
        knowSpammersCategory = findPreference("block_know_spammers_category_key")
        knowSpammersSwitch = findPreference("block_know_spammers_switch_key")
        knowSpammersTreatmentPreference = findPreference("block_know_treatment_key")
        knowSpammersTreatmentPreference?.onPreferenceClickListener = this
        isBlockKnowSpammersSwitchClicked()
        setBlockKnowSpammersSwitchStatus(false)
    }

    private fun initSuspectedSpammersCategory() {
        suspectedSpammersCategory = findPreference("block_suspected_spammers_category_key")
        suspectedSpammersSwitch = findPreference("block_suspected_spammers_switch_key")
        suspectedSpammersTreatmentPreference = findPreference("block_suspected_spammers_treatment_key")
        suspectedSpammersTreatmentPreference?.onPreferenceClickListener = this
        isBlockSuspectedSpammersSwitchClicked()
        setBlockSuspectedSpammersSwitchStatus(false)

    }

    private fun setUpObservers() {
        blockListViewModel.blockListLiveData.observe(viewLifecycleOwner, { result ->
            CommonUtils.hideProgressDialog()
            when (result) {
                is Result.Success -> {
                    // Unchecked cast: a Success carrying anything other than a BlocklistPreference
                    // throws ClassCastException here.
                    refreshUIStates(result.data as BlocklistPreference)
                }
                is Result.Error -> {
                    val toastMessageKey = ErrorHandler.getLocalizedKeyFromErrorCode(result.errorCode, requireContext())
                    // An error code that maps to an empty key produces no toast, only the hidden
                    // dialog.
                    if (toastMessageKey.isNotEmpty()) {
                        showErrorToast(requireContext(), toastMessageKey)
                    }
                }
            }

        })
        // Success needs no UI work, because the switch handlers already applied the new state
        // before calling the view model.
        blockListViewModel.onBlockListUpdated.observe(viewLifecycleOwner, { result ->
            CommonUtils.hideProgressDialog()
            when (result) {
                is Result.Success -> {
                }
                is Result.Error -> {
                    val toastMessageKey = ErrorHandler.getLocalizedKeyFromErrorCode(result.errorCode, requireContext())
                    if (toastMessageKey.isNotEmpty()) {
                        showErrorToast(requireContext(), toastMessageKey)
                    }
                }

            }

        })
        // Re-applies the BlocklistPreference this stream carries to all three groups. That
        // replaces the state the switch handlers set before the save was attempted.
        blockListViewModel.onBlockSaveFailed.observe(viewLifecycleOwner, {
            CommonUtils.hideProgressDialog()
            refreshUIStates(it)

        })
    }

    /**
     * Maps personal_blacklist, community_blacklist and nomorobo_blacklist to the personal, known
     * and suspected groups. For example, community_blacklist.enabled = false unchecks the known
     * switch and removes its treatment row. That row still gets its summary set while detached, so
     * the text is current if it is added back later.
     */
    private fun refreshUIStates(blockListPref: BlocklistPreference) {
        setPersonalBlockListSwitchStatus(blockListPref.personal_blacklist.enabled)
        setBlockKnowSpammersSwitchStatus(blockListPref.community_blacklist.enabled)
        setBlockSuspectedSpammersSwitchStatus(blockListPref.nomorobo_blacklist.enabled)
        personalBlocklistTreatmentPreference?.summary = treatmentMap.getValue(blockListPref.personal_blacklist.treatment)
        knowSpammersTreatmentPreference?.summary = treatmentMap.getValue(blockListPref.community_blacklist.treatment)
        suspectedSpammersTreatmentPreference?.summary = treatmentMap.getValue(blockListPref.nomorobo_blacklist.treatment)
    }

    /**
     * Dispatches on the preference key. It returns true for every key, including unmatched ones,
     * so the click is always reported as handled.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        when (preference.key) {
            "personal_blocklist_treatment_key" -> {
                cslLogs.logUITap("Personal blocklist treatment pressed", "Blocklist screen")
                FirebaseLogging.logUITap("Personal blocklist treatment pressed", "Blocklist screen")
                showBlocklistTreatmentScreen(BlocklistTreatmentCategory.Personal)
            }
            "personal_blocklist_key" -> {
                cslLogs.logUITap("Personal blocklist pressed", "Blocklist screen")
                FirebaseLogging.logUITap("Personal blocklist pressed", "Blocklist screen")
                // Goes straight to the blocked contacts screen without setting treatmentCategory,
                // unlike the three treatment rows.
                findNavController().navigate(R.id.action_blocklistFragment_to_blockedContactsFragment)
            }
            "block_know_treatment_key" -> {
                cslLogs.logUITap("Block know treatment pressed", "Blocklist screen")
                FirebaseLogging.logUITap("Block know treatment pressed", "Blocklist screen")
                showBlocklistTreatmentScreen(BlocklistTreatmentCategory.Known)
            }
            "block_suspected_spammers_treatment_key" -> {
                cslLogs.logUITap("Block suspected spammers treatment pressed", "Blocklist screen")
                FirebaseLogging.logUITap("Block suspected spammers treatment pressed", "Blocklist screen")
                showBlocklistTreatmentScreen(BlocklistTreatmentCategory.Suspected)
            }
        }
        return true
    }


    /**
     * Despite the name, this returns nothing. It only installs the change listener on the personal
     * switch.
     */
    private fun isPersonalBlocklistSwitchClicked() {
        personalBlocklistSwitch?.let { switch ->
            switch.setupSwichChangeListener {
                // The network check comes first, so nothing is sent and no dialog is shown while
                // offline.
                if (CommonUtils.isNetworkAvailable(requireContext())) {
                    CommonUtils.showProgressDialog(requireContext())
                    personalBlocklistSwitch?.isChecked = it
                    // Sends the new enabled flag together with the treatment currently held in the
                    // view model's blocklistPreferences, so switching on or off leaves the chosen
                    // treatment unchanged.
                    blockListViewModel.changePersonalBlockList(it, blockListViewModel.blocklistPreferences.personal_blacklist.treatment)
                    if (it) showPersonalBlocklistDetails() else hidePersonalBlocklistDetails()
                } else {
                    // Goes through setPersonalBlockListSwitchStatus so the detail rows follow the
                    // reverted switch as well.
                    setPersonalBlockListSwitchStatus(!it) //making opposite to the current state
                    val message = requireContext().resources.getString(com.dortevik.sharedresources.R.string.NoInternetConnectionLocalized)
                    showErrorToast(requireContext(), message)
                }
            }
        }
    }

    /**
     * Single place that turns an enabled flag into both the switch state and the visibility of the
     * group's detail rows. Used at init (false), on load results and when reverting offline.
     */
    private fun setPersonalBlockListSwitchStatus(isPersonalBlockListChecked: Boolean) {
        personalBlocklistSwitch?.isChecked = isPersonalBlockListChecked
        if (isPersonalBlockListChecked) {
            showPersonalBlocklistDetails()
        } else {
            hidePersonalBlocklistDetails()
        }
    }

    /**
     * Same flow as the personal switch, but it calls changeBlockKnownSpammers with the
     * community_blacklist treatment and toggles only the treatment row.
     */
    private fun isBlockKnowSpammersSwitchClicked() {
        knowSpammersSwitch?.let { switch ->
            switch.setupSwichChangeListener {
                if (CommonUtils.isNetworkAvailable(requireContext())) {
                    CommonUtils.showProgressDialog(requireContext())
                    knowSpammersSwitch?.isChecked = it
                    blockListViewModel.changeBlockKnownSpammers(it, blockListViewModel.blocklistPreferences.community_blacklist.treatment)
                    if (it) {
                        showBlockKnowSpammersDetails()
                    } else {
                        hideBlockKnowSpammersDetails()
                    }
                } else {

                    setBlockKnowSpammersSwitchStatus(!it) //making opposite to the current state
                    val message = requireContext().resources.getString(com.dortevik.sharedresources.R.string.NoInternetConnectionLocalized)
                    showErrorToast(requireContext(), message)
                }

            }
        }
    }

    private fun setBlockKnowSpammersSwitchStatus(isKnowSpammersBlocked: Boolean) {
        knowSpammersSwitch?.isChecked = isKnowSpammersBlocked
        if (isKnowSpammersBlocked) {
            showBlockKnowSpammersDetails()
        } else {
            hideBlockKnowSpammersDetails()
        }
    }


    /**
     * Same flow again for suspected spammers, using changeBlockSuspected with the
     * nomorobo_blacklist treatment.
     */
    private fun isBlockSuspectedSpammersSwitchClicked() {
        suspectedSpammersSwitch?.let { switch ->
            switch.setupSwichChangeListener {
                if (CommonUtils.isNetworkAvailable(requireContext())) {
                    CommonUtils.showProgressDialog(requireContext())
                    suspectedSpammersSwitch?.isChecked = it
                    blockListViewModel.changeBlockSuspected(it, blockListViewModel.blocklistPreferences.nomorobo_blacklist.treatment)
                    if (it) {
                        showBlockSuspectedSpammersDetails()
                    } else {
                        hideBlockSuspectedSpammersDetails()
                    }
                } else {

                    setBlockSuspectedSpammersSwitchStatus(!it) //making opposite to the current state
                    val message = requireContext().resources.getString(com.dortevik.sharedresources.R.string.NoInternetConnectionLocalized)
                    showErrorToast(requireContext(), message)

                }
            }
        }
    }

    private fun setBlockSuspectedSpammersSwitchStatus(isSuspectedSpammersBlocked: Boolean) {
        suspectedSpammersSwitch?.isChecked = isSuspectedSpammersBlocked
        if (isSuspectedSpammersBlocked) {
            showBlockSuspectedSpammersDetails()
        } else {
            hideBlockSuspectedSpammersDetails()
        }
    }

    /**
     * The personal group has two detail rows, treatment and the blocked list, and both are added
     * back together.
     */
    private fun showPersonalBlocklistDetails() {
        personalBlocklistTreatmentPreference?.let { personalBlocklistCategory?.addPreference(it) }
        personalBlocklistPreference?.let { personalBlocklistCategory?.addPreference(it) }

    }

    private fun hidePersonalBlocklistDetails() {
        personalBlocklistTreatmentPreference?.let { personalBlocklistCategory?.removePreference(it) }
        personalBlocklistPreference?.let { personalBlocklistCategory?.removePreference(it) }
    }

    private fun showBlockKnowSpammersDetails() {
        knowSpammersTreatmentPreference?.let { knowSpammersCategory?.addPreference(it) }
    }

    private fun hideBlockKnowSpammersDetails() {
        knowSpammersTreatmentPreference?.let { knowSpammersCategory?.removePreference(it) }
    }

    private fun showBlockSuspectedSpammersDetails() {
        suspectedSpammersTreatmentPreference?.let { suspectedSpammersCategory?.addPreference(it) }
    }

    private fun hideBlockSuspectedSpammersDetails() {
        suspectedSpammersTreatmentPreference?.let { suspectedSpammersCategory?.removePreference(it) }
    }

    /**
     * The category is stored on the shared view model before navigating, so it is already set when
     * the treatment screen is created.
     */
    private fun showBlocklistTreatmentScreen(blocklistTreatmentCategory: BlocklistTreatmentCategory) {
        blockListViewModel.treatmentCategory = blocklistTreatmentCategory
        val action = BlocklistFragmentDirections.actionBlocklistFragmentToBlocklistTreatmentFragment()
        findNavController().navigate(action)
    }


}
