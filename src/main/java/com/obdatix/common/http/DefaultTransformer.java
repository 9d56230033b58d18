/*
 * Turns an RxJava Observable of Retrofit responses into an Observable of their bodies. Every
 * response passes the checks in the map step in order: transport success and a non-null body
 * first, then, for BaseResponse bodies only, the overridable isErrorResponse test. A failed check
 * throws, and RxJava delivers that IllegalStateException to onError with the error text as its
 * message.
 */
package com.obdatix.common.http;

import android.content.Context;

import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

/**
 * Runs the request on the IO scheduler and delivers on the main thread, unwrapping the HTTP
 * response: an HTTP failure, or a body that isErrorResponse rejects, becomes an error with its message.
 */
public class DefaultTransformer<U extends Response<D>, D> implements ObservableTransformer<U, D> {
    protected final Context context;

    public DefaultTransformer(Context context) {
        this.context = context;
    }

    /** A body whose success flag is not true is an error. */
    public boolean isErrorResponse(Integer code, String msg, Boolean success) {
        // Code and msg are not consulted here, so only an override can let them decide; a null
        // flag counts as failure just like false.
        return success == null || !success;
    }

    @Override
    public ObservableSource<D> apply(Observable<U> upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .map(response -> {
                    D body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        // Covers both a non-2xx status and an empty body; e.g. a 500 reply gives a
                        // message ending in (500).
                        throw new IllegalStateException("网络异常(" + response.code() + ")");
                    }
                    // Bodies of any other type skip the flag check and are passed on as they are.
                    if (body instanceof BaseResponse) {
                        BaseResponse<?> base = (BaseResponse<?>) body;
                        if (isErrorResponse(base.getCode(), base.getMsg(), base.getSuccess())) {
                            throw new IllegalStateException(base.getMsg() == null ? "请求失败" : base.getMsg());
                        }
                    }
                    return body;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
