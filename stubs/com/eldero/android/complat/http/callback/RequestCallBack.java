// Stand-in for the Eldero SDK (a vendor SDK no registry serves): a request's answer, on the main thread.
package com.eldero.android.complat.http.callback;

public interface RequestCallBack<T> {

    void onSuccess(T result);

    void onFail(int errorCode, String message);
}
