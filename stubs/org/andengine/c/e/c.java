// Stand-in for the engine: TextOptions (wrap mode and width, alignment, leading).
package org.andengine.c.e;

public class c {
    final a_2 autoWrap;
    final float autoWrapWidth;
    private final org.andengine.e.b_2 align;
    private final float leading;

    public c(a_2 autoWrap, float autoWrapWidth, org.andengine.e.b_2 align, float leading) {
        this.autoWrap = autoWrap;
        this.autoWrapWidth = autoWrapWidth;
        // Alignment unused here; AndEngine aligns lines by it.
        this.align = align;
        this.leading = leading;
    }
}
