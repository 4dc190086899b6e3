// Stand-in for the Instamojo Android SDK's settings entry point. Not the real library:
// it keeps no setting; no setting makes anything pay.
package com.instamojo.android;

public final class Instamojo {
    private Instamojo() {
    }

    public static void setBaseUrl(String url) {
    }

    public static void setLogLevel(int level) {
    }
}
