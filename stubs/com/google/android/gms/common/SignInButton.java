// Stand-in for the Google sign-in button of Play services. Not the real library: a plain
// android Button that shows "Sign in with Google"; size, colour and scopes change nothing.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.google.android.gms.common.api.Scope;

public class SignInButton extends Button {
    public static final int SIZE_STANDARD = 0;
    public static final int COLOR_DARK = 0;

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Sign in with Google");
    }

    public void setSize(int size) {
    }

    public void setColorScheme(int colorScheme) {
    }

    public void setScopes(Scope[] scopes) {
    }
}
