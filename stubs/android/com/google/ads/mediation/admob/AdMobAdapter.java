// Stand-in for Google Mobile Ads' AdMobAdapter (the real SDK is not served here): only its class is used.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
