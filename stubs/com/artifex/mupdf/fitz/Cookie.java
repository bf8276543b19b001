// Stand-in for MuPDF's Cookie, which no registry serves: lets a running render be aborted.
package com.artifex.mupdf.fitz;

public class Cookie {

    private volatile boolean aborted;

    public void abort() {
        aborted = true;
    }

    public boolean isAborted() {
        return aborted;
    }

    public void destroy() {
    }
}
