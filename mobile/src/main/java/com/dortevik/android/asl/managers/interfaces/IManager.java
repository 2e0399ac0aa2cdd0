package com.dortevik.android.asl.managers.interfaces;

import com.dortevik.android.asl.managers.Managers;

/**
 * A manager handed out by ServiceManager; the manager keys come with it.
 */
public interface IManager extends Managers {

    /**
     * Called when ServiceManager drops this manager.
     */
    void onCleared();
}
