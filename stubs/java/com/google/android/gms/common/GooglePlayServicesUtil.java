package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for the Play services check: the stand-ins in stubs/ are always present, so services
 * are available and no error needs resolving.
 */
public class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	public static boolean isUserRecoverableError(int errorCode) {
		return false;
	}
}
