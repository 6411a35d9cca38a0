// Stand-in for the engine: ButtonSprite, tiles normal 0 / pressed 1 / disabled 2, clicks on release inside.
package org.andengine.c.d;

public class a_2 extends c {
    private a listener;
    private boolean enabled = true, pressed;

    public a_2(float x, float y, org.andengine.opengl.c.c.b normal, org.andengine.opengl.c.c.b down, org.andengine.opengl.c.c.b disabled,
            org.andengine.opengl.d.e vertexBufferObjectManager) {
        super(x, y, new org.andengine.opengl.c.c.f(normal, down, disabled), vertexBufferObjectManager);
    }

    public boolean a() {
        return enabled;
    }

    public void a(boolean enabled) {
        this.enabled = enabled;
        pressed = false;
        a(enabled ? 0 : 2);
    }

    public void a(a listener) {
        this.listener = listener;
    }

    @Override
    public boolean a(org.andengine.input.a.a_2 event, float localX, float localY) {
        if (!enabled) return true;
        boolean inside = a(event.b(), event.c());
        boolean click = event.e() == 1 && pressed && inside;
        pressed = event.f() || event.e() == 2 && pressed && inside;
        a(pressed ? 1 : 0);
        if (click && listener != null) listener.a(this, localX, localY);
        return true;
    }

    public interface a {
        void a(a_2 button, float localX, float localY);
    }
}
