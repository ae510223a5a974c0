package com.lenovo.android.TorteRel;

/**
 * Mutable pair of int coordinates whose public fields are set directly.
 */
public final class Point {
    public int x;
    public int y;

    public Point() {

    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
