// Stand-in for the engine: IGameInterface, the game's creation callbacks.
package org.andengine.d;

public interface a_2 {
    org.andengine.b.c.b a();

    void a(a callback);

    void a(b callback);

    void a(org.andengine.c.b.e scene, c callback);

    interface a {
        void a();
    }

    interface b {
        void a(org.andengine.c.b.e scene);
    }

    interface c {
        void a();
    }
}
