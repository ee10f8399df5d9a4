// Stand-in for Google Play services (com.google.android.gms.common): thrown when Play services
// is missing on the device. Nothing here throws it; callers must still catch it.
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {

    private static final long serialVersionUID = 1L;
}
