// Stand-in for the engine: ScreenOrientation.
package org.andengine.b.c;

public enum e {
    LANDSCAPE_FIXED
}
