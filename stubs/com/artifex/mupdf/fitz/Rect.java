// Stand-in for MuPDF's Rect: a page's bounds in points.
package com.artifex.mupdf.fitz;

public class Rect {

    public final float x0;
    public final float y0;
    public final float x1;
    public final float y1;

    public Rect(float x0, float y0, float x1, float y1) {
        this.x0 = x0;
        this.y0 = y0;
        this.x1 = x1;
        this.y1 = y1;
    }
}
