// Stand-in for the engine: EngineOptions.
package org.andengine.b.c;

public class b {
    /**
     * Fullscreen, orientation, policy and wake lock are kept with no getters to read them, unlike
     * AndEngine's EngineOptions.
     */
    private final boolean fullscreen;
    private final e orientation;
    private final org.andengine.b.c.a.c resolutionPolicy;
    private final org.andengine.b.a.a_2 camera;
    private final g options = new g();
    private h wakeLock;

    public b(boolean fullscreen, e orientation, org.andengine.b.c.a.c resolutionPolicy, org.andengine.b.a.a_2 camera) {
        this.fullscreen = fullscreen;
        this.orientation = orientation;
        this.resolutionPolicy = resolutionPolicy;
        this.camera = camera;
    }

    public b a(h wakeLock) {
        this.wakeLock = wakeLock;
        return this;
    }

    public g e() {
        return options;
    }

    public org.andengine.b.a.a_2 getCamera() {
        return camera;
    }
}
