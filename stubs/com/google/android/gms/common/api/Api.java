// Stand-in for Google Play services' Api descriptor: carries nothing.
package com.google.android.gms.common.api;

public class Api {
}
