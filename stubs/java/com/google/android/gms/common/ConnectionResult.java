package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' result codes: only the one the app compares against.
 */
public class ConnectionResult {
	public static final int SUCCESS = 0;
}
