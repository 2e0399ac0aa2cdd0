package com.dortevik.android.asl.managers;

import android.content.Context;

import com.birbit.android.jobqueue.JobManager;
import com.dortevik.android.asl.managers.interfaces.IAslListener;
import com.dortevik.android.asl.managers.interfaces.IConfigurationManager;
import com.dortevik.android.asl.managers.interfaces.IManager;
import com.dortevik.android.asl.utils.JobManagerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Entry point of the service layer: hands out one manager per key (CommonManagers), built by the
 * ManagerFactory on first use, together with the event bus and the job manager they share.
 */
public class ServiceManager implements Managers {

    /**
     * Which app the layer serves; it picks the user agent, the log names and the dialplans.
     */
    public enum ServiceConfig {
        MOBILE, OFFICE
    }

    private static final int MAX_JOB_CONSUMERS = 3;

    private static final ServiceManager sInstance = new ServiceManager();

    private final Map<String, IManager> mManagers = new HashMap<>();
    private EventBus mEventBus = new EventBus();
    private ManagerFactory mFactory;
    private JobManager mJobManager;
    private IAslListener mAslListener;

    public static ServiceManager getInstance() {
        return sInstance;
    }

    /**
     * Starts the layer: managers made from here on use this context, a new event bus and a new
     * job manager. Stores the default configuration when none is stored yet.
     */
    public synchronized void init(Context context, IAslListener aslListener) {
        Context appContext = context.getApplicationContext();
        mManagers.clear();
        mEventBus = new EventBus();
        mAslListener = aslListener;
        mFactory = new ManagerFactory(appContext);
        mJobManager = JobManagerUtils.prepareJobManager(appContext, MAX_JOB_CONSUMERS, null);

        IConfigurationManager configurationManager = getManager(CONFIGURATION_MANAGER);
        if (configurationManager.getConfiguration() == null) {
            configurationManager.resetConfiguration();
        }
    }

    /**
     * The manager of this key, built on first use; null for an unknown key. A manager may ask for
     * others while it is being built.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getManager(String name) {
        IManager manager = mManagers.get(name);
        if (manager == null) {
            AbsManager created = mFactory.createManagerByName(name);
            if (created != null) {
                created.putJobManagerInstance(mJobManager);
                mManagers.put(name, created);
            }
            manager = created;
        }
        return (T) manager;
    }

    /**
     * The managers that are no AbsManager ("push_token_v2", "review_manager"), one per key.
     */
    public synchronized IManager getManagerV2(String name) {
        IManager manager = mManagers.get(name);
        if (manager == null) {
            manager = mFactory.createSpecialManagerByName(name);
            if (manager != null) {
                mManagers.put(name, manager);
            }
        }
        return manager;
    }

    /**
     * Frees the manager of this key; the next getManager builds a new one.
     */
    public synchronized void release(String name) {
        IManager manager = mManagers.remove(name);
        if (manager != null) {
            release(manager);
        }
    }

    /**
     * Frees every manager, as on logout.
     */
    public synchronized void releaseAll() {
        List<IManager> managers = new ArrayList<>(mManagers.values());
        mManagers.clear();
        for (IManager manager : managers) {
            release(manager);
        }
    }

    private void release(IManager manager) {
        if (manager instanceof AbsManager) {
            ((AbsManager) manager).releaseInstance();
        }
        manager.onCleared();
    }

    public EventBus getEventBus() {
        return mEventBus;
    }

    public JobManager getJobManager() {
        return mJobManager;
    }

    public ServiceConfig getConfig() {
        return ServiceConfig.MOBILE;
    }

    public IAslListener getAslListener() {
        return mAslListener;
    }
}
