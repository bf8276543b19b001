// Stand-in for Matisse's image engine: how picked images would be drawn.
package com.zhihu.matisse.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {

    /**
     * Matisse's loadImage also takes the resize width and height.
     */
    void loadImage(Context context, ImageView imageView, Uri uri);
}
