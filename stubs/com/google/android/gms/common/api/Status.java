// Stand-in for the Play services status of a call. Not the real library: just a code, 0 for success.
package com.google.android.gms.common.api;

public final class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
