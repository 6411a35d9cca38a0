// Stand-in for the engine: ParallelEntityModifier, ends when its longest part ends.
package org.andengine.c.a;

public class i implements f {
    private final f[] parts;

    /**
     * With no parts this stub is finished at once, while AndEngine's ParallelEntityModifier throws
     * on an empty list.
     */
    public i(f... parts) {
        this.parts = parts;
    }

    @Override
    public float onUpdate(float seconds, org.andengine.c.b_2 item) {
        float used = 0;
        for (f part : parts) {
            if (!part.isFinished()) used = Math.max(used, part.onUpdate(seconds, item));
        }
        return used;
    }

    @Override
    public boolean isFinished() {
        for (f part : parts) {
            if (!part.isFinished()) return false;
        }
        return true;
    }
}
