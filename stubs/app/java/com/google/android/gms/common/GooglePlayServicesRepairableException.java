// Stand-in for Google Play services (com.google.android.gms.common): thrown when Play services
// needs an update or a repair by the user. Nothing here throws it; callers must still catch it.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {

    private static final long serialVersionUID = 1L;
}
