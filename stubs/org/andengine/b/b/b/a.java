// Stand-in for the engine: ITimerCallback.
package org.andengine.b.b.b;

public interface a {
    void a(b timerHandler);
}
