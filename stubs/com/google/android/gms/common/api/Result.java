// Stand-in for the Play services result type. Not the real library.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
