/*
 * Plain row of the user table; SQLiteDbHelper writes and reads it field by field.
 */
package com.zennerel.kedou.db;

/**
 * The logged-in user as stored by SQLiteDbHelper.
 */
public class DBUser {
    public String id;
    public String account;
    public String token;
}
