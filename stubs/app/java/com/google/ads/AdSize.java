// Stand-in for the old Google AdMob mediation API (com.google.ads): the size handed to a custom
// event banner. The custom event here sizes its banner from its own settings, so it has no members.
package com.google.ads;

public final class AdSize {
}
