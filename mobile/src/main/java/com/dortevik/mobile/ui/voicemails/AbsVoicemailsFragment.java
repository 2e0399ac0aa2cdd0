/*
 * Hosts the voicemail list for the voicemail manager's current folder and drives its loading,
 * paging and multi-select actions. Each onStart asks the subclass for cached voicemails.
 * Pull-to-refresh, the refresh menu item and new-voicemail pushes request fresh data. Scrolling to
 * the footer asks for the next page. Results come back as EventBus events on the main thread and
 * are dropped unless their folder matches the manager's current folder. Long-press starts an
 * ActionMode in multiple-choice mode, and its delete and mark actions send the checked voicemails
 * to the manager. mIsLoadInProgress, the refresh spinner and the footer state are set when a
 * request starts and reset together in stopRefreshing.
 */
package com.dortevik.mobile.ui.voicemails;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dortevik.android.asl.events.PushNotifNewVoicemailEvent;
import com.dortevik.android.asl.events.VoicemailGetCachedEvent;
import com.dortevik.android.asl.events.VoicemailGetEvent;
import com.dortevik.android.asl.events.VoicemailGetNextEvent;
import com.dortevik.android.asl.executor.JobResult;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.managers.interfaces.IVoicemailManager;
import com.dortevik.android.asl.models.voicemails.VoicemailModel;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.jcc.types.CLTypes;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.BaseFragment;
import com.dortevik.mobile.ui.ListViewWithFooter;
import com.dortevik.mobile.ui.SwipeStateRefreshLayout;
import com.dortevik.mobile.ui.home.HomeActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

public abstract class AbsVoicemailsFragment extends BaseFragment
		implements SwipeRefreshLayout.OnRefreshListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		ActionMode.Callback, ListViewWithFooter.FooterListener {
	protected ListViewWithFooter mListView;
	protected VoicemailsAdapter mAdapter;
	protected ActionMode mActionMode;
	protected SwipeStateRefreshLayout mSwipeRefreshLayout;
	/**
	 * Set to true on each refresh; nothing in this class reads it.
	 */
	protected boolean mIsNeedToScroll;
	/**
	 * True from the start of a full or next-page request until stopRefreshing; it blocks a second
	 * menu refresh and further paging.
	 */
	protected boolean mIsLoadInProgress;
	/**
	 * Set to true on view creation and refresh, and to false when a voicemail is opened.
	 */
	protected boolean mIsNeedToUpdate;
	private MenuItem mActionMark;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_voicemails, container, false);
		setHasOptionsMenu(true);

		mSwipeRefreshLayout = view.findViewById(R.id.vm_list_refresh);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mListView = view.findViewById(R.id.vm_list);
		mAdapter = new VoicemailsAdapter(getActivity(), new ArrayList<>());
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		mListView.setEmptyView(view.findViewById(android.R.id.empty));
		// The isRegistered check avoids registering twice when the view is recreated while the
		// fragment stays registered until onDestroy.
		EventBus eventBus = ServiceManager.getInstance().getEventBus();
		if (!eventBus.isRegistered(this)) {
			eventBus.register(this);
		}
		mIsNeedToUpdate = true;
		mListView.setFooterListener(this);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		setTitle(getString(R.string.voicemail));
		((ILoggerManager) ServiceManager.getInstance().getManager("logger"))
				.logCSLEventUIView(CLTypes.OomaScreen.OOMA_SCREEN_VOICEMAILS);

		// Runs on every start, so returning to the screen reloads from cache.
		getCachedVoicemailsOnStart();
	}

	@Override
	public void onDestroy() {
		EventBus eventBus = ServiceManager.getInstance().getEventBus();
		if (eventBus.isRegistered(this)) {
			eventBus.unregister(this);
		}
		super.onDestroy();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_voicemails, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_refresh) {
			// The item is consumed even when a refresh is already running and the tap is ignored.
			if (!mSwipeRefreshLayout.isRefreshing() && !mIsLoadInProgress) {
				onRefresh();
			}
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRefresh() {
		mIsNeedToUpdate = true;
		mIsNeedToScroll = true;

		getVoicemailsFromServer();
	}

	private void getVoicemailsFromServer() {
		// Hides paging while a full reload runs; stopRefreshing shows the footer again if more
		// pages remain.
		mListView.setFooterVisibility(false);
		mIsLoadInProgress = true;
		mSwipeRefreshLayout.setRefreshing(true);

		IVoicemailManager voicemailManager = (IVoicemailManager) ServiceManager.getInstance().getManager("voicemail");
		// Pending get jobs are cancelled before the new request is queued.
		voicemailManager.cancelGetVoicemailsJobs();
		voicemailManager.getNewVoicemailsAsync();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In multiple-choice mode the ListView has already toggled the row's check, so only the
		// action UI needs updating.
		if (mActionMode != null) {
			setItemChecked();
		} else {
			mIsNeedToUpdate = false;
			final VoicemailModel voicemail = mAdapter.getItem(position);
			showVoicemailPlayerScreen(requireActivity(), voicemail);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (mActionMode == null) {
			// Clears old choices before switching modes so the long-pressed row is the only one
			// checked.
			mListView.clearChoices();
			mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			mListView.setItemChecked(position, true);

			// startActionMode calls onCreateActionMode, which sets mActionMode before
			// setItemChecked below reads it.
			getActivity().startActionMode(this);
		}
		setItemChecked();
		return true;
	}

	protected void showVoicemailPlayerScreen(FragmentActivity activity, VoicemailModel voicemail) {
		Intent intent = new Intent(activity, VoicemailPlayerActivity.class);
		intent.putExtra("voicemail_data", Parcels.wrap(voicemail));
		activity.startActivity(intent);
	}

	private void setItemChecked() {
		// The mark button offers "mark as new" unless a checked message is already new. For
		// example, one new and one heard message checked gives "mark as heard".
		if (mActionMode != null) {
			if (mActionMark != null) {
				int title;
				int icon;

				boolean isMarkAsNew = isMarkAsNew();

				if (isMarkAsNew) {
					title = R.string.action_mark_as_new;
					icon = R.drawable.ic_markunread_white_24dp;
				} else {
					title = R.string.action_mark_as_heard;
					icon = R.drawable.ic_drafts_white_24dp;
				}

				mActionMark.setTitle(title);
				mActionMark.setIcon(icon);
			}

			mAdapter.notifyDataSetChanged();
			int checkedCount = mListView.getCheckedItemCount();
			// Unchecking the last row ends the action mode rather than showing a count of 0.
			if (checkedCount > 0) {
				mActionMode.setTitle(Integer.toString(checkedCount));
			} else {
				mActionMode.finish();
			}
		}
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// The menu is never changed here; setItemChecked updates the mark item directly.
		return false;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		mActionMode = mode;
		initActionBtns(menu);
		return true;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		// Each action reads the checked rows before mode.finish(), because finishing clears the
		// choices.
		switch (item.getItemId()) {
			case R.id.action_delete:
				moveToTrash();
				mode.finish();
				break;

			case R.id.action_mark:
				markAsNew(isMarkAsNew());
				mode.finish();
				break;
		}
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// Leaving action mode drops all checks and redraws so the rows lose their selected
		// backgrounds and check icons.
		mListView.clearChoices();
		mListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
		mAdapter.notifyDataSetChanged();
		mActionMode = null;
		FragmentActivity activity = getActivity();
		// The cast requires the host activity to be a HomeActivity.
		if (activity != null) {
			((HomeActivity) activity).releaseActionMode();
		}
	}

	protected void initActionBtns(Menu menu) {
		getActivity().getMenuInflater().inflate(R.menu.menu_voicemails_action_mode, menu);
		mActionMark = menu.findItem(R.id.action_mark);
		// The mark item is kept so setItemChecked can change its title and icon while the mode is
		// open.
		mActionMark.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	private void moveToTrash() {
		ArrayList<VoicemailModel> voicemails = getCheckedMessages();
		// An empty selection makes no manager call.
		if (voicemails.size() > 0) {
			IVoicemailManager manager = (IVoicemailManager) ServiceManager.getInstance().getManager("voicemail");
			manager.deleteVoicemailsAsync(voicemails);
		}
	}

	/**
	 * Returns true only when no checked message is new. An empty selection also returns true.
	 */
	private boolean isMarkAsNew() {
		boolean isMarkAsNew = true;
		for (VoicemailModel voicemail : getCheckedMessages()) {
			if (voicemail.getIsNew()) {
				isMarkAsNew = false;
				break;
			}
		}
		return isMarkAsNew;
	}

	private void markAsNew(boolean isMarkAsNew) {
		ArrayList<VoicemailModel> voicemails = getCheckedMessages();
		if (voicemails.size() > 0) {
			IVoicemailManager manager = (IVoicemailManager) ServiceManager.getInstance().getManager("voicemail");
			manager.markAsNewAsync(voicemails, isMarkAsNew);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onVoicemailGetCachedEvent(VoicemailGetCachedEvent cachedEvent) {
		// The spinner stops for any cached result, even one for another folder.
		stopRefreshing();
		String folderName = cachedEvent.getFolderName();
		IVoicemailManager voicemailManager = (IVoicemailManager) ServiceManager.getInstance().getManager("voicemail");
		if (voicemailManager.getCurrentFolder().equals(folderName)) {
			ArrayList<VoicemailModel> voicemails = cachedEvent.getVoicemails();
			onVoicemailsGetCached(voicemails);
		}
	}

	abstract void onVoicemailsGetCached(ArrayList<VoicemailModel> voicemails);

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onVoicemailGetEvent(VoicemailGetEvent getVoicemailEvent) {
		// A success replaces the list when its folder is current. An IO error only stops the
		// spinner, and any other status shows an error dialog.
		if (getVoicemailEvent.getStatus().isSuccess() || getVoicemailEvent.getStatus().isIoError()) {
			JobResult status = getVoicemailEvent.getStatus();
			if (status.isSuccess()) {
				String folderName = getVoicemailEvent.getFolderName();
				IVoicemailManager voicemailManager = (IVoicemailManager) ServiceManager.getInstance().getManager("voicemail");
				if (voicemailManager.getCurrentFolder().equals(folderName)) {
					ArrayList<VoicemailModel> voicemails = getVoicemailEvent.getVoicemails();
					onVoicemailsGetFromWeb(voicemails);
				}
			} else if (status.isIoError()) {
				stopRefreshing();
			}
		} else {
			onVoicemailsGetNetworkError(getVoicemailEvent.getStatus().getErrorMessage());
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onVoicemailGetNextEvent(VoicemailGetNextEvent nextEvent) {
		// Same outcomes as a full load, but a successful page is appended rather than replacing
		// the list.
		if (nextEvent.getStatus().isSuccess()) {
			String folderName = nextEvent.getFolderName();
			IVoicemailManager voicemailManager = (IVoicemailManager) ServiceManager.getInstance().getManager("voicemail");
			if (voicemailManager.getCurrentFolder().equals(folderName)) {
				ArrayList<VoicemailModel> voicemails = nextEvent.getVoicemails();
				onVoicemailsGetNext(voicemails);
			}
		} else if (nextEvent.getStatus().isIoError()) {
			stopRefreshing();
		} else {
			// This path reads the message from the event, while the full load reads it from the
			// status.
			onVoicemailsGetNetworkError(nextEvent.getErrorMessage());
		}
	}

	private void onVoicemailsGetNext(ArrayList<VoicemailModel> voicemails) {
		mAdapter.updateItems(voicemails);
		stopRefreshing();
	}

	private void onVoicemailsGetNetworkError(String error) {
		stopRefreshing();
		showErrorDialog(error);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPushNotifNewVoicemailEvent(PushNotifNewVoicemailEvent event) {
		onRefresh();
	}

	protected void stopRefreshing() {
		if (mSwipeRefreshLayout.isRefreshing()) {
			mSwipeRefreshLayout.setRefreshing(false);
		}
		IVoicemailManager voicemailManager = (IVoicemailManager) ServiceManager.getInstance().getManager("voicemail");
		// A folder with more pages keeps the footer visible as a load-more button with its
		// progress bar hidden.
		if (voicemailManager.isCurrentFolderFullLoaded()) {
			mListView.setFooterVisibility(false);
		} else {
			mListView.setFooterVisibility(true);
			mListView.setFooterProgressBarVisible(false);
		}
		mIsLoadInProgress = false;
	}

	protected void onVoicemailsGetFromWeb(ArrayList<VoicemailModel> voicemails) {
		// clear does not notify, so the replace shows up through the single notification in
		// updateItems.
		mAdapter.clear();
		mAdapter.updateItems(voicemails);
		stopRefreshing();
	}

	protected ArrayList<VoicemailModel> getCheckedMessages() {
		ArrayList<VoicemailModel> messages = new ArrayList<>();
		SparseBooleanArray checked = mListView.getCheckedItemPositions();

		if (checked != null && checked.size() != 0) {
			int size = checked.size();
			for (int i = 0; i < size; i++) {
				int index = checked.keyAt(i);
				// Checked positions can outlast a list that shrank, so indices at or past the
				// count are skipped. With 3 items and checks {1:true, 4:true}, only item 1 is
				// returned.
				if (index < mAdapter.getCount()) {
					if (checked.valueAt(i)) {
						VoicemailModel voicemail = mAdapter.getItem(index);
						messages.add(voicemail);
					}
				}
			}
		}

		return messages;
	}

	@Override
	public void onScrollToBottomOrFooterButtonClick() {
		// Paging starts only when no load is running and the current folder still has unloaded
		// pages.
		if (isNeedToUpdate()) {
			mListView.setFooterProgressBarVisible(true);
			mIsLoadInProgress = true;
			((IVoicemailManager) ServiceManager.getInstance().getManager("voicemail")).loadNextVoicemailsAsync();
		}
	}

	private boolean isNeedToUpdate() {
		boolean isUpdate = false;

		if (mIsLoadInProgress) {
			ASLog.d("load in progress");
		} else {
			IVoicemailManager voicemailManager = (IVoicemailManager) ServiceManager.getInstance().getManager("voicemail");
			isUpdate = !voicemailManager.isCurrentFolderFullLoaded();
		}
		return isUpdate;
	}

	/**
	 * Called from onStart; the result is expected back as a VoicemailGetCachedEvent.
	 */
	protected abstract void getCachedVoicemailsOnStart();
}
