// Stand-in for the Instamojo Android SDK's order-creation request. Not the real library: no
// order is created; execute() posts to the main looper the callback's error path with a plain
// Exception("Payment cancelled"). It never succeeds.
package com.instamojo.android.network;

import android.os.Handler;
import android.os.Looper;

import com.instamojo.android.callbacks.OrderRequestCallBack;
import com.instamojo.android.models.Order;

public class Request {
    private final Order order;
    private final OrderRequestCallBack callback;

    public Request(Order order, OrderRequestCallBack callback) {
        this.order = order;
        this.callback = callback;
    }

    public void execute() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFinish(order, new Exception("Payment cancelled"));
            }
        });
    }
}
