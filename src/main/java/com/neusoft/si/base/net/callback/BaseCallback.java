package com.neusoft.si.base.net.callback;

import android.content.Context;

import com.neusoft.si.base.net.error.NetErrorKind;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Retrofit 1 counterpart of BaseCallback2: the body on success, the error's kind on failure.
 */
public abstract class BaseCallback<T> implements Callback<T> {

    protected Context context;

    public BaseCallback(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(int status, T data);

    public abstract void onFailure(NetErrorKind kind, String message);

    @Override
    public void success(T t, Response response) {
        onSuccess(response.getStatus(), t);
    }

    @Override
    public void failure(RetrofitError error) {
        NetErrorKind kind;
        switch (error.getKind()) {
            case NETWORK:
                kind = NetErrorKind.NETWORK;
                break;
            case CONVERSION:
                kind = NetErrorKind.CONVERSION;
                break;
            case HTTP:
                int code = error.getResponse().getStatus();
                kind = code == 401 ? NetErrorKind.AUTH : code >= 600 ? NetErrorKind.BUSINESS : NetErrorKind.HTTP;
                break;
            default:
                kind = NetErrorKind.UNEXPECTED;
        }
        onFailure(kind, error.getMessage());
    }
}
