package com.neusoft.si.j2clib.base.pdf;

import java.io.File;

/**
 * Shows a local PDF file (fileAddr) the same way PdfActivity shows a downloaded one.
 */
public class PdfWithVidActivity extends PdfActivity {

    /**
     * Only the file source differs from PdfActivity; showPdf does the rest.
     */
    @Override
    protected void loadPdf() {
        // A missing fileAddr extra makes new File(null) throw NullPointerException.
        showPdf(new File(getIntent().getStringExtra("fileAddr")));
    }
}
