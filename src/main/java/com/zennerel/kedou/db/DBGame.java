/*
 * Plain row of the game table; getAllGame reads its columns by index in this field order.
 */
package com.zennerel.kedou.db;

/**
 * A game row of the recently played list, keyed by id.
 */
public class DBGame {
    public String id;
    public String name;
    public String icon;
    public int status;
}
