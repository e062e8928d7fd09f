/*
 * Two callbacks, one for a login and one for a logout.
 */
package com.zennerel.kedou.interfaces;

/**
 * Listener kept by BusManager: told when a user logs in or out.
 */
public interface LoginNotice {
    void LoginNotice();

    void LogOutNotice();
}
