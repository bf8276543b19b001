/*
 * Subclasses implement onSuccess and the two-argument onFailure. Retrofit enters through
 * onResponse or onFailure(Call, Throwable), and both route every error through
 * onFailure(SiNetError2). That method can be overridden to see the full error, including the
 * response when there is one.
 */
package com.neusoft.si.base.net.callback;

import android.content.Context;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.neusoft.si.base.net.error.NetErrorKind;
import com.neusoft.si.base.net.error.SiNetError2;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit 2 callback: a 2xx answer goes to onSuccess with the body that BaseRest2Adapter's Jackson
 * converter made of the given type; any failure becomes a SiNetError2 of its kind.
 */
public abstract class BaseCallback2<T> implements Callback<T> {

    protected Context context;

    public BaseCallback2(Context context, Class<T> clazz) {
        this.context = context;
    }

    public BaseCallback2(Context context, TypeReference<T> typeReference) {
        this.context = context;
    }

    public abstract void onSuccess(int status, T data);

    public abstract void onFailure(NetErrorKind kind, String message);

    public void onFailure(SiNetError2 error) {
        onFailure(error.getKind(), error.getMessage());
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // isSuccessful is true for codes 200 to 299; a 2xx answer with no body, such as 204,
        // reaches onSuccess with null data.
        if (response.isSuccessful()) {
            onSuccess(response.code(), response.body());
        } else {
            onFailure(SiNetError2.fromResponse(response));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // JsonProcessingException is itself an IOException, so it is tested first; otherwise a
        // Jackson parse failure would be reported as NETWORK.
        NetErrorKind kind = t instanceof JsonProcessingException ? NetErrorKind.CONVERSION
                : t instanceof IOException ? NetErrorKind.NETWORK : NetErrorKind.UNEXPECTED;
        // No response exists on this path, so the error carries null, and the message is null when
        // the Throwable has none.
        onFailure(new SiNetError2(kind, null, t.getMessage()));
    }
}
