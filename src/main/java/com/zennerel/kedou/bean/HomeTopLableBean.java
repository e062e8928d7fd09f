/*
 * Pairs an int position with a tag string in two public mutable fields.
 */
package com.zennerel.kedou.bean;

public class HomeTopLableBean {
    public int pos;
    public String tag;
}
