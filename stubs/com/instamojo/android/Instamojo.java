// Stand-in for the Instamojo Android SDK's settings entry point. Not the real library:
// it only keeps the settings; no setting makes anything pay.
package com.instamojo.android;

public final class Instamojo {
    private static String baseUrl;
    private static int logLevel;

    private Instamojo() {
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }
}
