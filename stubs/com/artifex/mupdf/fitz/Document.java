// Stand-in for MuPDF's Document. MuPDF is a renderer and no registry serves it, so this opens the
// real file and reads what it can from it without a renderer: that it is a PDF, its page objects
// and each page's MediaBox (612 x 792 points where a page names none).
package com.artifex.mupdf.fitz;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Document {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");

    private final List<Rect> pages = new ArrayList<>();

    private Document(String text) {
        Matcher page = PAGE.matcher(text);
        while (page.find()) {
            int end = text.indexOf("endobj", page.end());
            int start = text.lastIndexOf(" obj", page.start());
            Matcher box = MEDIA_BOX.matcher(text.substring(Math.max(start, 0), end < 0 ? text.length() : end));
            pages.add(box.find()
                    ? new Rect(Float.parseFloat(box.group(1)), Float.parseFloat(box.group(2)),
                    Float.parseFloat(box.group(3)), Float.parseFloat(box.group(4)))
                    : new Rect(0, 0, 612, 792));
        }
    }

    /**
     * @throws RuntimeException when the file can't be read or isn't a PDF, as MuPDF does
     */
    public static Document openDocument(String filename) {
        String text;
        try {
            text = new String(Files.readAllBytes(Paths.get(filename)), StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            throw new RuntimeException("cannot open " + filename, e);
        }
        // Only PDF is accepted here. MuPDF also opens other formats, such as XPS, EPUB, CBZ and
        // images.
        if (!text.startsWith("%PDF-")) {
            throw new RuntimeException("not a PDF file: " + filename);
        }
        return new Document(text);
    }

    public int countPages() {
        return pages.size();
    }

    public Page loadPage(int number) {
        return new Page(pages.get(number));
    }
}
