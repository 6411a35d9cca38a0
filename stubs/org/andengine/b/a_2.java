// Stand-in for the engine: Engine; runs frames over the in-memory scene, takes touches, prints the screen as text.
package org.andengine.b;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class a_2 {
    private final org.andengine.b.a.a_2 camera;
    private final org.andengine.opengl.d.e vertexBufferObjectManager = new org.andengine.opengl.d.e();
    private final org.andengine.opengl.c.e textureManager = new org.andengine.opengl.c.e();
    private final org.andengine.opengl.a.c fontManager = new org.andengine.opengl.a.c();
    private final List<org.andengine.b.b.c> handlers = new ArrayList<>();
    private final Queue<Runnable> runnables = new ConcurrentLinkedQueue<>();
    private org.andengine.c.b.e scene;

    public a_2(org.andengine.b.c.b options) {
        camera = options.getCamera();
    }

    public void a(org.andengine.b.b.c handler) {
        handlers.add(handler);
    }

    public void b(org.andengine.b.b.c handler) {
        handlers.remove(handler);
    }

    public void a(org.andengine.c.b.e scene) {
        this.scene = scene;
    }

    public org.andengine.b.a.a_2 e() {
        return camera;
    }

    public org.andengine.opengl.d.e g() {
        return vertexBufferObjectManager;
    }

    public org.andengine.opengl.c.e h() {
        return textureManager;
    }

    public org.andengine.opengl.a.c i() {
        return fontManager;
    }

    /** Queues a runnable for the start of the next frame; any thread may call it. */
    public void runOnUpdateThread(Runnable runnable) {
        runnables.add(runnable);
    }

    /** One frame: queued runnables, engine update handlers, the scene tree, then the camera's HUD tree. */
    public void onUpdate(float seconds) {
        for (int n = runnables.size(); n > 0; n--) {
            runnables.poll().run();
        }
        for (org.andengine.b.b.c handler : new ArrayList<>(handlers)) {
            if (handlers.contains(handler)) handler.a(seconds);
        }
        if (scene != null) scene.onUpdate(seconds);
        if (camera.i() != null) camera.i().onUpdate(seconds);
    }

    /** A touch at scene coordinates (action 0 down, 1 up, 2 move, 3 cancel): the HUD first, then the scene. */
    public boolean onTouch(int action, float x, float y) {
        // Coordinates reach the HUD and scene unchanged; AndEngine first converts surface
        // coordinates through the camera.
        org.andengine.input.a.a_2 event = new org.andengine.input.a.a_2(action, x, y);
        return camera.i() != null && camera.i().onTouch(event) || scene != null && scene.onTouch(event);
    }

    /** The visible scene, then the HUD, as text: one line per Text and per sprite, at scene coordinates and scaled size. */
    public List<String> render() {
        List<String> lines = new ArrayList<>();
        render(scene, lines);
        render(camera.i(), lines);
        return lines;
    }

    private static void render(org.andengine.c.a_2 entity, List<String> lines) {
        if (entity == null || !entity.l()) return;
        if (entity instanceof org.andengine.c.c.c) {
            org.andengine.c.c.c shape = (org.andengine.c.c.c) entity;
            float[] p = shape.g(0, 0), q = shape.g(shape.c(), shape.d());
            String what;
            if (entity instanceof org.andengine.c.e.b_2) {
                what = "text \"" + ((org.andengine.c.e.b_2) entity).getText().replace("\n", "\\n") + "\"";
            } else {
                org.andengine.opengl.c.c.d region = ((org.andengine.c.d.b) entity).getTextureRegion();
                what = "sprite " + region.path + "#" + region.tile;
            }
            lines.add(String.format(Locale.ROOT, "%s at %d,%d size %dx%d", what, Math.round(Math.min(p[0], q[0])),
                    Math.round(Math.min(p[1], q[1])), Math.round(Math.abs(q[0] - p[0])), Math.round(Math.abs(q[1] - p[1]))));
        }
        for (org.andengine.c.a_2 child : entity.getChildren()) {
            render(child, lines);
        }
    }
}
