/*
 * Partial Observer: subclasses supply onNext, completion is ignored, and an error with a message
 * becomes a short toast on the stored context.
 */
package com.obdatix.disciplehttp.subscribe;

import android.content.Context;
import android.widget.Toast;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** An observer whose errors are shown as a toast. */
public abstract class ToastObserver<T> implements Observer<T> {
    protected final Context context;
    protected Disposable disposable;

    public ToastObserver(Context context) {
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Kept so subclasses can dispose the subscription.
        disposable = d;
    }

    @Override
    public void onError(Throwable e) {
        // Errors without a message, or with no context, pass without a toast.
        if (context != null && e != null && e.getMessage() != null) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onComplete() {
    }
}
