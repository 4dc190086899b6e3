// Stand-in for the Play services API client. Not the real library: there is no service to
// connect to; the builder only keeps the APIs that were added.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashMap;
import java.util.Map;

public final class GoogleApiClient {
    private final Map<Api<?>, Object> apis;

    private GoogleApiClient(Map<Api<?>, Object> apis) {
        this.apis = apis;
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Map<Api<?>, Object> apis = new HashMap<>();

        public Builder(Context context) {
        }

        /** The stand-in never fails to connect, so the listener is never called. */
        public Builder enableAutoManage(Activity activity, OnConnectionFailedListener listener) {
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            apis.put(api, options);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(new HashMap<>(apis));
        }
    }
}
