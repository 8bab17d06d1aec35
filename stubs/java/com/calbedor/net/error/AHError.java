// Replacement for the network library's AHError: error code and message of a failed request.
package com.calbedor.net.error;

public class AHError {
    /** No connection or I/O error. */
    public static final int NO_CONNECTION = 2;
    /** The server answered an HTTP error status. */
    public static final int HTTP_STATUS = 101;
    /** parseData threw. */
    public static final int PARSE = 102;
    /** An upload file could not be read. */
    public static final int FILE_UNREADABLE = 103;
    /** An upload file is larger than the library accepts. */
    public static final int FILE_TOO_LARGE = 104;

    public int errorcode;
    public String errorMsg;

    public AHError(int errorcode, String errorMsg) {
        this.errorcode = errorcode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "AHError{" + errorcode + ", " + errorMsg + "}";
    }
}
