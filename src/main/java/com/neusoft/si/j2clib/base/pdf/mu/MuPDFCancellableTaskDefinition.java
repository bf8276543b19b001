package com.neusoft.si.j2clib.base.pdf.mu;

import com.artifex.mupdf.fitz.Cookie;

/**
 * Allows an asynchronous task definition to be cancelled by using mupdf's cookie idiom
 */
abstract public class MuPDFCancellableTaskDefinition<Params, Result> implements CancellableTaskDefinition<Params, Result>  {
    private Cookie cookie;

    public MuPDFCancellableTaskDefinition() {
        super();
        cookie = new Cookie();
    }

    abstract public Result doInBackground(Cookie cookie, Params... params);
    public void doCancel() {
        // Sign the death warrant
        if (cookie == null) {
            return;
        }
        cookie.abort();
    }
    public void doCleanup() {
        if (cookie == null) {
            return;
        }
        cookie.destroy();
        // Nulling the cookie makes a second doCleanup return without destroying it twice.
        cookie = null;
    }
    /**
     * Final so subclasses implement only the cookie overload, which gets the same cookie doCancel
     * aborts.
     */
    public final Result doInBackground(Params... params) {
        return doInBackground(cookie, params);
    }


}
