// Stand-in for the engine: BaseGameActivity; creates the engine, runs the game callbacks on the first resume and
// ticks the engine on the main looper about every 16 ms while resumed.
package org.andengine.d.a;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public abstract class b extends android.app.Activity implements org.andengine.d.a_2 {
    protected org.andengine.b.a_2 d_3;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean gameCreated;
    private long lastFrame;
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // Updates run on the main thread; AndEngine uses its own update thread.
            handler.postDelayed(this, 16);
            long now = SystemClock.uptimeMillis();
            d_3.onUpdate((now - lastFrame) / 1000f);
            lastFrame = now;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        d_3 = new org.andengine.b.a_2(a());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!gameCreated) {
            gameCreated = true;
            // Game callbacks run here on first resume; AndEngine runs them once the GL surface
            // exists.
            a((org.andengine.d.a_2.a) () -> a(scene -> {
                d_3.a(scene);
                a(scene, () -> {
                });
            }));
        }
        lastFrame = SystemClock.uptimeMillis();
        handler.removeCallbacks(frame);
        handler.postDelayed(frame, 16);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(frame);
    }

    public void a(Runnable runnable) {
        d_3.runOnUpdateThread(runnable);
    }

    public org.andengine.b.a_2 i() {
        return d_3;
    }

    public org.andengine.opengl.d.e j() {
        return d_3.g();
    }
}
