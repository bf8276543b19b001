// Stand-in for MuPDF's Android draw device: draws a plain white page of the page's proportions,
// since the renderer itself is not rebuilt.
package com.artifex.mupdf.fitz.android;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.artifex.mupdf.fitz.Page;
import com.artifex.mupdf.fitz.Rect;

public final class AndroidDrawDevice {

    public static Bitmap drawPageFitWidth(Page page, int bitmapWidth) {
        Rect b = page.getBounds();
        int height = Math.max(1, Math.round(bitmapWidth * (b.y1 - b.y0) / (b.x1 - b.x0)));
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }
}
