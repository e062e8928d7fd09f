/*
 * Value handed to downloadProgress; FileCallback sets fraction to bytes read over total, ending at
 * 1.
 */
package com.zennerel.kedou.http.okgo.model;

/**
 * Download progress; fraction runs from 0 to 1.
 */
public class Progress {

    public float fraction;

    public Progress(float fraction) {
        this.fraction = fraction;
    }
}
