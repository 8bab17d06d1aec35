// Replacement for the network library's FilePart: one file of a multipart upload.
package com.calbedor.net.core;

public class FilePart {
    /** File name sent in the part's Content-Disposition. */
    public final String name;
    public final String path;
    public final String mime;

    public FilePart(String name, String path, String mime) {
        this.name = name;
        this.path = path;
        this.mime = mime;
    }
}
