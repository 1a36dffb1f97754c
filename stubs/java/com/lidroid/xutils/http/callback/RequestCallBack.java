/* Stand-in for xUtils 2's RequestCallBack: receives the outcome of HttpUtils.send. */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * No onStart or onCancelled here; xUtils' callback offers both.
 */
public abstract class RequestCallBack<T> {
    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);

    /** Progress report; never called by this stand-in. */
    public void onLoading(long total, long current, boolean isUploading) {
    }
}
