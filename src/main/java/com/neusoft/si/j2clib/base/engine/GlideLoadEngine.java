/*
 * Adapts Matisse's image loading to Glide, which binds each load to the given context's lifecycle
 * and replaces any earlier request on the same ImageView.
 */
package com.neusoft.si.j2clib.base.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * Matisse's image engine, backed by Glide.
 */
public class GlideLoadEngine implements ImageEngine {

    @Override
    public void loadImage(Context context, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri).into(imageView);
    }
}
