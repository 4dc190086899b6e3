// Stand-in for the signed-in Google account of Play services auth. Not the real library.
// A test plays the user picking an account by returning, for the sign-in request, an Intent with
// EXTRA_NAME and EXTRA_EMAIL string extras.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    public static final String EXTRA_NAME = "com.google.android.gms.auth.api.signin.STAND_IN_NAME";
    public static final String EXTRA_EMAIL = "com.google.android.gms.auth.api.signin.STAND_IN_EMAIL";

    private final String displayName;
    private final String email;

    GoogleSignInAccount(String displayName, String email) {
        this.displayName = displayName;
        this.email = email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }
}
