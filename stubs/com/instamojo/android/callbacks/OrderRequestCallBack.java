// Stand-in for the Instamojo Android SDK's order-creation callback. Not the real library.
package com.instamojo.android.callbacks;

import com.instamojo.android.models.Order;

public interface OrderRequestCallBack {
    void onFinish(Order order, Exception error);
}
