/*
 * Forwards both constructor forms unchanged to BaseCallback2 and overrides nothing, so the status
 * mapping and error kinds stay exactly as in the parent.
 */
package com.neusoft.si.base.net.callback.impl;

import android.content.Context;

import com.fasterxml.jackson.core.type.TypeReference;
import com.neusoft.si.base.net.callback.BaseCallback2;

/**
 * BaseCallback2 for callers that handle only onSuccess and onFailure(kind, message).
 */
public abstract class BaseCallback2Impl<T> extends BaseCallback2<T> {

    public BaseCallback2Impl(Context context, Class<T> clazz) {
        super(context, clazz);
    }

    public BaseCallback2Impl(Context context, TypeReference<T> typeReference) {
        super(context, typeReference);
    }
}
