// Stand-in for the engine: base of the timed entity modifiers (duration, ease, listener).
package org.andengine.c.a;

public abstract class c implements f {
    private final float duration;
    private final f.a listener;
    private final org.andengine.e.h.a.g ease;
    private float elapsed;
    private boolean started;

    protected c(float duration, f.a listener, org.andengine.e.h.a.g ease) {
        this.duration = duration;
        this.listener = listener;
        this.ease = ease;
    }

    @Override
    public float onUpdate(float seconds, org.andengine.c.b_2 item) {
        if (isFinished()) return 0;
        if (!started) {
            started = true;
            if (listener != null) listener.a(this, item);
        }
        float left = duration - elapsed, used = Math.min(seconds, left);
        elapsed = seconds >= left ? duration : elapsed + seconds;
        apply((org.andengine.c.a_2) item, elapsed >= duration ? 1 : ease == null ? elapsed / duration : ease.a(elapsed, duration));
        if (isFinished() && listener != null) listener.b(this, item);
        return used;
    }

    @Override
    public boolean isFinished() {
        return started && elapsed >= duration;
    }

    protected abstract void apply(org.andengine.c.a_2 entity, float progress);
}
