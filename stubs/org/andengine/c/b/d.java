// Stand-in for the engine: ITouchArea.
package org.andengine.c.b;

public interface d {
    /** Whether the scene point lies on the area. */
    boolean a(float sceneX, float sceneY);

    /** Scene to the area's local coordinates. */
    float[] b(float sceneX, float sceneY);

    /** A touch on the area; true when handled. */
    boolean a(org.andengine.input.a.a_2 event, float localX, float localY);
}
