// Stand-in for a Play services pending result. Not the real library: it is never done at once,
// and setResultCallback posts the result it was made with on the main looper.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public final class OptionalPendingResult<R extends Result> {
    private final R result;

    public OptionalPendingResult(R result) {
        this.result = result;
    }

    public boolean isDone() {
        return false;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
