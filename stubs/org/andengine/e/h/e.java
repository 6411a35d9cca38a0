// Stand-in for the engine: IModifier, something that changes an item over time.
package org.andengine.e.h;

public interface e<T> {
    /** Advances by up to seconds and returns the seconds used. */
    float onUpdate(float seconds, T item);

    boolean isFinished();
}
