/*
 * The concrete favorites screen: a tap fetches the full contact asynchronously, then opens a
 * dialog listing its phone numbers and e-mail addresses, and picking one places a call or opens an
 * e-mail composer. The fetch carries a request id, and onContactGetByIdKeyEvent ignores replies
 * with any other id before getNumbers builds a MaterialDialogFragment around a list driven by
 * FavoriteDialogAdapter. At most one numbers dialog is shown at a time, and it is dismissed on
 * pause. Each start also sets the screen title and logs a screen view.
 */
package com.dortevik.mobile.ui.favorites;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.dortevik.android.asl.events.ContactGetByIdKeyEvent;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IContactsManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.models.ContactModel;
import com.dortevik.android.asl.models.NumberModel;
import com.dortevik.android.asl.utils.SystemUtils;
import com.dortevik.jcc.types.CLTypes;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.MaterialDialogFragment;
import com.dortevik.mobile.utilities.CallHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavoritesFragment extends AbsFavoritesFragment {

    /**
     * Sent with getContactAsync and compared with the reply's request id, so that contacts fetched
     * for other requests do not open this dialog.
     */
    private static final String GET_CONTACT_REQUEST_ID = "AbsFavoritesFragment";
    @Nullable
    private MaterialDialogFragment mNumbersDialog;

    @Override
    public void onStart() {
        super.onStart();

        setTitle(getString(R.string.favorites));
        // The screen view is logged on every start, including returns from other screens.
        ILoggerManager loggerManager = (ILoggerManager) ServiceManager.getInstance().getManager("logger");
        loggerManager.logCSLEventUIView(CLTypes.OomaScreen.OOMA_SCREEN_FAVORITES);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissed on pause so that the dialog does not outlive the visible screen.
        if (mNumbersDialog != null)
            mNumbersDialog.dismiss();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactGetByIdKeyEvent(@NonNull final ContactGetByIdKeyEvent contactGetByIdKeyEvent) {
        // The base class registers this instance on the bus, and that registration also delivers
        // this subclass's subscriber method.
        final String requestId = contactGetByIdKeyEvent.getRequestId();
        if (GET_CONTACT_REQUEST_ID.equals(requestId)) {
            getNumbers(contactGetByIdKeyEvent.getContactModel());
        }
    }

    @Override
    protected void onContactSelected(ContactModel contact) {
        ServiceManager serviceManager = ServiceManager.getInstance();
        IContactsManager contactsManager =
                (IContactsManager) serviceManager.getManager("contacts");
        // The id and lookup key are both passed; the reply arrives through
        // onContactGetByIdKeyEvent.
        contactsManager.getContactAsync(GET_CONTACT_REQUEST_ID, contact.getContactId(), contact.getLookupKey());
    }

    private void getNumbers(final ContactModel contact) {
        if (contact != null) {
            // While a previous dialog is still added, a new reply is ignored rather than opening a
            // second dialog.
            if (mNumbersDialog == null || !mNumbersDialog.isAdded()) {
                final ArrayList<NumberModel> numbers = contact.getNumbers();
                AppCompatActivity activity = (AppCompatActivity) getActivity();
                // The reply is asynchronous, so the fragment may already be detached; then no
                // dialog is built.
                if (activity == null) {
                    return;
                }

                // mRootView only supplies layout parameters; attachToRoot is false, and the view
                // goes into the dialog.
                final View customView = LayoutInflater.from(activity).inflate(R.layout.layout_numbers_list, mRootView, false);
                // Builds a dialog with a title, a cancel button and the list as its custom view;
                // the null arguments leave the other parts unset.
                mNumbersDialog = MaterialDialogFragment.createDialog(
                        getString(R.string.choose_number),
                        null,
                        null,
                        getString(R.string.cancel),
                        customView,
                        null);

                FavoriteDialogAdapter mAdapter;

                ListView favNumberList = customView.findViewById(R.id.fav_number_list);
                mAdapter = new FavoriteDialogAdapter(activity, numbers);
                favNumberList.setAdapter(mAdapter);
                favNumberList.setClickable(true);
                favNumberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The dialog is dismissed first, then the chosen entry is acted on.
                        mNumbersDialog.dismiss();
                        NumberModel number = numbers.get(position);
                        String destination = number.getNumber();

                        ILoggerManager loggerManager = (ILoggerManager) ServiceManager.getInstance().getManager("logger");
                        // Type 1 is an e-mail address, type 0 a phone number
                        if (number.getType() == 1) {
                            Intent intent = new Intent(Intent.ACTION_SENDTO);
                            intent.setData(Uri.parse("mailto:" + destination));
                            FragmentActivity activity = getActivity();
                            // When no app can take the mailto intent, startExternalActivity
                            // reports failure and a short toast says so.
                            if (!SystemUtils.startExternalActivity(activity, intent)) {
                                Toast.makeText(activity, R.string.no_email_apps_message, Toast.LENGTH_SHORT).show();
                            }

                        } else if (number.getType() == 0) {
                            // Phone entries are dialled through CallHelper and logged as an
                            // outgoing-call attempt from favorites; the e-mail path logs nothing.
                            CallHelper.getInstance().makeCall((AppCompatActivity) getActivity(), number.getNumber());
                            loggerManager.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_OUT_CALL_ATTEMPT,
                                    CLTypes.GaAction.GA_OUT_CALL_ATTEMPT_FROM_FAVORITE_SCREEN);
                        }
                    }
                });

                // Shown through the activity's support fragment manager, so isAdded in the check
                // above reflects whether it is still on screen.
                mNumbersDialog.show(activity.getSupportFragmentManager());
            }
        }
    }
}
