/*
 * Runs the keypad screen, where dialpad taps feed an editable number field through synthetic key
 * events. A text watcher cleans and formats the field, and each change asks the view model for
 * matching contacts to show in a list. The call button either recalls the last dialed number into
 * an empty field or places the call through the view model. The add-contact popup stores the
 * chosen action and number, then checks the contacts permission, sending the user to app settings
 * if it is missing. The binding is valid only between onCreateView and onDestroyView.
 */
package com.dortevik.mobile2.ui.home.keypad

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.FragmentKeypadBinding
import com.dortevik.mobile2.preferences.PreferencesManager
import com.dortevik.mobile2.ui.BaseActivity
import com.dortevik.mobile2.ui.call.CallHelper
import com.dortevik.mobile2.ui.home.HomeActivity
import com.dortevik.mobile2.ui.home.keypad.dialpad.DialingFeedback
import com.dortevik.mobile2.ui.home.keypad.dialpad.DialpadKeyButton
import com.dortevik.mobile2.ui.home.keypad.dialpad.DialpadView
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.FileInfo
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.FormatPhoneNumberUtils
import com.dortevik.mobile2.utils.permissionUtils.FragmentPermissionHelper
import com.dortevik.mobile2.utils.permissionUtils.Permissions
import com.dortevik.mobile2.utils.showErrorToast
import com.dortevik.oomakitwrapper.OomaCSLLogs
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.text.Regex

/**
 * Registered as the dialpad's key listener for taps and as the long-click listener of the zero
 * key, which inserts a '+'.
 */
class KeypadFragment : Fragment(), DialpadView.OnDialKeyListener, View.OnLongClickListener {

    private var _binding: FragmentKeypadBinding? = null

    /**
     * Throws a NullPointerException before onCreateView or after onDestroyView, because _binding
     * is null outside that window.
     */
    private val binding get() = _binding!!

    private lateinit var keypadContactsViewModel: KeypadContactsViewModel
    private lateinit var adapter: KeypadContactsAdapter
    private val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs

    /**
     * Set only around updateEditText's setText, so the watcher callbacks fired by the fragment's
     * own rewrite return early instead of reformatting again.
     */
    private var isUpdatingText = false
    private val REGEX_FOR_ASTRISK_OR_HASH = "[#*]"
    /**
     * Written in onTextChanged and read with !! in afterTextChanged, so onTextChanged must run
     * first on every user edit.
     */
    private var updatedString: String? = null
    /**
     * Created and resumed in init, and paused in onDestroyView.
     */
    private var mDialFeedback: DialingFeedback? = null

    /**
     * This attribute denotes that the user want to add a new contact.
     * If false, then it denotes that the user wants to add a number to existing contact.
     */
    private var isAddContact = false
    /**
     * Captured when a menu item is picked, so the settings-return callback still has the number
     * even though onResume clears the field.
     */
    private var numberToBeAdded = ""

    private lateinit var fragmentPermissionHelper: FragmentPermissionHelper

    // This is the launcher that starts the activity of application setting screen for permissions
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Runs on any return from the settings screen, whatever the result code. If permission is
        // still missing or no number was captured, nothing happens and no second dialog is shown.
        if (fragmentPermissionHelper.hasPermissions(Permissions.Contacts.permissions) && numberToBeAdded.length > 0) {
            if (isAddContact) {
                (activity as BaseActivity).addContact(numberToBeAdded)
            } else {
                (activity as BaseActivity).addToExistingContact(numberToBeAdded)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToRoot false because the fragment manager attaches the returned root
        // itself.
        _binding = FragmentKeypadBinding.inflate(inflater, container, false)
        val root: View = binding.root
        // Wiring happens here, so every listener and observer is rebuilt whenever the view is
        // recreated.
        init()
        return root
    }

    // Initialize all the properties
    private fun init() {
        cslLogs.logUIScreen("Keypad screen")
        FirebaseLogging.logUIScreen("Keypad screen")
        fragmentPermissionHelper = FragmentPermissionHelper(this)
        // Uses the fragment as the owner, so the view model survives view recreation but not
        // removal of the fragment.
        keypadContactsViewModel = ViewModelProvider(
            this,
            KeypadContactsViewModelFactory()
        )[KeypadContactsViewModel::class.java]

        binding.dialpad.setOnDialKeyListener(this)

        binding.numberEdittxt.setOnClickListener {
            // The cursor stays hidden until the field is tapped and is hidden again when the field
            // becomes empty.
            binding.numberEdittxt.isCursorVisible = true
        }

        // A tapped contact's number goes through makeCall, so it gets the same validation as the
        // call button.
        adapter = KeypadContactsAdapter(activity as HomeActivity) { number -> makeCall(number) }
        binding.contactsListView.adapter = adapter

        val zeroDialpadBtn = binding.dialpad.findViewById<DialpadKeyButton>(R.id.zero)
        // See onLongClick for how a long press on zero inserts a '+'.
        zeroDialpadBtn.setOnLongClickListener(this)

        // Removes any '+' that is not at the first position, formats numbers
        // of 10 to 15 characters without '*' or '#' and filters the contact list
        binding.numberEdittxt.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (isUpdatingText) {
                    return
                }
                // The contains check guarantees s is non-empty before s[0] is read. When the first
                // character is not '+', every '+' is stripped and written back, so "12+3" becomes
                // "123". Text starting with '+' is left unchanged.
                if(s != null && s.contains("+") && s[0].toString()!="+") {
                    updatedString = s!!.replace(Regex("\\+"),"")
                    updateEditText(updatedString!!)
                } else {
                    updatedString = s.toString()
                }
            }

            override fun afterTextChanged(s: Editable?) {
                if (isUpdatingText) {
                    return
                }
                // The length counts any separators the formatter inserted earlier, because
                // updatedString is the raw field text. Ten to fifteen characters with no '*' or
                // '#' get formatted, but a string such as "*671234567890" is left as typed.
                if (updatedString!!.length in 10..15) {
                    val pattern = Pattern.compile(REGEX_FOR_ASTRISK_OR_HASH)
                    val matcher: Matcher = pattern.matcher(updatedString!!)
                    if (!matcher.find()) {
                        updateEditText(
                            FormatPhoneNumberUtils.formatPhoneNumber(updatedString!!)
                        )
                    }
                }
                // Filtering runs after every user edit, whether or not the text was reformatted.
                getFilteredContactList(s)
            }
        })

        setUpObservers()

        // OnClickListener for Call button
        onCallBtnClicked()

        // OnClickListener for clear number button
        onClearNumberBtnClicked()

        // OnClickListener for add contact button
        onAddContactBtnClicked()

        onListScrollAnimateDialpad()

        mDialFeedback = DialingFeedback(requireActivity(), false)
        // Resumed here and paused only in onDestroyView, so tones are active for the whole
        // lifetime of the view.
        mDialFeedback!!.resume()
    }

    override fun onResume() {
        super.onResume()
        // Clears the number on every return to the screen. When there was text, the watcher then
        // hides the list and add button and shows the dialpad.
        binding.numberEdittxt.text?.clear()
    }

    private fun onListScrollAnimateDialpad() {
        binding.numberEdittxt.setOnTouchListener { _, _ ->
            animateDialpad(true)
            // Returning false leaves the touch unconsumed, so the EditText still handles cursor
            // placement.
            false
        }

        binding.contactsListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The dialpad is hidden only when the user starts dragging, not during fling or
                // settle states.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    animateDialpad(false)
                }
            }
        })
    }

    private fun getFilteredContactList(digit: Editable?) {
        val mDigit = digit.toString()

        if (mDigit.isNotEmpty()) {
            binding.addContact.visibility = View.VISIBLE
        } else {
            // An empty field resets the screen: the cursor is hidden, the add button is made
            // invisible, the dialpad is restored and the list is hidden.
            binding.numberEdittxt.isCursorVisible = false
            binding.addContact.visibility = View.INVISIBLE
            animateDialpad(true)
            binding.contactsListView.visibility = View.INVISIBLE
        }

        // The view model is queried even when the field is empty, with getDigitsOnly's form of the
        // text. The observer hides the list when the result is null or empty.
        keypadContactsViewModel.getContactNumberList(FormatPhoneNumberUtils.getDigitsOnly(mDigit))
    }

    private fun updateEditText(updatedString: String) {
        isUpdatingText = true
        binding.numberEdittxt.setText(updatedString)
        // The flag is cleared before the cursor move, which changes only the selection and not the
        // text.
        isUpdatingText = false
        // Move cursor to last non-separator
        CommonUtils.moveCursorToLastNonSeparator(binding.numberEdittxt)
    }

    // this method sets up an observer for keypadContactsViewModel's LiveData.
    private fun setUpObservers() {
        // Bound to the view lifecycle, so updates stop when the view is destroyed. An empty result
        // only hides the list and leaves the adapter's previous data in place.
        keypadContactsViewModel.contactsLiveData.observe(viewLifecycleOwner) { list ->
            if (list != null && list.isNotEmpty()) {
                binding.contactsListView.visibility = View.VISIBLE
                adapter.contactList = list
            } else {
                binding.contactsListView.visibility = View.INVISIBLE
            }
        }
    }

    // This method helps to make call on call button clicked
    private fun onCallBtnClicked() {
        binding.callActionBtn.setOnClickListener { _ ->
            cslLogs.logUITap("Keypad call button pressed", "Keypad screen")
            FirebaseLogging.logUITap("Keypad call button pressed", "Keypad screen")

            val number = binding.numberEdittxt.text
            // With an empty field, the first press only fills in the last dialed number, if one is
            // stored. Setting the text runs the watcher, which formats and filters it, and a
            // second press places the call.
            if (number.isNullOrEmpty()) {
                val lastDialedNumber = PreferencesManager.getLastDialedNumber()
                if (lastDialedNumber != null) {
                    binding.numberEdittxt.setText(lastDialedNumber)
                }
            } else {
                if (FormatPhoneNumberUtils.isKindOfPhoneNumber(number.toString())) {
                    makeCall(number.toString())
                } else {
                    showErrorToast(requireContext(), requireContext().resources.getString(com.dortevik.sharedresources.R.string.UnableToMakeCallLocalized))
                }
            }
        }
    }

    /**
     * This method helps us to add contact on add contact button clicked
     */
    private fun onAddContactBtnClicked() {
        binding.addContact.setOnClickListener { view ->
            cslLogs.logUITap("Keypad add contact button pressed", "Keypad screen")
            FirebaseLogging.logUITap("Keypad add contact button pressed", "Keypad screen")

            val contextWrapper = ContextThemeWrapper(activity, R.style.BasePopupMenu)
            val popup = PopupMenu(contextWrapper, view)
            popup.setOnMenuItemClickListener { item ->
                when(item.itemId) {
                    R.id.menu_add_to_existing_contact -> {
                        cslLogs.logUITap("Keypad menu add to existing contact pressed", "Keypad screen")
                        FirebaseLogging.logUITap("Keypad menu add to existing contact pressed", "Keypad screen")
                        // The action and number are set before the permission check so that
                        // permissionLauncher's callback can repeat the same action later.
                        isAddContact = false
                        numberToBeAdded = binding.numberEdittxt.text.toString()
                        checkPermissionAndAddContact()
                        true
                    }
                    R.id.menu_create_new_contact -> {
                        cslLogs.logUITap("Keypad menu create new contact pressed", "Keypad screen")
                        FirebaseLogging.logUITap("Keypad menu create new contact pressed", "Keypad screen")
                        isAddContact = true
                        numberToBeAdded = binding.numberEdittxt.text.toString()
                        checkPermissionAndAddContact()
                        true
                    }
                    else -> {
                        false
                    }
                }
            }
            // Inflate the menu from a menu resource file
            popup.inflate(R.menu.menu_create_contact)

            try {
                // Reflection reaches PopupMenu's private mPopup helper and calls setForceShowIcon
                // so that menu icons appear. Any failure is logged, and the finally block still
                // shows the menu without icons.
                val field = PopupMenu::class.java.getDeclaredField("mPopup")
                field.isAccessible = true
                val menuPopupHelper = field.get(popup)
                val setForceIcons =
                    menuPopupHelper.javaClass.getDeclaredMethod("setForceShowIcon", Boolean::class.javaPrimitiveType)
                setForceIcons.invoke(menuPopupHelper, true)
            } catch (e: Exception) {
                FirebaseLogging.errorLog("Keypad popup menu error showing menu icons $e", FileInfo.info.third)
                cslLogs.errorLog("Keypad popup menu error showing menu icons $e", "Keypad screen", FileInfo.info.first, FileInfo.info.second)
            } finally {
                popup.show()
            }
        }
    }

    /**
     * This method helps to check permission for accessing contacts
     */
    private fun checkPermissionAndAddContact() {
        // have contact permission then call the function
        // create contact or add contact according to isAddContact
        if (fragmentPermissionHelper.hasPermissions(Permissions.Contacts.permissions) && numberToBeAdded.isNotEmpty()) {
            // With permission and a number, the host activity handles the contact: it creates a
            // new one when isAddContact is true, otherwise it adds to an existing one.
            if (isAddContact) {
                (activity as BaseActivity).addContact(numberToBeAdded)
            } else {
                (activity as BaseActivity).addToExistingContact(numberToBeAdded)
            }
        } else {
            // don't have contact permission then call a function that shows dialog
            CommonUtils.showAlert(
                requireContext(),
                requireContext().resources.getString(com.dortevik.sharedresources.R.string.ApplicationNeedsPermissionsLocalized),
                requireContext().resources.getString(com.dortevik.sharedresources.R.string.PermissionsContactsExplainLocalized),
                requireContext().resources.getString(com.dortevik.sharedresources.R.string.AppSettingsLocalized),
                null, { openSettingsForResult() }, {}
            )
        }
    }

    private fun openSettingsForResult() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.parse("package:" + requireContext().packageName)
        }
        // The app details screen is started through permissionLauncher, so returning from it
        // re-runs the permission check and the contact action.
        permissionLauncher.launch(intent)
    }

    private fun onClearNumberBtnClicked() {
        binding.clearBtn.setOnClickListener {
            // When the cursor is hidden, it is first placed with moveCursorToLastNonSeparator, so
            // the deletion acts at that position.
            if (!binding.numberEdittxt.isCursorVisible) {
                CommonUtils.moveCursorToLastNonSeparator(binding.numberEdittxt)
            }
            // Sends a DEL key event, which removes one character at the cursor just as the
            // hardware key would.
            keyPressed(KeyEvent.KEYCODE_DEL)
        }

        binding.clearBtn.setOnLongClickListener {
            // A long press empties the field, and the watcher then resets the list, add button and
            // dialpad.
            binding.numberEdittxt.setText("")
            true
        }
    }

    /**
     * @param keyCode the key code of the pressed dialpad key.
     * @param dialTone the tone passed to the dialing feedback.
     */
    override fun onTrigger(keyCode: Int, dialTone: Int) {
        // The character is inserted before the tone plays, so feedback follows the edit.
        keyPressed(keyCode)
        mDialFeedback?.giveFeedback(dialTone)
    }

    override fun onDestroyView() {
        // Feedback is paused before the binding is released, matching the resume in init.
        mDialFeedback?.pause()
        super.onDestroyView()
        _binding = null
    }

    /**
     * Fire key press.
     */
    private fun keyPressed(keyCode: Int) {
        // Only an ACTION_DOWN event is sent, and the EditText's own key handling inserts or
        // deletes at the cursor and fires the text watcher like real typing.
        val keyEvent = KeyEvent(KeyEvent.ACTION_DOWN, keyCode)
        binding.numberEdittxt.onKeyDown(keyCode, keyEvent)
    }

    private fun animateDialpad(isNeedToShow: Boolean) {
        if (isNeedToShow) {
            // The guard is needed because adding a view that already has a parent throws
            // IllegalStateException. Inserting at index 2 puts the dialpad back at its position
            // among the container's children.
            if (binding.keypadContainer.indexOfChild(binding.dialpad) == -1) {
                binding.keypadContainer.addView(binding.dialpad, 2)
            }
        } else {
            // Removing the dialpad from the container frees its space for the contact list.
            binding.keypadContainer.removeView(binding.dialpad)
        }
    }

    private fun makeCall(number: String) {
        if (FormatPhoneNumberUtils.isKindOfPhoneNumber(number)) {
            // normalizeNumber strips formatting, so "(415) 555-0123" becomes "4155550123" before
            // it is handed to the view model with a CallHelper for the host activity.
            val mNumber = PhoneNumberUtils.normalizeNumber(number)
            keypadContactsViewModel.makeCall(mNumber, CallHelper(activity as HomeActivity, findNavController()))
        } else {
            showErrorToast(requireContext(), requireContext().resources.getString(com.dortevik.sharedresources.R.string.UnableToMakeCallLocalized))
        }
    }

    override fun onLongClick(view : View?): Boolean {
        if (view?.id == R.id.zero) {
            // A second '+' is refused, and returning false leaves the long press unconsumed.
            if (binding.numberEdittxt.text.toString().contains("+") && !binding.numberEdittxt.text.toString().isEmpty()) {
                return false
            }
            mDialFeedback?.giveFeedback(0)
            // The '+' is inserted at the cursor. If it does not end up first, the watcher strips
            // it, so a field "44" with the cursor at the end stays "44".
            keyPressed(KeyEvent.KEYCODE_PLUS)
            return true
        }
        return false
    }
}
