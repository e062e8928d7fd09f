// Stand-in for libGDX's Android backend configuration (see AndroidFragmentApplication): only the
// fields the app sets. The stand-in draws nothing, so they are kept but not used.
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
    public int r = 8, g = 8, b = 8, a = 0;
    public boolean useAccelerometer = true;
    public boolean useCompass = true;
}
