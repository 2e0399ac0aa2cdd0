/*
 * Runs the home screen: bottom-navigation tabs driven by a NavController, an unread-voicemail
 * badge, a return-to-call bar and per-destination action bar and status bar styling. onCreate
 * keeps the splash screen up until the application's core-kit LiveData emits true. At that point a
 * user who is not authorized and onboarded is sent to login; otherwise the view is built,
 * observers are wired, data is loaded, navigation is set up, the last tab is restored and
 * notification extras are handled. onStop saves the current tab index, which
 * navigateToLastSavedTab reads on the next start, and notification intents reach recents or
 * voicemails through showFragment, both at start and via onNewIntent.
 */
package com.dortevik.mobile2.ui.home

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.transition.Slide
import android.transition.TransitionManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.ColorRes
import androidx.annotation.RequiresApi
import androidx.core.content.res.ResourcesCompat
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.navOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.ResidentialApplication
import com.dortevik.mobile2.databinding.ActivityHomeBinding
import com.dortevik.mobile2.notification.NotificationHelper
import com.dortevik.mobile2.ui.BaseActivity
import com.dortevik.mobile2.ui.call.CallActivity
import com.dortevik.mobile2.ui.home.appRating.AppRatingBottomSheetDialog
import com.dortevik.mobile2.ui.home.contact_card.ContactDetailsFragment
import com.dortevik.mobile2.ui.home.contacts.AddToFavoriteFragment
import com.dortevik.mobile2.ui.home.contacts.search.SearchContactsFragment
import com.dortevik.mobile2.ui.home.more.blocklist.BlocklistContactUIModel
import com.dortevik.mobile2.ui.home.more.calling.calling_mode.CellularNumberRequestCodeFragment
import com.dortevik.mobile2.ui.home.more.upload_contacts.UploadContactsDisclaimerFragment
import com.dortevik.mobile2.ui.home.more.upload_contacts.UploadContactsFragment
import com.dortevik.mobile2.ui.home.more.voicemail.PickUpTimeFragment
import com.dortevik.mobile2.ui.home.voicemail.VoicemailViewModel
import com.dortevik.mobile2.ui.home.voicemail.edit_folder.VoicemailEditFoldersFragment
import com.dortevik.mobile2.ui.login.LoginActivity
import com.dortevik.mobile2.ui.webview.LinksOpenerFragment
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.errorUtils.ErrorHandler
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.mobile2.utils.permissionUtils.ActivityPermissionHelper
import com.dortevik.mobile2.utils.permissionUtils.Permissions
import com.dortevik.mobile2.utils.showErrorToast
import com.dortevik.oomakitwrapper.OomaCSLLogs
import kotlinx.coroutines.launch

class HomeActivity : BaseActivity() {

    /**
     * Inflated by prepareBadgeView into the fourth bottom-navigation item; updateBadgeCount writes
     * the unread count into it and toggles badgeLayout inside it.
     */
    private lateinit var voicemailBadge: View
    private lateinit var badgeLayout: LinearLayout

    /**
     * Set only once the core kit is ready and the user passed the login check, so code that can
     * run earlier, such as onResume, checks isInitialized before using it.
     */
    private lateinit var binding: ActivityHomeBinding

    private val homeViewModel: HomeViewModel by viewModels()
    private val voicemailViewModel: VoicemailViewModel by viewModels()

    /**
     * Set when a notification opened voicemails; the next selection of the More tab then pops back
     * to More and clears it, while other tabs pop on every selection.
     */
    private var isNavigatedToVM = false

    private lateinit var navController: NavController
    private lateinit var appBarConfiguration: AppBarConfiguration

    private lateinit var splashScreen: SplashScreen
    /**
     * Polled by the splash keep-on-screen condition; it stays true, so the splash stays visible,
     * until the core kit is ready and the user is authorized, including while the login redirect
     * starts.
     */
    private var keepSplashScreen = true

    private val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs

    // True if the process was previously killed because a permission was changed
    @RequiresApi(Build.VERSION_CODES.R)
    private fun requiresPermissionChangeRestart(): Boolean {
        // Only the first check of a process follows its start; a later onCreate, such as after a
        // rotation, keeps its saved state.
        if (permissionChangeRestartChecked) return false
        permissionChangeRestartChecked = true
        val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        // With a null package, pid 0 and max 1, this returns only the most recent recorded exit of
        // this app, so only a permission-change exit that ended the previous process counts.
        return activityManager.getHistoricalProcessExitReasons(null, 0, 1)
            .firstOrNull {
                // An empty exit history, or a latest exit with any other reason, yields false.
                it.reason == ApplicationExitInfo.REASON_PERMISSION_CHANGE
            } != null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Saved state is dropped after a restart caused by a permission change
        if (Build.VERSION.SDK_INT >= 30) {
            // API 30 is where getHistoricalProcessExitReasons exists, matching the RequiresApi on
            // the check; passing null means fragments and the navigation back stack start fresh
            // instead of being restored.
            super.onCreate(if (requiresPermissionChangeRestart()) null else savedInstanceState)
        } else {
            super.onCreate(savedInstanceState)
        }
        cslLogs.logUIScreen("Home screen")
        FirebaseLogging.logUIScreen("Home screen")

        splashScreen = installSplashScreen()
        // The condition is re-read while the splash is shown, so setting keepSplashScreen to false
        // is what releases it.
        splashScreen.setKeepOnScreenCondition { keepSplashScreen }

        (application as ResidentialApplication).isCoreKitInitialized.apply {
            // Nothing below runs until the LiveData emits true; a false value leaves the splash on
            // screen.
            observe(this@HomeActivity) { isReady ->
                if (isReady) {
                    if (homeViewModel.isAuthorizedAndOnBoard().not()) {
                        // CLEAR_TASK with NEW_TASK makes login the only activity in a new task,
                        // finish ends this one, and the return skips all setup, so binding stays
                        // uninitialized.
                        Intent(applicationContext, LoginActivity::class.java).apply {
                            this.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(this)
                            finish()
                        }
                        return@observe
                    }
                    splashScreen.setOnExitAnimationListener {
                        // Removing the splash view straight away ends it with no exit animation.
                        it.remove()
                    }
                    keepSplashScreen = false

                    // Order matters: the layout must exist before setupView and setNavController
                    // use binding, and navController must exist before the saved tab and the
                    // intent are handled; showFragment runs last so a notification destination
                    // wins over the saved tab.
                    initView()
                    setupView()
                    initialLoad()
                    setNavController()
                    navigateToLastSavedTab()

                    showFragment(intent, false)
                    checkConnectivity()
                }
            }
        }
    }

    private fun initView() {
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun initialLoad() {
        // Contacts are loaded separately because that step depends on the contacts permission.
        homeViewModel.initLoad()
        loadContacts()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent keeps getIntent in step with the latest notification; true
        // asks showFragment to refresh voicemail folders, since this activity was already running.
        setIntent(intent)
        showFragment(intent, true)
    }

    override fun onResume() {
        super.onResume()
        // onResume can run while the splash is still waiting for the core kit, before binding
        // exists.
        if (this::binding.isInitialized) {
            if (CommonUtils.isActiveCallPresent()) binding.callLayout.returnToCallLayout.visibility =
                View.VISIBLE else binding.callLayout.returnToCallLayout.visibility = View.GONE
        }
    }

    private fun setupView() {
        // The badge views must exist before setupObserver, because the unread-count observer
        // writes into them.
        prepareBadgeView()
        setupObserver()
        setClickListener()
        handleBottomNavigationViewVisibility()
    }

    private fun navigateToLastSavedTab() {
        // Mirrors getTabIndex; any value other than 1 to 4 falls back to recents, so a stored 3
        // opens voicemails and a stored recents id opens recents.
        val lastSavedTabIndex = when (homeViewModel.getLastSelectedTabIndex()) {
            1 -> R.id.navigation_contacts
            2 -> R.id.navigation_keypad
            3 -> R.id.navigation_voicemails
            4 -> R.id.navigation_more
            else -> R.id.navigation_recents
        }
        // launchSingleTop avoids stacking a second copy when the saved tab is already on top, such
        // as the start destination.
        navController.navigate(
            resId = lastSavedTabIndex,
            args = null,
            navOptions = navOptions { launchSingleTop = true }
        )
    }

    private fun setupObserver() {
        voicemailViewModel.unreadVoicemailCountLiveData.observe(this) {
            updateBadgeCount(it)
        }

        // Error codes become localized strings; an empty string shows no toast and Success is
        // ignored.
        homeViewModel.errorLiveData.observe(this) { error ->
            when (error) {
                is Result.Error -> {
                    val result = ErrorHandler.getLocalizedKeyFromErrorCode(
                        error.errorCode,
                        this
                    )
                    if (result.isNotEmpty()) showErrorToast(this, result)
                }

                is Result.Success -> {}
            }
        }

        // Any emission hides the bar regardless of its value; onResume shows it again while a call
        // is active.
        homeViewModel.isCallEndedLiveData.observe(this) {
            binding.callLayout.returnToCallLayout.visibility = View.GONE
        }

        homeViewModel.showAppRatingDialog.observe(this){
            showAskForReviewDialog()
        }
    }

    private fun setClickListener(){
        binding.callLayout.returnToCallLayout.setOnClickListener {
            startActivity(Intent(this, CallActivity::class.java))
        }
    }

    private fun setNavController() {
        val navHostFragment =
            supportFragmentManager.findFragmentById(binding.navHostFragmentActivityHome.id) as NavHostFragment
        navController = navHostFragment.navController

        val navView: BottomNavigationView = binding.bottomNavigation
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        val appBarConfiguration = AppBarConfiguration.Builder(
            setOf(
                R.id.navigation_recents,
                R.id.navigation_contacts,
                R.id.navigation_keypad,
                R.id.navigation_voicemails,
                R.id.navigation_more
            )
        )
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }
            .build()
        // The local builder result shadows the field, so it is copied here for later use.
        this.appBarConfiguration = appBarConfiguration
        // Top-level destinations from the set show no Up arrow in the action bar.
        setupActionBarWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)

        // Runs on every destination change to restyle the status bar and action bar; only the
        // fallback branch clears the subtitle.
        navController.addOnDestinationChangedListener { _, destination, arguments ->
            when (destination.id) {
                R.id.addToFavoriteFragment -> {
                    showHideActionBar(true)
                    setStatusBar(navView.resources.getColor(R.color.back_gray_android_nav2, theme))
                    setActionBarBackgroundColor(R.color.back_gray_android_nav2)
                }

                R.id.contactDetailsFragment -> {
                    showHideActionBar(false)
                    setStatusBar(navView.resources.getColor(R.color.back_gray_android_nav, theme))
                    setActionBarBackgroundColor(R.color.back_gray_android_nav)
                }

                R.id.voicemailEditFolderFragment,
                R.id.voicemailMoveFolderFragment -> {
                    showHideActionBar(true)
                    setStatusBar(navView.resources.getColor(R.color.back_gray_android_nav2, theme))
                    setActionBarBackgroundColor(R.color.back_gray_android_nav2)
                    // Voicemail folder screens replace the Up arrow with a close icon.
                    supportActionBar?.setHomeAsUpIndicator(
                        ResourcesCompat.getDrawable(
                            navView.resources,
                            R.drawable.ic_close_primary,
                            theme
                        )
                    )
                }

                R.id.addContactToBlocklistFragment -> {
                    showHideActionBar(true)
                    setStatusBar(navView.resources.getColor(R.color.surface_const8, theme))
                    setActionBarBackgroundColor(R.color.surface_const8)
                    // API 33 uses the typed getParcelable; older levels use the deprecated form.
                    // The title becomes null when the "block_contact" argument is missing.
                    val blockContact = if (Build.VERSION.SDK_INT >= 33) {
                        arguments?.getParcelable("block_contact", BlocklistContactUIModel::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        arguments?.getParcelable<BlocklistContactUIModel>("block_contact")
                    }
                    supportActionBar?.title = blockContact?.name
                }

                R.id.navigation_keypad -> {
                    showHideActionBar(true)
                    setStatusBar(navView.resources.getColor(R.color.surface_const8, theme))
                    setActionBarBackgroundColor(R.color.surface_const8)
                }

                else -> {
                    showHideActionBar(true)
                    setStatusBar(navView.resources.getColor(R.color.back_2, theme))
                    setActionBarBackgroundColor(R.color.back_2)
                    setActionBarSubtitle("")
                }
            }
        }

        // Replaces the listener set by setupWithNavController; after navigating, popBackStack with
        // inclusive false drops anything stacked above the tab root, so reselecting a tab returns
        // to its root. Returning true marks the item selected.
        navView.setOnItemSelectedListener {
            navView.requestLayout()
            NavigationUI.onNavDestinationSelected(it, navController)
            if (it.itemId == R.id.navigation_more) {
                if (isNavigatedToVM) {
                    navController.popBackStack(it.itemId, false)
                    isNavigatedToVM = false
                }
            } else {
                navController.popBackStack(it.itemId, false)
            }
            true
        }
    }

    private fun handleBottomNavigationViewVisibility() {
        // Registered recursively, so child fragments trigger it too; every fragment view creation
        // slides the bar from the bottom, with the nav host excluded so page content is not
        // animated. The listed fragments hide the bar; any other fragment whose view is created
        // shows it again.
        supportFragmentManager.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentViewCreated(
                    fm: FragmentManager,
                    f: Fragment,
                    v: View,
                    savedInstanceState: Bundle?
                ) {
                    val rootView = binding.root
                    val transition = Slide(Gravity.BOTTOM)
                    TransitionManager.beginDelayedTransition(
                        rootView,
                        transition.excludeTarget(binding.navHostFragmentActivityHome.id, true)
                    )
                    when (f) {
                        is ContactDetailsFragment,
                        is UploadContactsFragment,
                        is SearchContactsFragment,
                        is UploadContactsDisclaimerFragment,
                        is VoicemailEditFoldersFragment,
                        is LinksOpenerFragment,
                        is PickUpTimeFragment,
                        is AddToFavoriteFragment,
                        is CellularNumberRequestCodeFragment -> hideBottomNavigationView()

                        else -> showBottomNavigationView()
                    }
                }
            },
            true
        )
    }

    private fun showBottomNavigationView() {
        // The shadow view always shares the bar's visibility.
        binding.shadowView.visibility = View.VISIBLE
        binding.bottomNavigation.visibility = View.VISIBLE
    }

    private fun hideBottomNavigationView() {
        binding.shadowView.visibility = View.GONE
        binding.bottomNavigation.visibility = View.GONE
    }

    private fun showHideActionBar(isShowActionBar: Boolean) {
        if (isShowActionBar) supportActionBar?.show()
        else supportActionBar?.hide()
    }

    private fun setActionBarBackgroundColor(@ColorRes actionBarBackgroundColor: Int) {
        val colorDrawable =
            ColorDrawable(resources.getColor(actionBarBackgroundColor, theme))

        supportActionBar?.setBackgroundDrawable(colorDrawable)
        // Zero elevation removes the shadow under the action bar.
        supportActionBar?.elevation = 0f
    }

    /**
     * A non-empty subtitle such as "Work" gets ActionBarSubtitleStyle across all its characters, 0
     * to 4; an empty string clears the subtitle.
     */
    fun setActionBarSubtitle(subtitle: String) {
        if (subtitle.isNotEmpty()) {
            val spanString = SpannableString(subtitle)
            spanString.setSpan(
                TextAppearanceSpan(this, R.style.ActionBarSubtitleStyle),
                0,
                spanString.length,
                0
            )

            supportActionBar?.subtitle = spanString
        } else {
            supportActionBar?.subtitle = subtitle
        }
    }

    private fun prepareBadgeView() {
        val bottomNavigationView = binding.bottomNavigation
        // Relies on the menu view being the first child of the bottom navigation view and the
        // badge item being at child index 3, the fourth item.
        val bottomNavigationMenuView = bottomNavigationView.getChildAt(0) as BottomNavigationMenuView
        val itemView = bottomNavigationMenuView.getChildAt(3) as BottomNavigationItemView
        // Inflated with attachToRoot false and then added to the item view, so the badge sits
        // inside that item.
        voicemailBadge = LayoutInflater.from(this)
            .inflate(R.layout.layout_unread_counter, bottomNavigationMenuView, false)
        itemView.addView(voicemailBadge)
        badgeLayout = voicemailBadge.findViewById(R.id.badgeLayout)
    }

    /**
     * Counts of zero or below hide the badge; 5 shows "5".
     */
    private fun updateBadgeCount(unreadVoicemailCount: Int) {
        if (unreadVoicemailCount > 0) {
            badgeLayout.visibility = View.VISIBLE
            voicemailBadge.findViewById<TextView>(R.id.unread_counter).text = unreadVoicemailCount.toString()
        } else {
            badgeLayout.visibility = View.GONE
        }
    }

    override fun onStop() {
        super.onStop()

        // as? yields null when no nav host is present, as when the activity stops before the
        // layout was set, and then no tab is saved.
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_home) as? NavHostFragment
        navHostFragment?.run {
            val navController = navHostFragment.navController
            // A null destination passes 0, which getTabIndex maps to the recents id.
            val tab = navController.currentDestination?.id.run {
                getTabIndex(this ?: 0)
            }
            homeViewModel.setLastSelectedTabIndex(tab)
        }
    }

    private fun showAskForReviewDialog() {
        val bundle = Bundle()
        // The user's number reaches the rating dialog as its "phone_number" argument.
        bundle.putString("phone_number", homeViewModel.userSpn)
        val dialog = AppRatingBottomSheetDialog()
        dialog.arguments = bundle
        dialog.show(supportFragmentManager, "APP_RATING_DIALOG_TAG")
    }

    private fun loadContacts() {
        // Without the contacts permissions neither the change observer nor the contact load
        // starts.
        if (ActivityPermissionHelper.hasPermissions(
                this,
                Permissions.Contacts.permissions
            )
        ) {
            homeViewModel.registerContactsChangesObserver()
            homeViewModel.loadContacts()
        }
    }

    private fun showFragment(intent: Intent?, updateVoicemailList: Boolean) {
        when {
            // Missing extras default to false and a null intent matches neither branch; if both
            // extras are set, call logs wins. Popping inclusively and then navigating gives a
            // fresh recents screen on top.
            intent?.getBooleanExtra("call_logs_fragment", false) == true -> {
                NotificationHelper.getInstance().cancelMissedCallNotifications()
                navController.popBackStack(R.id.navigation_recents, true)
                navController.navigate(R.id.navigation_recents)
            }

            intent?.getBooleanExtra("voicemail_fragment", false) == true -> {
                NotificationHelper.getInstance().cancelVoicemailNotifications()
                if (updateVoicemailList) {
                    voicemailViewModel.updateFoldersList()
                }
                navController.popBackStack(R.id.navigation_voicemails, true)
                navController.navigate(R.id.navigation_voicemails)
                // Lets the next More selection pop back, since the voicemail screen was reached
                // outside the bottom navigation.
                isNavigatedToVM = true
            }
        }
    }

    // Recents and unknown destinations map to the recents id, which navigateToLastSavedTab treats as recents
    private fun getTabIndex(navigationId: Int): Int = when (navigationId) {
        R.id.navigation_contacts -> 1
        R.id.navigation_keypad -> 2
        R.id.navigation_voicemails -> 3
        R.id.navigation_more -> 4
        else -> R.id.navigation_recents
    }

    companion object {
        /**
         * Held for the whole process, so it survives activity recreation and resets only when a
         * new process starts.
         */
        private var permissionChangeRestartChecked = false
    }
}
