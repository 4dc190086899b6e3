// Stand-in for the Google sign-in result of Play services auth. Not the real library.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class GoogleSignInResult implements Result {
    private final GoogleSignInAccount account;
    private final Status status;

    GoogleSignInResult(GoogleSignInAccount account, int statusCode) {
        this.account = account;
        this.status = new Status(statusCode);
    }

    public boolean isSuccess() {
        return account != null;
    }

    /** The chosen account, or null when unsuccessful. */
    public GoogleSignInAccount getSignInAccount() {
        return account;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
