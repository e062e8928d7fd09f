package com.zennerel.kedou.tools;

/**
 * Holds the app status of AppStatus: STATUS_RECYCLE until the startup flow has run, then
 * STATUS_NORMAL. After the system has killed and rebuilt the process it is STATUS_RECYCLE again.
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

    public int getAppStatus() {
        return appStatus;
    }
}
