/* Stand-in for xUtils 2's ResponseInfo: carries the response body. */
package com.lidroid.xutils.http;

/**
 * Only the body is carried; xUtils' class also has the status code and headers.
 */
public class ResponseInfo<T> {
    public T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
