/*
 * Process-wide singleton holding one int; a fresh process holds AppStatus.STATUS_RECYCLE until
 * setAppStatus changes it.
 */
package com.zennerel.kedou.tools;

/**
 * The app status of AppStatus, set to STATUS_NORMAL once the startup flow has run.
 */
public class AppStatusManager {

    private static final AppStatusManager instance = new AppStatusManager();
    private int appStatus = AppStatus.STATUS_RECYCLE;

    public static AppStatusManager getInstance() {
        return instance;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }
}
