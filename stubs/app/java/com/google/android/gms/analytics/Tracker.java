// Stand-in for Google Analytics (com.google.android.gms.analytics): a tracker for one property.
// No analytics service is rebuilt: it records and sends nothing, and the switches change nothing.
package com.google.android.gms.analytics;

public class Tracker {

    Tracker() {
    }

    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAdvertisingIdCollection(boolean enable) {
    }

    public void enableAutoActivityTracking(boolean enable) {
    }
}
