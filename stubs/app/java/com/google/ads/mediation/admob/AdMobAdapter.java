// Stand-in for the Google Mobile Ads SDK's AdMob adapter (com.google.ads.mediation.admob). The app
// only uses the class as the key for its network extras, so it has no members.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
