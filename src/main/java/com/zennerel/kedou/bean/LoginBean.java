/*
 * Three strings with getters only; the token, user id and account are kept together as one
 * session.
 */
package com.zennerel.kedou.bean;

/**
 * Answer of one-tap login: the session the app stores as its logged-in user.
 */
public class LoginBean {

    private String token;
    private String user_id;
    private String account;

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getAccount() {
        return account;
    }
}
