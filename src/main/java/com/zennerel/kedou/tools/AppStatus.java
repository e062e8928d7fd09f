/*
 * Defines two integer status constants: 1 for normal and -1 for recycle.
 */
package com.zennerel.kedou.tools;

public class AppStatus {
    public final static int STATUS_NORMAL = 1;
    public final static int STATUS_RECYCLE = -1;
}
