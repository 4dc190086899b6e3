// Stand-in for a Play services OAuth scope. Not the real library: just a name.
package com.google.android.gms.common.api;

public final class Scope {
    private final String name;

    public Scope(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
