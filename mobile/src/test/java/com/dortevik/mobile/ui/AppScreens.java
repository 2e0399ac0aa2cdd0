package com.dortevik.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dortevik.android.asl.events.AccTermsUpdEvent;
import com.dortevik.android.asl.events.WebLoginEvent;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.managers.interfaces.IConfigurationManager;
import com.dortevik.android.asl.managers.interfaces.ILoginManager;
import com.dortevik.android.asl.managers.storage.DatabaseHelper;
import com.dortevik.android.asl.managers.storage.ModelStorageSharedPrefs;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.models.ConfigurationModel;
import com.dortevik.android.asl.models.LoginData;
import com.dortevik.mobile.ui.login.LoginActivity;
import com.dortevik.stubs.webapi.WebApiServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import com.dortevik.stubs.AppHostRunner;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Screens of the OLD app as it opens them: the app starts from its manifest against the stand-in
 * web server (reached through the app's own server setting) and the native stand-ins; the user of
 * the stand-in account is logged in with outbound calling, so the launcher goes on to the home
 * screen. Helpers wait for the background jobs while running the main looper.
 */
@RunWith(AppHostRunner.class)
public abstract class AppScreens {

    protected final Application app = RuntimeEnvironment.getApplication();
    protected final ServiceManager services = ServiceManager.getInstance();
    protected WebApiServer server;
    private final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<>();

    @Before
    public void startServer() throws Exception {
        server = WebApiServer.start();
        // the app's own server setting, as the debug menu's custom servers dialog saves it
        IConfigurationManager configurations = services.getManager("configuration");
        ConfigurationModel configuration = configurations.getConfiguration();
        configuration.setServer(server.url());
        configuration.setNode("Custom");
        configurations.updateConfiguration(configuration);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.CALL_PHONE,
                Manifest.permission.POST_NOTIFICATIONS);
        PhoneContacts.install();
        services.getEventBus().register(this);
    }

    @After
    public void stopServer() {
        services.getEventBus().unregister(this);
        DatabaseHelper.getInstance(app).closeDb();
        ModelStorageSharedPrefs.clearInstance();
        server.stop();
    }

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    /** The stand-in account's user, logged in with outbound calling (terms accepted). */
    protected void logIn() throws Exception {
        ILoginManager login = services.getManager("login");
        login.login(new LoginData(server.number(), server.password(), "", server.url(), "sip.example"));
        assertEquals(200, await(WebLoginEvent.class).getLoginResult().getWebAuthCode());
        IAccountManager accounts = services.getManager("account");
        accounts.updateCallingMode(AccountModel.CallMode.OUTBOUND);
        assertTrue(await(AccTermsUpdEvent.class).getStatus().isSuccess());
    }

    /** Logs in and starts the app from its launcher, which goes on to the screen it returns. */
    protected <T extends Activity> T startApp(Class<T> next) throws Exception {
        logIn();
        Robolectric.buildActivity(LoginActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        idle();
        return follow(next);
    }

    /** The activity the app started last, built and shown. */
    protected <T extends Activity> T follow(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, throughParcel(intent)).setup().get();
        idle();
        return activity;
    }

    /** The intent as the started activity gets it from the platform: written to a parcel and read back. */
    protected static Intent throughParcel(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(intent, 0);
            parcel.setDataPosition(0);
            Intent read = parcel.readParcelable(Intent.class.getClassLoader());
            read.setExtrasClassLoader(AppScreens.class.getClassLoader());
            return read;
        } finally {
            parcel.recycle();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next event of a type on the service layer's bus, running the main looper. */
    protected <T> T await(Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            Object event = events.poll(20, TimeUnit.MILLISECONDS);
            if (type.isInstance(event)) {
                idle();
                return type.cast(event);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Waits for the answer of a screen's own load, which comes as the same event type as the answer
     * of a change, and drops the events queued so far: the next await of the type gets the answer
     * of the change the test makes on the loaded screen.
     */
    protected void awaitLoad(Class<?> type) throws InterruptedException {
        await(type);
        events.clear();
    }

    /** Waits until a screen condition holds, running the main looper. */
    protected static void until(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    /** Taps a view, or the nearest one around it that takes taps (a row around its text). */
    protected static void click(View view) {
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        assertTrue("not clickable", target.performClick());
        idle();
    }

    /** Taps the row of a list that shows a text. */
    protected static void clickRow(android.widget.AdapterView<?> list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The texts the screen shows (visible text views, depth first). */
    protected static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /** The texts of the activity's window, laid out as a 1080x1920 screen first. */
    protected static List<String> texts(Activity activity) {
        return texts(laidOut(activity));
    }

    /** The view of the activity's window showing a text, laid out first. */
    protected static View shown(Activity activity, String text) {
        return withText(laidOut(activity), text);
    }

    private static View laidOut(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        return decor;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The dialog fragment shown on the screen, if any. */
    protected static DialogFragment dialog(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }

    /** The view showing a text, searched depth first from the root. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
