// Stand-in for the old Google AdMob mediation API (com.google.ads.mediation): the request details
// handed to a custom event. The custom event here reads none of them, so it has no members.
package com.google.ads.mediation;

public class MediationAdRequest {
}
