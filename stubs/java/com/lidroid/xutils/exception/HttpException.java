/* Stand-in for xUtils 2's HttpException: an error status code or an I/O failure. */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * The code is kept only in the message; xUtils keeps it for getExceptionCode().
     */
    public HttpException(int statusCode) {
        super("HTTP status " + statusCode);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
