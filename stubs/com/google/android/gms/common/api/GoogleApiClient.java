// Stand-in for the Play services API client. Not the real library: there is no service to
// connect to; the builder keeps nothing.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class GoogleApiClient {
    private GoogleApiClient() {
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        /** The stand-in never fails to connect, so the listener is never called. */
        public Builder enableAutoManage(Activity activity, OnConnectionFailedListener listener) {
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
