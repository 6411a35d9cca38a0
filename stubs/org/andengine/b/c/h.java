// Stand-in for the engine: WakeLockOptions.
package org.andengine.b.c;

public enum h {
    SCREEN_ON
}
