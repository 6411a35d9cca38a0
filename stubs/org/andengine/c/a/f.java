// Stand-in for the engine: IEntityModifier and its listener.
package org.andengine.c.a;

public interface f extends org.andengine.e.h.e<org.andengine.c.b_2> {
    /** The engine calls the typed a when a modifier starts and the typed b when it has finished. */
    interface a {
        void a(org.andengine.e.h.e<org.andengine.c.b_2> modifier, org.andengine.c.b_2 item);

        void b(org.andengine.e.h.e<org.andengine.c.b_2> modifier, org.andengine.c.b_2 item);

        @SuppressWarnings("rawtypes")
        default void a(org.andengine.e.h.e modifier, Object item) {
        }

        @SuppressWarnings("rawtypes")
        default void b(org.andengine.e.h.e modifier, Object item) {
        }
    }
}
