/*
 * Runs a debug settings screen that shows the current node and lets the user pick another from a
 * radio dialog. It also toggles a debug-mode flag, asks for logs to be uploaded and lists a fixed
 * set of contacts with their roles. All reads and writes go through DebugMenuViewModel, which init
 * obtains after the binding is set. One onClick handles the clicks by switching on the view id.
 */
package com.dortevik.mobile2.ui.login.debug_menu

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.ActivityDebugMenuBinding
import com.dortevik.mobile2.ui.BaseActivity
import com.dortevik.mobile2.utils.FirebaseLogging

class DebugMenuActivity : BaseActivity(), View.OnClickListener {

    private lateinit var binding: ActivityDebugMenuBinding
    private lateinit var customRadioDialog: CustomRadioDialog
    private lateinit var debugMenuViewModel: DebugMenuViewModel
    private val cslLogs = CoreKitHolder.coreKit.cslLogs
    private val contactList = arrayListOf<Pair<String, String>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // View binding mechanism
        binding = ActivityDebugMenuBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBar(resources.getColor(R.color.back_2, theme))

        val label = resources.getString(com.dortevik.sharedresources.R.string.DebugMenuLocalized)
        setUpActionBar(label, true)

        init()
    }

    private fun init() {
        val viewModelFactory = DebugMenuViewModelFactory()
        // ViewModelProvider keeps the same ViewModel instance for this activity across
        // configuration changes, so the factory only builds it the first time.
        debugMenuViewModel = ViewModelProvider(this, viewModelFactory)[DebugMenuViewModel::class.java]
        binding.nodeSummaryTextView.text = debugMenuViewModel.currentNode
        binding.nodeLayout.setOnClickListener(this)
        binding.dialPlanLayout.setOnClickListener(this)
        binding.sendLogLayout.setOnClickListener(this)

        createContactList()
        val contactAdapter = DebugContactAdapter(this)
        binding.developerRecyclerView.adapter = contactAdapter
        // Assigning through the setter triggers notifyDataSetChanged, and the adapter then holds
        // the activity's own list.
        contactAdapter.contacts = this.contactList

        // The switch is set before its listener is attached, so showing the stored value does not
        // write it back through setDebugMode.
        binding.switchDebugMode.isChecked = debugMenuViewModel.getDebugMode()

        binding.switchDebugMode.setOnCheckedChangeListener { _, isChecked ->
            debugMenuViewModel.setDebugMode(isChecked)
        }

    }

    private fun createContactList() {
        // These calls append, so each call of createContactList would add the same seven entries
        // again; init calls it once.
        contactList.add(Pair("Jordan Reyes", "Sr. Technical Manager, Mobile telephony Apps"))
        contactList.add(Pair("Taylor Brooks", "Lead Software Engineer"))
        contactList.add(Pair("Riley Warren", "Lead Software Engineer"))
        contactList.add(Pair("Morgan Hale", "Lead Software Engineer"))
        contactList.add(Pair("Avery Lindqvist", "Senior software Engineer"))
        contactList.add(Pair("Casey Hale", "Senior software Engineer"))
        contactList.add(Pair("Quinn Mercer", "Senior software Engineer"))

    }




    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        // Home closes the screen, and every item is still passed to the superclass, whose result
        // is returned.
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.nodeLayout -> showOptionDialog(debugMenuViewModel.nodes, true)
            R.id.sendLogLayout -> {
                // The tap is recorded in both the in-app log and Firebase before the upload is
                // requested.
                cslLogs.logUITap(control = "Debug send log pressed", screen = "Debug screen")
                FirebaseLogging.logUITap(control = "Debug send log pressed", screenName = "Debug screen")
                debugMenuViewModel.onSendLog()
            }
        }
    }

    private fun showOptionDialog(dataList:Array<String>, isNode: Boolean) {
        customRadioDialog = CustomRadioDialog(this, dataList,
            debugMenuViewModel.currentNode, true)
        customRadioDialog.showDialog(this)

        // The callback is registered after showDialog, which works because CustomRadioDialog reads
        // it only when OK is pressed. A choice updates the label first and then stores the node in
        // the view model.
        customRadioDialog.setOnOptionSelected { selectedOption ->
            binding.nodeSummaryTextView.text = selectedOption
            debugMenuViewModel.setNode(selectedOption)
        }
    }

}
