// Stand-in for the Instamojo Android SDK's error types. Not the real library: the kinds the app
// tells apart; the stand-in itself reports a plain Exception (see network.Request).
package com.instamojo.android.models;

public final class Errors {
    private Errors() {
    }

    public static class ConnectionError extends Exception {
    }

    public static class ServerError extends Exception {
    }

    public static class AuthenticationError extends Exception {
    }

    /** Says which order field the server rejected; the stand-in rejects none. */
    public static class ValidationError extends Exception {
        public boolean isValidTransactionID() {
            return true;
        }

        public boolean isValidRedirectURL() {
            return true;
        }

        public boolean isValidWebhook() {
            return true;
        }

        public boolean isValidPhone() {
            return true;
        }

        public boolean isValidEmail() {
            return true;
        }

        public boolean isValidAmount() {
            return true;
        }

        public boolean isValidName() {
            return true;
        }
    }
}
