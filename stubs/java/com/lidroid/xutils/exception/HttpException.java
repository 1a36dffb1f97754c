/* Stand-in for xUtils 2's HttpException: an error status code or an I/O failure. */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private static final long serialVersionUID = 1L;
    private final int exceptionCode;

    public HttpException(int exceptionCode) {
        super("HTTP status " + exceptionCode);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
        this.exceptionCode = 0;
    }

    /** The HTTP status code, or 0 where the request itself failed. */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
