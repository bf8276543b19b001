// Stand-in for MuPDF's Page: knows only its bounds (the renderer is not rebuilt).
package com.artifex.mupdf.fitz;

public class Page {

    private final Rect bounds;

    Page(Rect bounds) {
        this.bounds = bounds;
    }

    public Rect getBounds() {
        return bounds;
    }
}
