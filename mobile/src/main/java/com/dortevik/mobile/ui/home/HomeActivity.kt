/*
 * Home screen activity that overrides AbsHomeActivity hooks for the drawer voicemail badge, the
 * default drawer item, the floating button type, fragment arguments, blacklist editing and runtime
 * permissions. It also drives app review through HomeViewModel. A LiveData event triggers a review
 * request through PlayMarketReviewController, and the result goes back to the view model. A flow
 * collected from onStart to onStop can show a review prompt dialog. Voicemail counts arrive
 * through an EventBus subscriber after requestVoicemails starts an asynchronous folder fetch.
 */
package com.dortevik.mobile.ui.home

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.dortevik.android.asl.events.VoicemailGetFoldersEvent
import com.dortevik.android.asl.managers.ServiceManager
import com.dortevik.android.asl.managers.interfaces.IContactsManager
import com.dortevik.android.asl.managers.interfaces.IVoicemailManager
import com.dortevik.android.asl.models.ContactModel
import com.dortevik.mobile.R
import com.dortevik.mobile.ui.appreview.playmarket.PlayMarketReviewController
import com.dortevik.mobile.ui.appreview.prompt.ReviewPromptFragment
import com.dortevik.mobile.ui.calllog.RecentFragment
import com.dortevik.mobile.ui.fab.FabType
import com.dortevik.mobile.ui.fragments.HomeFragmentFactory
import com.dortevik.mobile.ui.settings.blacklist.EditBlackListActivityHelper
import com.dortevik.mobile.ui.settings.blacklist.EditBlacklistActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.parceler.Parcels

/**
 * Main Activity with slide menu
 */
class HomeActivity : AbsHomeActivity(), RecentFragment.Listener {

    private val viewModel: HomeViewModel by viewModels()

    /**
     * Holds the review-state collector so onStop can cancel it; onStart replaces it each time.
     */
    private var collectingReviewStateJob: Job? = null

    override fun getCountersUpdateSubscriber(): AbsCountersUpdateSubscriber = CountersUpdateSubscriber()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeEvents()
    }

    override fun onStart() {
        super.onStart()
        collectAppReviewState()
    }

    override fun onStop() {
        // Cancelling here stops each restart from stacking another collector on top of the
        // previous one.
        collectingReviewStateJob?.cancel()
        super.onStop()
    }

    private fun observeEvents() {
        // Each event launches a coroutine in the activity scope that awaits the review request and
        // reports its result to the view model.
        viewModel.startPlayMarketReview.observe(this) {
            lifecycleScope.launch {
                val result = PlayMarketReviewController.requestReview(this@HomeActivity)
                viewModel.onPlayMarketReviewResult(result)
            }
        }
    }

    private fun collectAppReviewState() {
        // launchWhenResumed suspends collection while the activity is not resumed, so the dialog
        // is only shown on a resumed activity.
        collectingReviewStateJob = lifecycleScope.launchWhenResumed {
            viewModel.appReviewState
                .collect {
                    // The prompt appears only when the emitted value is true and the view model
                    // also allows it.
                    if (it && viewModel.isAbleToShowReviewPrompt()) {
                        ReviewPromptFragment.newInstance().show(supportFragmentManager, "review_prompt_fragment_tag")
                    }
                }
        }
    }

    inner class CountersUpdateSubscriber : AbsCountersUpdateSubscriber() {

        /**
         * Runs on the main thread, and priority 1 puts it ahead of lower-priority subscribers to
         * the same event.
         */
        @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
        fun onVoicemailGetFoldersEvent(event: VoicemailGetFoldersEvent) {
            if (event.status.isSuccess) {
                // Only a folder named exactly INBOX counts. With folders [Sent, INBOX with 3 new]
                // the badge shows 3, and a null list or no INBOX gives 0.
                val count = event.folders?.firstOrNull { it.name == "INBOX" }?.newMessages ?: 0
                mDrawerWrapper.setVoicemailsCount(count)
            }
        }

    }

    override fun requestVoicemails() {
        // The cast throws if the manager under this key is absent or not an IVoicemailManager.
        val voicemailManager = ServiceManager.getInstance().getManager("voicemail") as IVoicemailManager
        // Only starts the fetch; the badge changes when a VoicemailGetFoldersEvent reaches the
        // handler above.
        voicemailManager.getFoldersAsync()
    }


    override fun needToShowTabs(tag: String): Boolean = HomeFragmentFactory.RECENTS_TAG == tag

    override fun getFabType(fragmentTag: String): FabType {
        return when (fragmentTag) {
            HomeFragmentFactory.CONTACTS_TAG -> FabType.CONTACTS
            HomeFragmentFactory.FAVORITES_TAG -> FabType.FAVORITES
            else -> super.getFabType(fragmentTag)
        }
    }

    override fun getDefaultDrawerItemId(): Int {
        val contactsManager = ServiceManager.getInstance().getManager("contacts") as IContactsManager
        // Favorites is the starting item once at least one favorite exists; otherwise contacts is
        // used.
        val haveFavorites = contactsManager.getFavoritesList().size > 0
        return if (haveFavorites) R.id.favorites else R.id.contacts
    }

    override fun createFragmentArgsById(menuItemId: Int, intent: Intent?): Bundle? {
        // Inbox arguments apply only for the view-voicemails action when the selected item maps to
        // the voicemail fragment.
        if (intent != null && "com.dortevik.mobile2.VIEW_VOICEMAILS" == intent.action) {
            val fragmentTag = mDrawerWrapper.getFragmentTagByPosition(menuItemId)
            if (HomeFragmentFactory.VOICEMAIL_TAG == fragmentTag) {
                val bundle = Bundle()
                bundle.putBoolean("viewInboxFolder", true)
                return bundle
            }
        }
        return super.createFragmentArgsById(menuItemId, intent)
    }

    override fun requestAddToBlackList(contact: ContactModel) {
        val intent = Intent(this, EditBlacklistActivity::class.java).apply {
            putExtra("edit_mode_args", EditBlacklistActivity.EDIT_MODE.RECENTS_ADD)
            putExtra("extra_contact", Parcels.wrap(contact))
        }
        // Request code 16 routes the editor's result to the matching branch in onActivityResult.
        startActivityForResult(intent, 16)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            16 -> EditBlackListActivityHelper.processEditBlacklistEntryResult(resultCode, data)
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun getPermissionsToRequest(): Array<String> {
        val permissions = arrayListOf(
                android.Manifest.permission.READ_CONTACTS,
                android.Manifest.permission.WRITE_CONTACTS,
                android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
        )
        // READ_PHONE_NUMBERS is added from API 31 and POST_NOTIFICATIONS from API 33, so older
        // devices never request them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions.add(android.Manifest.permission.READ_PHONE_NUMBERS)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(android.Manifest.permission.POST_NOTIFICATIONS)
        }
        return permissions.toTypedArray()
    }

}
