/*
 * Shows a Facebook interstitial ad if one is already loaded. Otherwise it starts loading one, so a
 * later call can show it. The ad and two status flags are static fields shared by every caller.
 * After an ad is shown, its dismiss callback sets the dismissed flag and starts loading a new ad
 * for the next call.
 */
package com.bralelia.snakejoshvideostatus;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FB_Google_Intertitial extends Activity {

    /**
     * Set to false at the start of each call and to true only when an ad was shown, so a caller
     * can check it right after calling.
     */
    public static boolean adShown = false;
    /**
     * Set to false when an ad is shown and set to true by the dismiss callback.
     */
    public static boolean dismissed = false;

    /**
     * Shared by all callers. Replaced by a new, not yet loaded ad after each dismissal and after
     * each call that found no loaded ad.
     */
    public static InterstitialAd interstitialAd;


    public static void showInterstitial(Activity activity) {

        adShown = false;
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            adShown = true;
            dismissed = false;

            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback: load the next ad
                    FB_Google_Intertitial.dismissed = true;
                    // The shown ad is replaced and loading starts at once, so the next call can
                    // show the new ad if it has finished loading.
                    interstitialAd = new InterstitialAd(activity, activity.getResources().getString(R.string.fb_inertial_1));
                    interstitialAd.loadAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });


        } else {
            // With no ad, or one not yet loaded, a fresh ad takes its place and loading starts.
            // Nothing is shown on this call.
            interstitialAd = new InterstitialAd(activity, activity.getResources().getString(R.string.fb_inertial_1));
            interstitialAd.loadAd();
        }
    }

}
