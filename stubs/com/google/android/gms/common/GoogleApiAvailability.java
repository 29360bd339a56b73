// Stand-in for com.google.android.gms.common.GoogleApiAvailability (play-services-base is not on
// the classpath). The Drive and sign-in stand-ins in stubs/ need no Play services app on the
// device, so the check always reports them available.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
