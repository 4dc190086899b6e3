// Stand-in for the Google sign-in options of Play services auth. Not the real library:
// it only remembers whether the e-mail was requested.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false);

    private final boolean emailRequested;

    private GoogleSignInOptions(boolean emailRequested) {
        this.emailRequested = emailRequested;
    }

    public Scope[] getScopeArray() {
        return emailRequested ? new Scope[] {new Scope()} : new Scope[0];
    }

    public static final class Builder {
        private boolean emailRequested;

        public Builder(GoogleSignInOptions options) {
            emailRequested = options.emailRequested;
        }

        public Builder requestEmail() {
            emailRequested = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(emailRequested);
        }
    }
}
