// Stand-in for the AdMob mediation adapter class: names the adapter that network extras are meant for.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
