/*
 * Lets the user pick how calls in one blocklist category are treated, taking the category from the
 * activity-scoped BlockListViewModel. onCreate reads the stored preference, then onCreateView
 * inflates the layout and runs init, which sets the action bar subtitle, builds the radio list
 * from the view model's treatment map and starts observing results. A row tap shows a progress
 * dialog and passes the chosen treatment key to that category's change method. The observers close
 * the dialog, and a failed update shows a localized error toast when one exists and then leaves
 * the screen.
 */
package com.dortevik.mobile2.ui.home.more.blocklist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.databinding.FragmentBlocklistTreatmentPreferenceBinding
import com.dortevik.mobile2.ui.home.HomeActivity
import com.dortevik.mobile2.utils.BlocklistTreatmentCategory
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.showErrorToast
import com.dortevik.mobile2.utils.errorUtils.ErrorHandler
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.oomakitwrapper.models.BlocklistPreference
import com.dortevik.sharedresources.R

class BlocklistTreatmentFragment : Fragment() {

    /**
     * Scoped to the activity rather than to this fragment, so its treatmentCategory and LiveData
     * outlive this fragment's view.
     */
    private val blockListViewModel: BlockListViewModel by activityViewModels()
    private lateinit var blockListPref: BlocklistPreference
    private lateinit var preferenceAdapter: BlocklistTreatmentPrefAdapter
    private lateinit var blocklistTreatments: List<String>
    private lateinit var treatmentMap: Map<String, String>
    private lateinit var binding: FragmentBlocklistTreatmentPreferenceBinding
    private val cslLogs = CoreKitHolder.coreKit.cslLogs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read once per fragment instance, before init needs it in onCreateView; later updates
        // from the view model are not copied back into this field.
        blockListPref = blockListViewModel.getBLPref()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentBlocklistTreatmentPreferenceBinding.inflate(inflater, container, false)
        init()
        return binding.root
    }

    private fun init() {
        cslLogs.logUIScreen("Blocklist treatment screen")
        FirebaseLogging.logUIScreen("Blocklist treatment screen")
        // Keys are the treatment values compared with the stored preference and sent to the view
        // model; values are the labels shown on the radio buttons.
        treatmentMap = blockListViewModel.getTreatmentMap(requireContext())
        blocklistTreatments = treatmentMap.values.toList()
        setTreatmentSubtitle()

        // Preference item of the blocklist category being edited
        val blockListItem =
            when (blockListViewModel.treatmentCategory) {
                BlocklistTreatmentCategory.Personal -> blockListPref.personal_blacklist
                BlocklistTreatmentCategory.Known -> blockListPref.community_blacklist
                BlocklistTreatmentCategory.Suspected -> blockListPref.nomorobo_blacklist
            }

        // The adapter checks the row whose key equals blockListItem.treatment and hands the tapped
        // row's key to onTreatmentClicked.
        preferenceAdapter = BlocklistTreatmentPrefAdapter(treatmentMap, blockListItem) {
            onTreatmentClicked(it)
        }
        binding.blocklistTreatmentRecyclerview.adapter = preferenceAdapter

        setUpObserver()
    }

    private fun setUpObserver() {
        // Any emission only closes the progress dialog; the emitted data is not read here.
        blockListViewModel.blockListLiveData.observe(viewLifecycleOwner) {
            CommonUtils.hideProgressDialog()
        }

        blockListViewModel.onBlockListUpdated.observe(viewLifecycleOwner) {
            CommonUtils.hideProgressDialog()

            // On success nothing else happens, so the screen stays open with the adapter's current
            // selection; only an error is acted on.
            when (it) {
                is Result.Success -> {
                }
                is Result.Error -> {
                    val errorKey = ErrorHandler.getLocalizedKeyFromErrorCode(it.errorCode, requireContext())

                    // An empty key means no localized message was found, so no toast is shown, but
                    // the screen still closes.
                    if (errorKey.isNotEmpty()) {
                        showErrorToast(requireContext(), errorKey)
                    }

                    // Leaves the screen on any error, so the radio the adapter already moved is
                    // not left showing a treatment that failed to apply.
                    findNavController().popBackStack()
                }
            }
        }
    }

    private fun onTreatmentClicked(updatedTreatment: String) {
        // Stays visible until one of the observers in setUpObserver fires; nothing here hides it.
        CommonUtils.showProgressDialog(requireContext())
        // The first argument is always true; the second is the map key chosen in the adapter, not
        // its display label.
        when (blockListViewModel.treatmentCategory) {
            BlocklistTreatmentCategory.Personal ->
                blockListViewModel.changePersonalBlockList(true, updatedTreatment)
            BlocklistTreatmentCategory.Known ->
                blockListViewModel.changeBlockKnownSpammers(true, updatedTreatment)
            BlocklistTreatmentCategory.Suspected ->
                blockListViewModel.changeBlockSuspected(true, updatedTreatment)
        }
    }

    private fun setTreatmentSubtitle() {
        // Each branch casts the host to HomeActivity, so hosting this fragment in another activity
        // throws ClassCastException.
        when (blockListViewModel.treatmentCategory) {
            BlocklistTreatmentCategory.Personal ->
                (activity as HomeActivity).setActionBarSubtitle(
                    requireContext().getString(R.string.PersonalBlocklistLocalized)
                )
            BlocklistTreatmentCategory.Known ->
                (activity as HomeActivity).setActionBarSubtitle(
                    requireContext().getString(R.string.BlockKnownSpammersLocalized)
                )
            BlocklistTreatmentCategory.Suspected ->
                (activity as HomeActivity).setActionBarSubtitle(
                    requireContext().getString(R.string.BlockSuspectedSpammersLocalized)
                )
        }
    }
}
