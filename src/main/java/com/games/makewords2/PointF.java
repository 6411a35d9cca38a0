/*
 * Holds a mutable pair of float x and y values, which BoardGrid.getCellCenter returns.
 */
package com.games.makewords2;

public class PointF {

    public float x;
    public float y;

    public PointF() {
    }

    public PointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
