// Stand-in for a Play services API token (handed to GoogleApiClient.Builder.addApi). Not the real library.
package com.google.android.gms.common.api;

public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
