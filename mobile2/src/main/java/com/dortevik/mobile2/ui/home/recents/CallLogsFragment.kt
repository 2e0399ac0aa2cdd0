/*
 * Shows the recent call log list inside a parent recents screen, rendering LiveData from a
 * RecentsViewModel that the parent owns into a RecentsAdapter. onCreateView inflates the binding
 * and then runs init, which sets up the pull-to-refresh loader, the adapter's four callbacks, the
 * swipe helper and the observers, all of which need the binding to exist first. Loads go through
 * loadHistory to the view model, and every result or error from recentCallsLiveData stops the
 * refresh spinner. Block and unblock swipes store the swiped log in the view model and show a
 * progress dialog, which the unblock-result and block-list-enabled observers hide.
 */
package com.dortevik.mobile2.ui.home.recents

import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.FragmentCallLogsBinding
import com.dortevik.mobile2.notification.NotificationHelper
import com.dortevik.mobile2.ui.call.CallHelper
import com.dortevik.mobile2.ui.home.HomeActivity
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.FormatPhoneNumberUtils
import com.dortevik.mobile2.utils.errorUtils.ErrorHandler
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.mobile2.utils.showBottomCustomToast
import com.dortevik.mobile2.utils.showErrorToast
import com.dortevik.mobile2.utils.swipe.SwipeHelper
import com.dortevik.oomakitwrapper.OomaCSLLogs
import com.dortevik.oomakitwrapper.models.CallLogModel
import com.dortevik.oomakitwrapper.utils.ContactBlockUnblockAction

class CallLogsFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {

    companion object {
        fun newInstance(): CallLogsFragment = CallLogsFragment()
    }

    /**
     * Assigned in onCreateView before init runs, so any use before the view is created throws.
     */
    private lateinit var binding: FragmentCallLogsBinding
    // Shared with the parent recents screen
    private val recentsViewModel: RecentsViewModel by viewModels(ownerProducer = { requireParentFragment() })
    private lateinit var adapter: RecentsAdapter
    /**
     * Fetched once when the fragment is constructed and used with FirebaseLogging to log screen
     * views and taps under the same names.
     */
    private val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs
    /**
     * Created in init and attached to the recycler view.
     */
    private var swipeHelper: SwipeHelper? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentCallLogsBinding.inflate(inflater, container, false)

        init()

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Each resume requests history with both flags false, unlike pull-to-refresh (false, true)
        // and load more (true, true).
        loadHistory(false, false)
        binding.loader.isRefreshing = true
    }

    private fun init() {
        cslLogs.logUIScreen("All call logs screen")
        FirebaseLogging.logUIScreen("All call logs screen")
        binding.loader.isRefreshing = false
        binding.loader.setColorSchemeResources(R.color.tint_primary)
        binding.loader.setOnRefreshListener(this)

        // The four lambdas are positional: info button, item tap, load more, then block/unblock
        // swipe. The cast requires the host activity to be a HomeActivity.
        adapter = RecentsAdapter(activity as HomeActivity,
                {
                    cslLogs.logUITap("recent info button pressed", "All call logs screen")
                    FirebaseLogging.logUITap("recent info button pressed", "All call logs screen")
                    val directions = RecentsFragmentDirections.actionRecentsFragmentToContactsDetailsFragment()

                    // A saved contact passes its id and the normalized form of every stored
                    // number. An unknown caller passes the raw name and number plus a one-element
                    // array holding its normalized number.
                    if (it.contact != null) {
                        directions.setContactId(it.contact!!.id)
                        directions.setPhoneNumbers(it.contact!!.numbers.map { it.normalizedNumber }.toTypedArray())
                    } else {
                        directions.setRemoteName(it.remote_name)
                        directions.setRemoteNumber(it.remote_number)
                        directions.setPhoneNumbers(arrayOf(PhoneNumberUtils.normalizeNumber(it.remote_number)))
                    }

                    // Navigation runs on the parent's controller because the directions come from
                    // RecentsFragmentDirections.
                    requireParentFragment().findNavController().navigate(directions)
                },
                {
                    cslLogs.logUITap("recent list item pressed", "All call logs screen")
                    FirebaseLogging.logUITap("recent list item pressed", "All call logs screen")
                    // The callback receives a number string. Only strings that pass the check are
                    // dialled, after normalizeNumber strips formatting, so "(555) 123-4567"
                    // becomes "5551234567"; any other string only shows an error toast.
                    if (FormatPhoneNumberUtils.isKindOfPhoneNumber(it)) {
                        recentsViewModel.makeCall(PhoneNumberUtils.normalizeNumber(it),
                                CallHelper(activity as HomeActivity, requireParentFragment().findNavController()))
                    } else {
                        requireContext().showErrorToast(getString(com.dortevik.sharedresources.R.string.UnableToMakeCallLocalized))
                    }
                },
                {
                    cslLogs.logUITap("load more button pressed", "All call logs screen")
                    FirebaseLogging.logUITap("load more button pressed", "All call logs screen")
                    // Paging needs a connection; offline taps show a toast and send no request.
                    if (CommonUtils.isNetworkAvailable(requireContext())) {
                        loadHistory(true, true)
                    } else {
                        requireContext().showErrorToast(resources.getString(com.dortevik.sharedresources.R.string.NoInternetConnectionLocalized))
                    }
                },
                {
                    // The swiped log is kept in the view model so
                    // navigateToPersonalContactFragment can build its block model once the block
                    // list is enabled.
                    recentsViewModel.callLogOnSwipe = it
                    CommonUtils.showProgressDialog(requireContext())
                    // An unblocked entry first makes sure the block list is enabled; its observer
                    // then opens the add-contact screen. A blocked entry is unblocked directly.
                    if (!it.isBlocked) {
                        recentsViewModel.enableBlockListIfDisabled()
                    } else {
                        recentsViewModel.unblockContact(it)
                    }
                }
        )
        binding.recentsRecyclerView.adapter = adapter
        swipeHelper = SwipeHelper(4)
        swipeHelper!!.attach(binding.recentsRecyclerView)

        setObservers()
    }

    private fun setObservers() {
        recentsViewModel.recentCallsLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is Result.Success -> {
                    // The cast assumes the view model publishes an ArrayList. An empty list still
                    // goes to the adapter, so old rows are cleared while the placeholder image
                    // shows.
                    val callLogs = it.data as ArrayList<CallLogModel>
                    if (callLogs.isEmpty()) {
                        if (recentsViewModel.period == 0)
                            binding.loader.isRefreshing = true
                        binding.noRecentCallsImageView.visibility = View.VISIBLE
                    } else {
                        binding.noRecentCallsImageView.visibility = View.GONE
                    }
                    adapter.updateCallLogs(callLogs)
                }
                is Result.Error -> {
                    // An error code without a localized message shows nothing.
                    if (ErrorHandler.getLocalizedKeyFromErrorCode(
                            it.errorCode,
                            requireContext()
                        ).length > 0
                    ) {
                        requireContext().showErrorToast(
                            ErrorHandler.getLocalizedKeyFromErrorCode(
                                it.errorCode,
                                requireContext()
                            )
                        )
                    }
                }
            }
            // Runs after every emitted result, success or error.
            binding.loader.isRefreshing = false
        }

        recentsViewModel.footerViewState.observe(viewLifecycleOwner) {
            // A null footer state would throw here.
            adapter.updateFooter(it!!)
        }

        recentsViewModel.isCallEndedLiveData().observe(viewLifecycleOwner) {
            // Each ended call triggers a full refresh, which also clears missed-call
            // notifications.
            onRefresh()
        }

        recentsViewModel.getUnblockCallLogLiveData().observe(viewLifecycleOwner) {
            // The dialog shown by the swipe callback is hidden for both success and error.
            CommonUtils.hideProgressDialog()
            when (it) {
                is Result.Success<*> -> requireContext().showBottomCustomToast(
                    getString(com.dortevik.sharedresources.R.string.NumberUnblockedLocalized),
                    R.drawable.ic_recent_unblock_white
                )
                is Result.Error -> {
                    if (ErrorHandler.getLocalizedKeyFromErrorCode(
                            it.errorCode,
                            requireContext()
                        ).length > 0
                    ) {
                        requireContext().showErrorToast(
                            ErrorHandler.getLocalizedKeyFromErrorCode(
                                it.errorCode,
                                requireContext()
                            )
                        )
                    }

                }
            }
        }
        recentsViewModel.getOnBlockListEnabled().observe(viewLifecycleOwner) {
            CommonUtils.hideProgressDialog()
            // Opens the contact form with the BLOCK action, built from the log stored at swipe
            // time.
            navigateToPersonalContactFragment()
        }
    }

    private fun navigateToPersonalContactFragment() {
        val directions = RecentsFragmentDirections.actionNavigationRecentsToAddPersonalContactFragment(
            recentsViewModel.makeBlocklistContactUIModelFromCallLog(ContactBlockUnblockAction.BLOCK)
        )
        requireParentFragment().findNavController().navigate(directions)
    }

    private fun loadHistory(more: Boolean, loadNewRecords: Boolean) {
        // A thin wrapper so every caller passes its flag pair through one place.
        recentsViewModel.updateCallHistory(more, loadNewRecords)
    }

    /**
     * Serves the pull-to-refresh gesture and the call-ended observer.
     */
    override fun onRefresh() {
        binding.loader.isRefreshing = true
        loadHistory(false, true)
        // Missed-call notifications are cleared on each refresh because the refreshed list now
        // shows those calls.
        NotificationHelper.getInstance().cancelMissedCallNotifications()
    }
}
