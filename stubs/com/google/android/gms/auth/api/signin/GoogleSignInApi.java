// Stand-in for the Google sign-in API of Play services auth. Not the real library: there is no
// account service behind it. The sign-in intent is a plain Intent with ACTION_SIGN_IN; the result
// intent carries the chosen account as GoogleSignInAccount.EXTRA_NAME / EXTRA_EMAIL extras.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;

public final class GoogleSignInApi {
    /** Action of the intent returned by getSignInIntent (nothing on a device handles it). */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.STAND_IN_SIGN_IN";

    private static final int CODE_SUCCESS = 0;
    private static final int CODE_SIGN_IN_REQUIRED = 4;
    private static final int CODE_CANCELLED = 12501;

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    /** Success with the account when the result intent carries an e-mail extra, else unsuccessful. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(GoogleSignInAccount.EXTRA_EMAIL);
        if (email == null || email.isEmpty()) {
            return new GoogleSignInResult(null, CODE_CANCELLED);
        }
        String name = data.getStringExtra(GoogleSignInAccount.EXTRA_NAME);
        return new GoogleSignInResult(new GoogleSignInAccount(name, email), CODE_SUCCESS);
    }

    /** No account is remembered: the result is not done and calls back unsuccessful. */
    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        return new OptionalPendingResult<>(new GoogleSignInResult(null, CODE_SIGN_IN_REQUIRED));
    }
}
