// Stand-in for the engine: Entity, a node of the in-memory scene tree (position, scale, rotation, children, updates).
package org.andengine.c;

import java.util.ArrayList;
import java.util.List;

public class a_2 implements b_2 {
    private float x, y, scaleX = 1, scaleY = 1, scaleCenterX, scaleCenterY, rotation, rotationCenterX, rotationCenterY, alpha = 1;
    private org.andengine.e.d.a color;
    private boolean visible = true, ignoreUpdate, childrenIgnoreUpdate, disposed;
    private int zIndex;
    private a_2 parent;
    private final List<a_2> children = new ArrayList<>();
    private final List<org.andengine.b.b.c> handlers = new ArrayList<>();
    private final List<org.andengine.c.a.f> modifiers = new ArrayList<>();

    public a_2() {
    }

    public a_2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** One frame: modifiers, update handlers, then children; nothing when ignoring updates. */
    public void onUpdate(float seconds) {
        if (ignoreUpdate) return;
        for (org.andengine.c.a.f m : new ArrayList<>(modifiers)) {
            if (!modifiers.contains(m)) continue;
            m.onUpdate(seconds, this);
            if (m.isFinished()) modifiers.remove(m);
        }
        for (org.andengine.b.b.c h : new ArrayList<>(handlers)) {
            if (handlers.contains(h)) h.a(seconds);
        }
        if (childrenIgnoreUpdate) return;
        for (a_2 child : new ArrayList<>(children)) {
            if (child.parent == this) child.onUpdate(seconds);
        }
    }

    public List<a_2> getChildren() {
        return children;
    }

    public void a(org.andengine.b.b.c handler) {
        handlers.add(handler);
    }

    public boolean b(org.andengine.b.b.c handler) {
        return handlers.remove(handler);
    }

    public int y() {
        return handlers.size();
    }

    public void z() {
        handlers.clear();
    }

    public void a(org.andengine.c.a.f modifier) {
        modifiers.add(modifier);
    }

    public int A() {
        return modifiers.size();
    }

    public void B() {
        modifiers.clear();
    }

    /**
     * No check for an existing parent and no attach callback; AndEngine throws
     * IllegalStateException when the child already has a parent, then calls the child's
     * onAttached.
     */
    public void b(b_2 child) {
        a_2 entity = (a_2) child;
        entity.parent = this;
        children.add(entity);
    }

    /**
     * No detach callback here, unlike AndEngine, which calls the child's onDetached.
     */
    public boolean c(b_2 child) {
        if (!children.remove(child)) return false;
        ((a_2) child).parent = null;
        return true;
    }

    public boolean w() {
        return parent != null && parent.c(this);
    }

    public boolean m() {
        return parent != null;
    }

    public void c(int zIndex) {
        this.zIndex = zIndex;
    }

    public void x() {
        children.sort((p, q) -> Integer.compare(p.zIndex, q.zIndex));
    }

    public void J() {
        disposed = true;
    }

    public boolean k() {
        return disposed;
    }

    public void c(boolean visible) {
        this.visible = visible;
    }

    public boolean l() {
        return visible;
    }

    public void d(boolean ignoreUpdate) {
        this.ignoreUpdate = ignoreUpdate;
    }

    public void e(boolean childrenIgnoreUpdate) {
        this.childrenIgnoreUpdate = childrenIgnoreUpdate;
    }

    public void b(org.andengine.e.d.a color) {
        this.color = color;
    }

    public void g(float alpha) {
        this.alpha = alpha;
    }

    public float u() {
        return alpha;
    }

    public void b(float x) {
        this.x = x;
    }

    public void c(float y) {
        this.y = y;
    }

    public void c(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float p() {
        return x;
    }

    public float q() {
        return y;
    }

    public void e(float scale) {
        e(scale, scale);
    }

    public void e(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public float s() {
        return scaleX;
    }

    public float t() {
        return scaleY;
    }

    public void f(float scaleCenterX) {
        this.scaleCenterX = scaleCenterX;
    }

    public void f(float scaleCenterX, float scaleCenterY) {
        this.scaleCenterX = scaleCenterX;
        this.scaleCenterY = scaleCenterY;
    }

    public void d(float degrees) {
        rotation = degrees;
    }

    public float r() {
        return rotation;
    }

    public void d(float rotationCenterX, float rotationCenterY) {
        this.rotationCenterX = rotationCenterX;
        this.rotationCenterY = rotationCenterY;
    }

    /** Local to scene coordinates: scale about the scale centre, rotate about the rotation centre, move; then the parent's. */
    public float[] g(float localX, float localY) {
        float px = (localX - scaleCenterX) * scaleX + scaleCenterX - rotationCenterX;
        float py = (localY - scaleCenterY) * scaleY + scaleCenterY - rotationCenterY;
        double rad = Math.toRadians(rotation), cos = Math.cos(rad), sin = Math.sin(rad);
        float sx = (float) (px * cos - py * sin) + rotationCenterX + x;
        float sy = (float) (px * sin + py * cos) + rotationCenterY + y;
        return parent == null ? new float[] {sx, sy} : parent.g(sx, sy);
    }

    /** Scene to local coordinates, the inverse of g(x, y). */
    public float[] b(float sceneX, float sceneY) {
        float[] p = parent == null ? new float[] {sceneX, sceneY} : parent.b(sceneX, sceneY);
        float px = p[0] - x - rotationCenterX, py = p[1] - y - rotationCenterY;
        double rad = Math.toRadians(-rotation), cos = Math.cos(rad), sin = Math.sin(rad);
        float ux = (float) (px * cos - py * sin) + rotationCenterX, uy = (float) (px * sin + py * cos) + rotationCenterY;
        return new float[] {(ux - scaleCenterX) / scaleX + scaleCenterX, (uy - scaleCenterY) / scaleY + scaleCenterY};
    }
}
