/*
 * Shows the missed-call list held by a RecentsViewModel shared with the parent fragment, and lets
 * the user pull to refresh, load more, open details, place a call, or block and unblock a number
 * by swiping left. init runs from onCreateView: it builds the adapter with four callbacks and
 * observes the view model's data. The swipe callback stores the swiped log in the view model; the
 * block-list observer later builds the block screen's argument from it. The progress dialog shown
 * on swipe is hidden by the unblock or block-list observers.
 */
package com.dortevik.mobile2.ui.home.recents

import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.FragmentMissedCallLogsBinding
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

class MissedCallLogsFragment: Fragment(), SwipeRefreshLayout.OnRefreshListener {
	private lateinit var adapter: RecentsAdapter

	private lateinit var binding: FragmentMissedCallLogsBinding
	private var swipeHelper: SwipeHelper? = null
	/**
	 * Scoped to the parent fragment, so this view model and its data belong to the parent and
	 * outlive this fragment's view.
	 */
	private val recentsViewModel: RecentsViewModel by viewModels({ requireParentFragment() })
	private val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs

	companion object {
		fun newInstance(): MissedCallLogsFragment {
			return MissedCallLogsFragment()
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = FragmentMissedCallLogsBinding.inflate(inflater, container, false)

		init()
		return binding.root
	}

	private fun init() {
		cslLogs.logUIScreen("Missed call logs screen")
		FirebaseLogging.logUIScreen("Missed call logs screen")

		binding.loader.isRefreshing = false
		binding.loader.setColorSchemeResources(R.color.tint_primary)
		binding.loader.setOnRefreshListener(this)

		// The host must be a HomeActivity, or this cast throws.
		val activity = this.activity as HomeActivity
		adapter = RecentsAdapter(activity,
			{ callLog ->
				cslLogs.logUITap("recent info button pressed", "Missed call logs screen")
				FirebaseLogging.logUITap("recent info button pressed", "Missed call logs screen")

				val fragmentDirection = RecentsFragmentDirections.actionRecentsFragmentToContactsDetailsFragment()
				// A linked contact passes its id and every normalized number it has. An unknown
				// caller passes the raw remote name and number, with that number as the only entry
				// in phoneNumbers.
				if (callLog.contact != null) {
					fragmentDirection.contactId = callLog.contact!!.id
					fragmentDirection.phoneNumbers = callLog.contact!!.numbers.map { it.normalizedNumber }.toTypedArray()
				} else {
					fragmentDirection.remoteName = callLog.remote_name
					fragmentDirection.remoteNumber = callLog.remote_number
					fragmentDirection.phoneNumbers = arrayOf(callLog.remote_number)
				}

				// This fragment sits inside the recents fragment, so navigation goes through the
				// parent's NavController.
				requireParentFragment().findNavController().navigate(fragmentDirection)
			},
			{ contactNumber ->
				cslLogs.logUITap("recent list item pressed", "Missed call logs screen")
				FirebaseLogging.logUITap("recent list item pressed", "Missed call logs screen")

				// Invalid numbers show a toast and place no call. PhoneNumberUtils.normalizeNumber
				// strips separators, for example "(555) 123-4567" becomes "5551234567".
				if (FormatPhoneNumberUtils.isValidPhoneNumber(contactNumber)) {
					val number = PhoneNumberUtils.normalizeNumber(contactNumber)
					recentsViewModel.makeCall(number, CallHelper(this.activity as HomeActivity, requireParentFragment().findNavController()))
				} else {
					showErrorToast(requireContext(), getString(com.dortevik.sharedresources.R.string.UnableToMakeCallLocalized))
				}
			},
			{
				cslLogs.logUITap(
					"load more button pressed",
					"Missed call logs screen"
				)
				FirebaseLogging.logUITap(
					"load more button pressed",
					"Missed call logs screen"
				)

				// Load more runs only with a network and passes true, while pull to refresh passes
				// false.
				if (CommonUtils.isNetworkAvailable(requireContext())) {
					loadHistory(true)
				} else {
					showErrorToast(requireContext(), resources.getString(com.dortevik.sharedresources.R.string.NoInternetConnectionLocalized))
				}
			},
			{
				// Stored so navigateToPersonalContactFragment can build the block-list model from
				// this log once the block list is enabled.
				recentsViewModel.callLogOnSwipe = it
				CommonUtils.showProgressDialog(requireContext())
				if (!it.isBlocked) {
					recentsViewModel.enableBlockListIfDisabled()
				} else {
					recentsViewModel.unblockContact(it)
				}
			})

		binding.recentsRecyclerView.adapter = adapter
		swipeHelper = SwipeHelper(ItemTouchHelper.LEFT)
		swipeHelper?.attach(binding.recentsRecyclerView)

		recentsViewModel.missedCallsLiveData.observe(viewLifecycleOwner,
			Observer<ArrayList<CallLogModel>> { callLogs ->
				if (callLogs.isNullOrEmpty()) {
					adapter.updateCallLogs(callLogs ?: ArrayList())
					binding.noMissedCallsImageView.visibility = View.VISIBLE
				} else {
					adapter.updateCallLogs(callLogs)
					binding.noMissedCallsImageView.visibility = View.GONE
				}
				binding.loader.isRefreshing = false
			})
		// Success shows an unblocked toast. An error shows a toast only when its code maps to a
		// non-empty localized message, and otherwise nothing is shown.
		recentsViewModel.getUnblockCallLogLiveData().observe(viewLifecycleOwner, Observer { result ->
			CommonUtils.hideProgressDialog()
			if (result is Result.Success) {
				showBottomCustomToast(
					requireContext(),
					getString(com.dortevik.sharedresources.R.string.NumberUnblockedLocalized),
					R.drawable.ic_recent_unblock_white
				)
			} else if (result is Result.Error && ErrorHandler.getLocalizedKeyFromErrorCode(
					result.errorCode,
					requireContext()
				).isNotEmpty()
			) {
				showErrorToast(
					requireContext(),
					ErrorHandler.getLocalizedKeyFromErrorCode(
						result.errorCode,
						requireContext()
					)
				)
			}
		})
		// Every emission hides the dialog and opens the add-contact screen, whatever the emitted
		// value.
		recentsViewModel.getOnBlockListEnabled().observe(viewLifecycleOwner, Observer {
			CommonUtils.hideProgressDialog()
			navigateToPersonalContactFragment()
		})

		recentsViewModel.missedFooterViewState.observe(viewLifecycleOwner, Observer { footerViewState ->
			adapter.updateFooter(footerViewState)
		})
	}

	override fun onResume() {
		super.onResume()

		// Runs on every resume, including returns from the details or block screens.
		recentsViewModel.updateMissedCalls()
	}

	private fun loadHistory(isMore: Boolean) {
		recentsViewModel.loadCallHistory(isMore)
	}

	private fun navigateToPersonalContactFragment() {
		requireParentFragment().findNavController().navigate(
			RecentsFragmentDirections.actionNavigationRecentsToAddPersonalContactFragment(
				recentsViewModel.makeBlocklistContactUIModelFromCallLog(
					ContactBlockUnblockAction.BLOCK
				)
			)
		)
	}

	override fun onRefresh() {
		// The spinner is stopped by the missedCallsLiveData observer once new data arrives.
		binding.loader.isRefreshing = true

		loadHistory(false)

		// Clear notifications for missed calls.
		NotificationHelper.getInstance().cancelMissedCallNotifications()
	}
}
