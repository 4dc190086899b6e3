// Stand-in for a Play services API token (handed to GoogleApiClient.Builder.addApi). Not the real library.
package com.google.android.gms.common.api;

public final class Api<O> {
}
