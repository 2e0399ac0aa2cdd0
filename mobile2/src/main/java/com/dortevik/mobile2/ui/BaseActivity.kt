/*
 * Base activity that gives subclasses a themed status bar and action bar, a connectivity banner,
 * keyboard hiding and contact insert or edit screens. On every resume, checkConnectivity
 * re-subscribes to a network LiveData and shows or hides a view with id connection_layout if the
 * subclass's layout has one. Both contact methods launch through one shared result launcher. When
 * that launcher returns and contacts permissions are held, the view model registers a
 * contacts-change observer and, only on RESULT_OK, reports a contact change.
 */
package com.dortevik.mobile2.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.ContactsContract
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.dortevik.mobile2.R
import com.dortevik.mobile2.utils.NetworkConnectionLiveData
import com.dortevik.mobile2.utils.permissionUtils.ActivityPermissionHelper
import com.dortevik.mobile2.utils.permissionUtils.Permissions
import com.dortevik.sharedresources.R as SharedR

open class BaseActivity : AppCompatActivity() {

    private val baseViewModel: BaseViewModel by viewModels()
    /**
     * Lazy, so the LiveData is built with this activity only when checkConnectivity first runs
     * from onResume.
     */
    private val networkConnectionLiveData by lazy { NetworkConnectionLiveData(this) }
    /**
     * Registered during construction, because the Activity Result API requires registration before
     * the activity is STARTED.
     */
    private val resultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (ActivityPermissionHelper.hasPermissions(this, Permissions.Contacts.permissions)) {
                // Runs on every return while permissions are held, even when the user cancelled.
                baseViewModel.registerContactsChangesObserver()
                if (result.resultCode == Activity.RESULT_OK) {
                    baseViewModel.notifyContactChange()
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = resources.getColor(R.color.tint_fourth, theme)
    }

    override fun onResume() {
        super.onResume()
        checkConnectivity()
    }

    fun checkConnectivity() {
        // Clears the previous observer first; otherwise each onResume would stack another observer
        // for the same banner.
        networkConnectionLiveData.removeObservers(this)
        networkConnectionLiveData.observe(this) { isConnected ->
            val connectionLayout = window.decorView.rootView.findViewById<View>(R.id.connection_layout)
            // Layouts without connection_layout get no banner, because the lookup returns null and
            // this block is skipped.
            connectionLayout?.let {
                val connectionTextView = it.findViewById<TextView>(R.id.connection_text)
                // Defaults to visible, so only the connected case with empty outage text hides the
                // banner. When offline, the no-internet text replaces any outage text.
                var visibility = View.VISIBLE
                if (isConnected) {
                    // Connected: only show the banner when there is an outage message
                    if (baseViewModel.getAppOutageText().isEmpty()) {
                        visibility = View.GONE
                    } else {
                        connectionTextView.text = baseViewModel.getAppOutageText()
                    }
                } else {
                    connectionTextView.text = resources.getString(SharedR.string.NoInternetConnectionLocalized)
                }
                it.visibility = visibility
            }
        }
    }

    /**
     * Takes an already resolved color value, unlike setUpActionBar, which takes color resource
     * ids.
     */
    fun setStatusBar(color: Int) {
        window.statusBarColor = color
    }

    /**
     * Both color parameters are resource ids resolved against the current theme. The title is
     * colored by one span covering its whole length, and elevation 0 removes the bar's shadow.
     */
    fun setUpActionBar(title:String, showBackArrow: Boolean,
                       actionBarBackgroundColor: Int = R.color.back_2,
                       titleColor: Int = R.color.tint_primary) {
        supportActionBar?.show()
        supportActionBar?.setDisplayHomeAsUpEnabled(showBackArrow)
        supportActionBar?.elevation = 0F
        val spannableString = SpannableString(title)
        spannableString.setSpan(
            ForegroundColorSpan(resources.getColor(titleColor, theme)),
            0, spannableString.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        supportActionBar?.title = spannableString
        val actionBarDrawable = ColorDrawable(resources.getColor(actionBarBackgroundColor, theme))
        supportActionBar?.setBackgroundDrawable(actionBarDrawable)
    }

    /**
     * Recolors the item's current title by replacing it with a spanned copy; when the item is
     * null, no title is set.
     */
    fun setActionBarMenuTextColor(color: Int, id: MenuItem?) {
        val menuItemText = id?.title.toString()
        val spannableString = SpannableString(menuItemText)
        spannableString.setSpan(
            ForegroundColorSpan(color),
            0, spannableString.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        id?.title = spannableString
    }

    /**
     * A tap on the home/up arrow acts as back, but the call still falls through to super, and
     * super's result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Does nothing if no view holds focus, because the window token comes from the focused view.
     */
    fun hideKeyboard() {
        val view = this.currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * With the default empty number, the insert form opens with an empty phone extra. The result
     * comes back through resultLauncher.
     */
    fun addContact(contactNumber: String = "") {
        Intent(Intent.ACTION_INSERT).apply {
            type = ContactsContract.RawContacts.CONTENT_TYPE
            putExtra(ContactsContract.Intents.Insert.PHONE, contactNumber)
            resultLauncher.launch(this)
        }
    }

    /**
     * ACTION_INSERT_OR_EDIT with the contact item type lets the user pick an existing contact to
     * receive the number.
     */
    fun addToExistingContact(contactNumber: String) {
        Intent(Intent.ACTION_INSERT_OR_EDIT).apply {
            type = ContactsContract.Contacts.CONTENT_ITEM_TYPE
            putExtra(ContactsContract.Intents.Insert.PHONE, contactNumber)
            putExtra("finishActivityOnSaveCompleted", true)
            resultLauncher.launch(this)
        }
    }
}
