// Stand-in for the engine: IEaseFunction, maps elapsed/duration to progress 0..1.
package org.andengine.e.h.a;

public interface g {
    float a(float elapsed, float duration);
}
