// Replacement for the network library's ApiException: a server answer that cannot be used.
package com.calbedor.mainlib.common.net;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
