// Stand-in for a Play services OAuth scope. Not the real library: it carries nothing.
package com.google.android.gms.common.api;

public final class Scope {
}
