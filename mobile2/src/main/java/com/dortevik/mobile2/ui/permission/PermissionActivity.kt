/*
 * Runs the onboarding screen that walks the user through the app's permissions one page at a time.
 * PermissionViewModel drives the flow and publishes a PermissionState. onStateChanged turns each
 * state into a page change, a new button look or, for Checking, a permission request. The result
 * goes back to the view model by one of three paths: ActivityPermissionHelper calls
 * isPermissionGranted, NoNeedToCheck reports a grant at once, or the activity checks again in
 * onResume after a settings screen. Completed saves the shown status and hands off to
 * HomeActivity.
 */
package com.dortevik.mobile2.ui.permission

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayoutMediator
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.ActivityPermissionBinding
import com.dortevik.mobile2.ui.BaseActivity
import com.dortevik.mobile2.ui.home.HomeActivity
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.permissionUtils.ActivityPermissionHelper
import com.dortevik.mobile2.utils.permissionUtils.PermissionListener
import com.dortevik.sharedresources.R as Sr

class PermissionActivity : BaseActivity(), PermissionListener {
    private val cslLogs = CoreKitHolder.coreKit.cslLogs

    private lateinit var binding: ActivityPermissionBinding
    private lateinit var permissionViewModel: PermissionViewModel
    private lateinit var activityPermissionHelper: ActivityPermissionHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPermissionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        cslLogs.logUIScreen("Permissions screen")
        FirebaseLogging.logUIScreen("Permissions screen")

        setStatusBar(color = resources.getColor(R.color.back_2, theme))
        setUpActionBar(title = resources.getString(Sr.string.BeforeWeStartLocalized), showBackArrow = false)
        // init must run first because setupViewPager reads the view model's permission list.
        // Observation starts last so the pager already has its adapter when setCurrentPage runs.
        init()
        setupViewPager()
        setUpObservation()
    }

    override fun onResume() {
        super.onResume()

        // onResume also runs when the user returns from the settings screen that onChecking opens
        // for an AppSettingsAction, so the full-screen result is checked on every resume.
        permissionViewModel.checkForFullScreenPermissionResult()
    }

    private fun init() {
        // The helper reports the outcome of each multiple-permission request back through this
        // activity's isPermissionGranted.
        activityPermissionHelper = ActivityPermissionHelper(
            permissionListener = this,
            context = this
        )

        permissionViewModel = ViewModelProvider(this, PermissionViewModelFactory()).get(PermissionViewModel::class.java)
        // The "full_screen_denied" extra, false when absent, is passed on as
        // isOnlyShowSpecialPermissions.
        permissionViewModel.setup(
            context = this,
            isOnlyShowSpecialPermissions = intent?.getBooleanExtra("full_screen_denied", false)!!
        )

        binding.permissionsAllowAccessButton.setOnClickListener {
            cslLogs.logUITap("Permissions allow button clicked", "Permissions screen")
            FirebaseLogging.logUITap("Permissions allow button clicked", "Permissions screen")
            permissionViewModel.onAllowBtnClicked()
        }
    }

    private fun setupViewPager() {
        binding.permissionsViewPager.apply {
            // Swiping is off so the page moves only through setCurrentPage as states arrive; the
            // tabs are disabled below for the same reason.
            isUserInputEnabled = false
            val permissions = permissionViewModel.permissions
            adapter = PermissionAdapter(this@PermissionActivity, permissions)
        }

        TabLayoutMediator(binding.permissionsTabLayout, binding.permissionsViewPager) { tab, _ ->
            tab.view.isEnabled = false
        }.attach()
    }

    private fun setUpObservation() {
        permissionViewModel.state.observe(this) { onStateChanged(it!!) }
    }

    private fun onStateChanged(state: PermissionState) {
        when (state) {
            is PermissionState.Explanation -> onExplanation(state.page)
            is PermissionState.Checking -> onChecking(state.page)
            is PermissionState.Allowed -> onAllowed(state.page)
            is PermissionState.Denied -> onDenied(state.page)
            is PermissionState.Completed -> onCompleted()
        }
    }

    private fun onExplanation(page: Int) {
        setCurrentPage(page)
        binding.permissionsAllowAccessButton.apply {
            setLoading(false)
            setText(getString(permissionViewModel.getAllowBtnText()))
        }
        // This rebuilds the options menu, so onCreateOptionsMenu fetches the current menu title
        // from the view model.
        invalidateOptionsMenu()
    }

    private fun onChecking(page: Int) {
        setCurrentPage(page)
        binding.permissionsAllowAccessButton.setLoading(true)
        with(permissionViewModel) {
            // Each kind of PermissionData reaches the view model's onPermissionResult by its own
            // path. Arrays go through the helper and come back through isPermissionGranted. A
            // settings action leaves the app, and its return is handled in onResume. NoNeedToCheck
            // reports a grant at once. Inside with, onPermissionResult resolves to the view
            // model's method.
            when (val permissionData = getPermissionData()) {
                is PermissionData.PermissionsArray -> {
                    activityPermissionHelper.checkForMultiplePermissions(permissionData.permissions)
                }
                is PermissionData.AppSettingsAction -> {
                    Intent().apply {
                        action = permissionData.action
                        // The package: scheme with this app's package name scopes the settings
                        // action to this app.
                        data = Uri.parse("package:" + packageName)
                    }.also {
                        startActivity(it)
                    }
                }
                PermissionData.NoNeedToCheck -> {
                    // no need to check, report as granted
                    onPermissionResult(isAllowed = true)
                }
            }
        }
    }

    private fun onAllowed(page: Int) {
        setCurrentPage(page)
        binding.permissionsAllowAccessButton.setImage(R.drawable.ic_check_mark)
    }

    private fun onDenied(page: Int) {
        setCurrentPage(page)
        binding.permissionsAllowAccessButton.setImage(R.drawable.ic_cross_mark)
    }

    private fun onCompleted() {
        // The shown status is saved before leaving. finish removes this screen from the back
        // stack, so Back from HomeActivity does not return here.
        permissionViewModel.setPermissionShownStatus(true)
        Intent(this@PermissionActivity, HomeActivity::class.java).also { startActivity(it) }
        finish()
    }

    private fun setCurrentPage(page: Int) {
        binding.permissionsViewPager.let { viewPager ->
            if (viewPager.currentItem != page) {
                viewPager.setCurrentItem(page)
            }
        }
    }

    /*********************************** Action Bar  ****************************************/

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        menu?.findItem(R.id.menu_permissions_next)?.title = getString(permissionViewModel.getMenuText())
        // The next item is created hidden each time the menu is built.
        menu?.findItem(R.id.menu_permissions_next)?.isVisible = false
        setActionBarMenuTextColor(color = resources.getColor(R.color.tint_primary, theme), id = menu?.findItem(R.id.menu_permissions_next))
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_permissions_next -> {
                permissionViewModel.onNextMenuSelected()
            }
        }
        // This returns true for every item, including ids not matched above.
        return true
    }

    override fun isPermissionGranted(isGranted: Boolean) {
        // The helper's verdict is passed to the view model unchanged.
        if (isGranted) {
            // has permitted
            permissionViewModel.onPermissionResult(isAllowed = true)
        } else {
            // not permitted at this point
            permissionViewModel.onPermissionResult(isAllowed = false)
        }
    }

    override fun showRationaleDialog() {}
}
