/*
 * onCreate builds the action bar from intent extras and calls loadPdf. loadPdf appends the query
 * extras to the url extra and starts a download with the header extras. The download callback
 * moves to the UI thread and calls showPdf, which renders the pages in a cancellable background
 * task and adds one ImageView per page. pdfFile is set only after a successful download and guards
 * sharing, while onDestroy cancels any render in progress.
 */
package com.neusoft.si.j2clib.base.pdf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.artifex.mupdf.fitz.Cookie;
import com.artifex.mupdf.fitz.Document;
import com.artifex.mupdf.fitz.Page;
import com.artifex.mupdf.fitz.android.AndroidDrawDevice;
import com.neusoft.si.j2clib.R;
import com.neusoft.si.j2clib.base.actionbar.SupportSiActionBar;
import com.neusoft.si.j2clib.base.activitys.v7.J2CSiAppCompatActivity;
import com.neusoft.si.j2clib.base.http2.entity.DownloadGetResponseEntity;
import com.neusoft.si.j2clib.base.http2.inters.DownloadGetAsyncCallback;
import com.neusoft.si.j2clib.base.http2.thread.SerialDownloadGetTask;
import com.neusoft.si.j2clib.base.pdf.mu.CancellableAsyncTask;
import com.neusoft.si.j2clib.base.pdf.mu.MuPDFCancellableTaskDefinition;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Downloads a PDF with the page's headers and queries and shows its pages; the right button
 * shares the file.
 */
public class PdfActivity extends J2CSiAppCompatActivity {

    private LinearLayout pagesLayout;
    /**
     * Null until showPdf runs; kept so onDestroy can cancel the render.
     */
    private CancellableAsyncTask<File, List<Bitmap>> renderTask;
    /**
     * Stays null until a download succeeds, so the share button does nothing before then.
     */
    protected File pdfFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.j2clib_activity_pdf);
        pagesLayout = findViewById(R.id.layout_pdf_pages);
        // The naviStyle extra must be a HashMap of strings or null; any other Serializable makes
        // this cast throw ClassCastException.
        @SuppressWarnings("unchecked")
        HashMap<String, String> naviStyle = (HashMap<String, String>) getIntent().getSerializableExtra("naviStyle");
        SupportSiActionBar.getTitleAndBackAndExportActionBar(this, getSupportActionBar(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePdf();
            }
        }, getIntent().getStringExtra("titleName"), getIntent().getStringExtra("rightName"), naviStyle);
        // The download starts right away, and the page layout stays empty until rendering
        // finishes.
        loadPdf();
    }

    /**
     * Fetches the file, then shows it.
     */
    @SuppressWarnings("unchecked")
    protected void loadPdf() {
        // Both extras are optional: a null header map is replaced by an empty one, and null
        // queries add nothing.
        Map<String, String> headers = (Map<String, String>) getIntent().getSerializableExtra("requestHeaders");
        Map<String, String> queries = (Map<String, String>) getIntent().getSerializableExtra("requestQueries");
        // HttpUrl.parse returns null for a malformed or non-http(s) url; the activity then shows a
        // toast and stays open with no pages.
        HttpUrl url = HttpUrl.parse(getIntent().getStringExtra("url"));
        if (url == null) {
            Toast.makeText(this, "url error", Toast.LENGTH_SHORT).show();
            return;
        }
        HttpUrl.Builder urlBuilder = url.newBuilder();
        if (queries != null) {
            for (Map.Entry<String, String> query : queries.entrySet()) {
                // Each key and value is encoded and appended after any query already in the url,
                // so a=1 in the url plus queries {b: 2} gives ?a=1&b=2.
                urlBuilder.addQueryParameter(query.getKey(), query.getValue());
            }
        }
        new SerialDownloadGetTask(this, "pdf", urlBuilder.build().toString(),
                headers == null ? new HashMap<String, String>() : headers, new DownloadGetAsyncCallback() {
            @Override
            public void onResponse(String serialNum, final DownloadGetResponseEntity entity) {
                // The callback may arrive off the UI thread, so toasts and view work are posted to
                // it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (entity.isError()) {
                            // Only the code is shown on failure, and the download is not retried.
                            Toast.makeText(PdfActivity.this, "PDF下载失败 " + entity.getCode(), Toast.LENGTH_SHORT).show();
                        } else {
                            showPdf(new File(entity.getResourceId()));
                        }
                    }
                });
            }
        }).execute();
    }

    /**
     * Renders every page off the UI thread and lays them out one under another.
     */
    protected void showPdf(File file) {
        pdfFile = file;
        // The screen width in pixels is read once on the UI thread and captured for the background
        // renderer, which fits each page to it.
        final int width = getResources().getDisplayMetrics().widthPixels;
        renderTask = new CancellableAsyncTask<File, List<Bitmap>>(new MuPDFCancellableTaskDefinition<File, List<Bitmap>>() {
            @Override
            public List<Bitmap> doInBackground(Cookie cookie, File... files) {
                List<Bitmap> pages = new ArrayList<>();
                try {
                    Document doc = Document.openDocument(files[0].getAbsolutePath());
                    // cookie.isAborted is checked before every page, so a cancel stops rendering
                    // between pages, and the list drawn so far is returned.
                    for (int i = 0; i < doc.countPages() && !cookie.isAborted(); i++) {
                        Page page = doc.loadPage(i);
                        pages.add(AndroidDrawDevice.drawPageFitWidth(page, width));
                    }
                } catch (RuntimeException e) {
                    // Any RuntimeException from opening or drawing discards all pages and yields
                    // null, which onPostExecute reports as a file that cannot be opened.
                    return null;
                }
                return pages;
            }
        }) {
            @Override
            public void onPostExecute(List<Bitmap> pages) {
                if (pages == null) {
                    Toast.makeText(PdfActivity.this, "PDF文件无法打开", Toast.LENGTH_SHORT).show();
                    return;
                }
                for (Bitmap bitmap : pages) {
                    ImageView pageView = new ImageView(PdfActivity.this);
                    // adjustViewBounds lets each view take its bitmap's aspect ratio instead of a
                    // fixed box.
                    pageView.setAdjustViewBounds(true);
                    pageView.setImageBitmap(bitmap);
                    // Views are appended in page order after anything already in the layout.
                    pagesLayout.addView(pageView);
                }
            }
        };
        // The single file argument here is the files[0] read by the background work.
        renderTask.execute(file);
    }

    private void sharePdf() {
        if (pdfFile == null) {
            return;
        }
        // The authority is the package name plus a fixed suffix. It must match a FileProvider
        // declared in the manifest whose paths cover pdfFile, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".my.package.name.provider", pdfFile);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Grants the receiving app read access to this content URI, which it needs to open the
        // file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser title reuses the titleName extra, which may be null.
        startActivity(Intent.createChooser(intent, getIntent().getStringExtra("titleName")));
    }

    @Override
    protected void onDestroy() {
        // renderTask is still null if no download has finished, hence the check.
        if (renderTask != null) {
            renderTask.cancel();
        }
        super.onDestroy();
    }
}
