package com.neusoft.si.base.net.callback;

import retrofit.Callback;

/**
 * Retrofit 1 callback type named by the deprecated UpdateInterface, which nothing calls.
 */
public abstract class BaseCallback<T> implements Callback<T> {
}
