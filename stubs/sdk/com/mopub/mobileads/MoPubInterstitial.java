package com.mopub.mobileads;

import android.app.Activity;

/**
 * Stand-in for MoPub's interstitial ad (ad service, plain): load() fills it unless the ad network
 * has no fill or it was destroyed; show() shows a loaded ad until dismiss() closes it.
 */
public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    /** Whether the ad network has an ad to give; tests may turn it off. */
    public static boolean fill = true;
    /** The interstitial made last. */
    public static MoPubInterstitial last;

    private InterstitialAdListener listener;
    private boolean ready;
    private boolean showing;
    private boolean destroyed;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        last = this;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is answered before load() returns, whereas MoPub requests the ad over the
     * network and calls back later.
     */
    public void load() {
        if (destroyed || !fill) {
            if (listener != null)
                listener.onInterstitialFailed(this, destroyed ? MoPubErrorCode.CANCELLED : MoPubErrorCode.NO_FILL);
            return;
        }
        ready = true;
        if (listener != null)
            listener.onInterstitialLoaded(this);
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean show() {
        if (!ready)
            return false;
        ready = false;
        showing = true;
        if (listener != null)
            listener.onInterstitialShown(this);
        return true;
    }

    /** The player closes the ad. */
    public void dismiss() {
        if (!showing)
            return;
        showing = false;
        if (listener != null)
            listener.onInterstitialDismissed(this);
    }

    public void destroy() {
        destroyed = true;
        ready = false;
        listener = null;
    }
}
