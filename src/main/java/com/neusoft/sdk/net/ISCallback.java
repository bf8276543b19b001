/*
 * Turns a failed request's SiNetError2 into one readable message and passes it, with the error
 * kind, to the two-argument onFailure. Network and auth failures use fixed string resources. HTTP,
 * conversion and unexpected failures read the "Error" or "Message" response header through
 * decodeErrorMsg. Business failures with status 858, the code ISRetryInterceptor.refreshToken
 * writes, get the refresh-token tip. Other business failures call back only when a non-blank
 * header message is found.
 */
package com.neusoft.sdk.net;

import android.content.Context;

import com.fasterxml.jackson.core.type.TypeReference;
import com.neusoft.commbaiduface.R;
import com.neusoft.si.base.core.utils.StrUtil;
import com.neusoft.si.base.net.callback.BaseCallback2;
import com.neusoft.si.base.net.error.SiNetError2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import okhttp3.Headers;

public abstract class ISCallback<T> extends BaseCallback2<T> {
    private static final String ERROR_HEADER = "Error";
    private static final String MESSAGE_HEADER = "Message";
    /**
     * Kept from either constructor so that string resources can be resolved when a failure
     * arrives.
     */
    private Context context;
    public ISCallback(Context context, Class<T> clazz) {
        super(context, clazz);
        this.context = context;
    }

    public ISCallback(Context context, TypeReference<T> typeReference){
        super(context,typeReference);
        this.context = context;
    }
    @Override
    public void onFailure(SiNetError2 error) {

        String errorMsg = null;
        switch (error.getKind()){
            case NETWORK:
                errorMsg = context.getResources().getString(R.string.msg_error_iscallback_net_failed);
                onFailure(error.getKind(),errorMsg);
                break;
            case AUTH:
                errorMsg = context.getResources().getString(R.string.msg_error_iscallback_auth_failed);
                onFailure(error.getKind(),errorMsg);
                break;
            case HTTP:
            case CONVERSION:
            case UNEXPECTED:
                // These kinds read the message from the response headers, when there is a
                // response.
                errorMsg = decodeErrorMsg(error);
                onFailure(error.getKind(),errorMsg);
                break;

            case BUSINESS:
                // The null check comes first because a business error may carry no response, and
                // code() would then throw.
                if(null != error.getResponse() && 858 == error.getResponse().code()){
                    errorMsg = context.getResources().getString(R.string.msg_error_common_refresh_token_failed_tip);
                    onFailure(error.getKind(), errorMsg);
                }else{
                    errorMsg = decodeErrorMsg(error);
                    // decodeErrorMsg never returns null here, but a header can decode to blank
                    // text: "%20" decodes to " ", trims to empty, and no callback is made.
                    if(null != errorMsg && errorMsg.trim().length() != 0) {
                        onFailure(error.getKind(), errorMsg);
                    }
                }
                break;
        }

    }
    /**
     * Prefers the "Error" header, then "Message", both URL-decoded as UTF-8; if neither is set, or
     * there is no response, the generic unknown-failure string is returned.
     */
    private String decodeErrorMsg(SiNetError2 error){
        if (error.getResponse() == null) {
            return this.context.getResources().getString(R.string.msg_error_iscallback_unknown_failed);
        }
        Headers header = error.getResponse().headers();
        // "Error" is checked before "Message", so when both headers are set only "Error" is used.
        String message = header.get(ERROR_HEADER);
        if(StrUtil.isNotEmpty(message)){
            try {
                // URL decoding turns "+" into a space and %XX escapes into UTF-8 bytes, so
                // "a+b%21" becomes "a b!".
                return URLDecoder.decode(message, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                return this.context.getResources().getString(R.string.msg_error_iscallback_unknown_failed);
            }
        }

        message = header.get(MESSAGE_HEADER);
        if(StrUtil.isNotEmpty(message)){
            try{
                return URLDecoder.decode(message, "UTF-8");
            } catch (UnsupportedEncodingException e1){
                return this.context.getResources().getString(R.string.msg_error_iscallback_unknown_failed);
            }
        }

        return this.context.getResources().getString(R.string.msg_error_iscallback_unknown_failed);
    }

}
