// Stand-in for Unity Mediation's interstitial: counts loads and shows; a test may make the next ones fail.
package com.unity3d.mediation;

import android.app.Activity;

import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.errors.ShowError;

public class InterstitialAd {
    public static int loads, shows, failingLoads, failingShows;

    public InterstitialAd(Activity activity, String adUnitId) {
    }

    /**
     * Calls the listener at once on the caller's thread, unlike the real SDK, which loads
     * asynchronously.
     */
    public void load(IInterstitialAdLoadListener listener) {
        loads++;
        if (failingLoads > 0) {
            failingLoads--;
            listener.onInterstitialFailedLoad(this, LoadError.NO_FILL, "load failed");
        } else {
            listener.onInterstitialLoaded(this);
        }
    }

    public void show(IInterstitialAdShowListener listener) {
        shows++;
        if (failingShows > 0) {
            failingShows--;
            listener.onInterstitialFailedShow(this, ShowError.AD_NOT_LOADED, "show failed");
        } else {
            listener.onInterstitialShowed(this);
        }
    }
}
