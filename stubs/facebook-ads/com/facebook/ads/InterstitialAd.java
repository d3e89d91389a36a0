// Stand-in for the Audience Network SDK (com.facebook.ads), which no registry here serves: with no ad
// server, a load makes the ad ready, show() puts up a placeholder, and closing it tells the listener.
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class InterstitialAd implements Ad {

    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the ad ready and calls onAdLoaded at once on the calling thread. The SDK instead
     * fetches an ad from its server and reports the load, or onError, later.
     */
    public void loadAd() {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Puts up a Dialog with placeholder text that one tap dismisses, in place of the SDK's own
     * full-screen ad. onAdClicked and onLoggingImpression are never called here.
     */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView placeholder = new TextView(dialog.getContext());
        placeholder.setText("Ad " + placementId + "\nTap to close");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(placeholder);
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onInterstitialDismissed(this);
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
        }
        return true;
    }
}
