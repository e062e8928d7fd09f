// Stand-in for libGDX's Android backend configuration (see AndroidFragmentApplication): only the
// fields the app sets. The stand-in draws nothing, so they are kept but not used.
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
    public int r, g, b, a;
    /**
     * These default to false here; in libGDX both default to true.
     */
    public boolean useAccelerometer, useCompass;
}
