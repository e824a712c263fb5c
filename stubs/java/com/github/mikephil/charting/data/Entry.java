/*
 * Stand-in for the chart library's Entry (the library can't be had here): one point of a data
 * set, its x and y.
 */
package com.github.mikephil.charting.data;

public class Entry {
    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /** Lowest and highest value the entry covers, for the data's y range. */
    float low() {
        return y;
    }

    float high() {
        return y;
    }
}
