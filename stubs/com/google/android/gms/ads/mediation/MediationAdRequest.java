// Stand-in for AdMob's MediationAdRequest: the request handed to a custom event (the project reads nothing from it).
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
