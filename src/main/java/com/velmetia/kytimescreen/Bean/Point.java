package com.velmetia.kytimescreen.Bean;

/**
 * A point as fractions (0 to 1) of a view's width and height.
 */
public class Point {

    private final float x;
    private final float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
