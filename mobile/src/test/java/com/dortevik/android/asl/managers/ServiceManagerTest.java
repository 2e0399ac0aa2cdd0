/*
 * Robolectric tests of ServiceManager, which hands out managers by name. setUp calls init with a
 * lambda that returns null. tearDown closes the database and clears the shared-prefs storage
 * singleton, so each init starts from a fresh state. One test checks that a manager built while
 * another is still being built can run a job straight away. The other checks that the stored
 * configuration survives a new init.
 */
package com.dortevik.android.asl.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dortevik.android.asl.events.ContactGetListEvent;
import com.dortevik.android.asl.managers.interfaces.IConfigurationManager;
import com.dortevik.android.asl.managers.storage.DatabaseHelper;
import com.dortevik.android.asl.managers.storage.ModelStorageSharedPrefs;
import com.dortevik.android.asl.models.ConfigurationModel;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceManagerTest {

    /**
     * A singleton shared by both tests. The second test shows that a later init hands out new
     * manager instances.
     */
    private final ServiceManager serviceManager = ServiceManager.getInstance();

    @Before
    public void setUp() {
        serviceManager.init(RuntimeEnvironment.getApplication(), container -> null);
    }

    @After
    public void tearDown() {
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).closeDb();
        ModelStorageSharedPrefs.clearInstance();
    }

    @Test
    public void managerAskedForWhileAnotherIsBuiltIsReadyToRunJobs() throws Exception {
        // The voicemail manager's constructor asks the contacts manager for all contacts, a job.
        ContactsListener listener = new ContactsListener();
        serviceManager.getEventBus().register(listener);

        // Requesting voicemail builds it, and its constructor reaches the contacts manager and
        // starts a job. The job's event reaching the listener shows the contacts manager was
        // ready.
        Object voicemail = serviceManager.getManager("voicemail");

        // The event may be posted after getManager returns, so the test waits up to 10 seconds for
        // the latch.
        assertTrue(listener.received.await(10, TimeUnit.SECONDS));
        // A second request returns the cached instance instead of building a new one.
        assertSame(voicemail, serviceManager.getManager("voicemail"));
    }

    @Test
    public void initStoresTheDefaultConfigurationOnceAndKeepsAChangedOne() {
        IConfigurationManager configurationManager = serviceManager.getManager("configuration");
        ConfigurationModel configuration = configurationManager.getConfiguration();
        // The default stored on a fresh start has node "Production" and an https server.
        assertEquals("Production", configuration.getNode());
        assertTrue(configuration.getServer(), configuration.getServer().startsWith("https://"));

        configuration.setNode("Sandbox");
        configurationManager.updateConfiguration(configuration);
        // Dropping the prefs singleton before init makes the new managers read the stored
        // configuration rather than reuse cached state.
        ModelStorageSharedPrefs.clearInstance();
        serviceManager.init(RuntimeEnvironment.getApplication(), container -> null);

        IConfigurationManager restarted = serviceManager.getManager("configuration");
        assertNotSame(configurationManager, restarted);
        // The changed node "Sandbox" is kept, so init does not overwrite a stored configuration
        // with the default.
        assertEquals("Sandbox", restarted.getConfiguration().getNode());
    }

    public static class ContactsListener {
        /**
         * With a count of 1, the first ContactGetListEvent releases the waiting test.
         */
        final CountDownLatch received = new CountDownLatch(1);

        @Subscribe
        public void onContacts(ContactGetListEvent event) {
            received.countDown();
        }
    }
}
