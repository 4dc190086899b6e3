// Stand-in for the Play services connection result. Not the real library: the stand-in client
// never fails to connect, so nothing ever builds one.
package com.google.android.gms.common;

public final class ConnectionResult {
    private ConnectionResult() {
    }
}
