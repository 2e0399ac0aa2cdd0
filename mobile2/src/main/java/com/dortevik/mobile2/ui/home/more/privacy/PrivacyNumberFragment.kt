/*
 * Lets the user pick which of their phone numbers is used for privacy. On view creation it logs
 * the screen, shows a progress dialog, asks the activity-shared view model for the numbers,
 * attaches the adapter and starts observing. Each result hides the dialog. It then either fills
 * the list, with the row matching the navigation argument pre-checked, or shows a localized error
 * toast. A tap on a row sends the chosen number back to the view model.
 */
package com.dortevik.mobile2.ui.home.more.privacy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.databinding.FragmentListPrefrenceBinding
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.showErrorToast
import com.dortevik.mobile2.utils.errorUtils.ErrorHandler
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.oomakitwrapper.models.PhoneNumber

class PrivacyNumberFragment : Fragment() {

    private val privacyViewModel by activityViewModels<PrivacyViewModel>()
    private val privacyArgs by navArgs<PrivacyNumberFragmentArgs>()
    /**
     * Set only on a successful load. Rows exist only after that, so onNumberClicked can rely on
     * it.
     */
    private lateinit var phoneNumberList: List<PhoneNumber>

    private lateinit var _binding: FragmentListPrefrenceBinding
    private lateinit var privacyNumberAdapter: PrivacyNumberAdapter
    private val cslLogs = CoreKitHolder.coreKit.cslLogs

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentListPrefrenceBinding.inflate(inflater, container, false)
        init()
        return _binding.root
    }

    private fun init() {
        cslLogs.logUIScreen("Privacy number screen")
        FirebaseLogging.logUIScreen("Privacy number screen")
        CommonUtils.showProgressDialog(requireContext())
        // The request is sent before the observer is attached. LiveData hands the latest value to
        // an observer when it becomes active, so a quick result is not lost.
        privacyViewModel.getPhoneNumbers()
        _binding.conditionalForwardRecyclerview.layoutManager = LinearLayoutManager(context)
        privacyNumberAdapter = PrivacyNumberAdapter(requireContext(), onClick = { onNumberClicked(it)})
        _binding.conditionalForwardRecyclerview.adapter = privacyNumberAdapter
        setUpObserver()
    }

    private fun setUpObserver() {
        // Bound to the view's lifecycle, so updates stop when the view is destroyed.
        privacyViewModel.phoneNumberLiveData.observe(viewLifecycleOwner){ result ->
            CommonUtils.hideProgressDialog()
            when(result) {
                is Result.Success -> {
                    phoneNumberList = result.data as List<PhoneNumber>
                    // Picks the row whose number equals the navigation argument. For example, with
                    // numbers [A, B] and value B the result is 1. With no match, firstOrNull gives
                    // null and indexOf returns -1, so nothing is checked.
                    privacyNumberAdapter.selectedPosition = phoneNumberList.indexOf(phoneNumberList.firstOrNull { privacyArgs.privacyValue == it.phone_number })
                    // Selection is set before updateList so the refresh draws it.
                    privacyNumberAdapter.updateList(phoneNumberList as ArrayList<PhoneNumber>)
                }
                is Result.Error -> {
                    val errorMsg = ErrorHandler.getLocalizedKeyFromErrorCode(result.errorCode, requireContext())
                    // An empty message means no toast is shown.
                    if (errorMsg.isNotEmpty())
                        showErrorToast(requireContext(),errorMsg)
                }

            }
        }
    }

    private fun onNumberClicked(position: Int) {
        // The position indexes phoneNumberList, which is in the same order as the adapter's rows.
        privacyViewModel.updatePhoneNumber(phoneNumber = phoneNumberList[position].phone_number)
    }



}
