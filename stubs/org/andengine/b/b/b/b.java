// Stand-in for the engine: TimerHandler; fires once after its time, or every period when auto-reset.
package org.andengine.b.b.b;

public class b implements org.andengine.b.b.c {
    private final float seconds;
    private final boolean autoReset;
    private final a callback;
    private float elapsed;
    private boolean fired;

    public b(float seconds, a callback) {
        this(seconds, false, callback);
    }

    public b(float seconds, boolean autoReset, a callback) {
        this.seconds = seconds;
        this.autoReset = autoReset;
        this.callback = callback;
    }

    /**
     * Fires at most once per frame, even after a long frame; AndEngine loops, firing once per
     * whole period passed.
     */
    @Override
    public void a(float secondsElapsed) {
        elapsed += secondsElapsed;
        if (fired || elapsed < seconds) return;
        if (autoReset) {
            elapsed -= seconds;
        } else {
            fired = true;
        }
        callback.a(this);
    }
}
