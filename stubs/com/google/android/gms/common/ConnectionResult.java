// Stand-in for Google Play services' ConnectionResult: carries nothing.
package com.google.android.gms.common;

public class ConnectionResult {
}
