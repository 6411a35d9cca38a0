// Stand-in for the engine: IUpdateHandler, called every frame with the seconds elapsed.
package org.andengine.b.b;

public interface c {
    void a(float seconds);
}
