// Stand-in for the engine: Scene, a root entity that offers touches to its registered touch areas.
package org.andengine.c.b;

import java.util.ArrayList;
import java.util.List;

public class e extends org.andengine.c.a_2 {
    private final List<d> touchAreas = new ArrayList<>();
    private org.andengine.c.b.a.a background;
    private boolean touchAreaBinding;

    public void a(org.andengine.c.b.a.a background) {
        this.background = background;
    }

    public void b(boolean touchAreaBinding) {
        this.touchAreaBinding = touchAreaBinding;
    }

    public void a(d area) {
        touchAreas.add(area);
    }

    public boolean b(d area) {
        return touchAreas.remove(area);
    }

    /** Offers the touch to the areas in registration order that contain it, until one handles it. */
    public boolean onTouch(org.andengine.input.a.a_2 event) {
        // Binding is ignored: AndEngine sends later moves and ups to the area touched down, even
        // outside it.
        for (d area : new ArrayList<>(touchAreas)) {
            if (!area.a(event.b(), event.c())) continue;
            float[] local = area.b(event.b(), event.c());
            if (area.a(event, local[0], local[1])) return true;
        }
        return false;
    }
}
