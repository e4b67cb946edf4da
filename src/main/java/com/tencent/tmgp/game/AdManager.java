/*
 * Keeps one static AdManager that owns a MoPub interstitial and also acts as its listener, so the
 * rest of the game can drive ads through static calls. initAndLoad must run first: it creates the
 * singleton, builds an interstitial for adUnitId, registers the singleton as listener and starts
 * loading, and reloadAd assumes this has happened. showAd shows the ad when it is ready or else
 * starts another load, and each dismissal starts a new load so an ad can be ready for the next
 * showAd.
 */
package com.tencent.tmgp.game;

import android.app.Activity;
import android.util.Log;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class AdManager implements MoPubInterstitial.InterstitialAdListener {
	
	/**
	 * Created lazily by initAndLoad and then reused; showAd does nothing while it is still null.
	 */
	private static AdManager instance;
	public MoPubInterstitial interstitial;
	
	private static String appKey = "YOUR_MOPUB_AD_UNIT_ID";
	private static String adUnitId = "YOUR_MOPUB_AD_UNIT_ID";
	
	public static void initAndLoad(Activity activity) {
		if (instance == null) {
			instance = new AdManager();
		}
		Log.i("FatCat", "Java: CREATE INTERSTITIAL");
		instance.interstitial = new MoPubInterstitial(activity, adUnitId);
		instance.interstitial.setInterstitialAdListener(instance);
		Log.i("FatCat", "Java: LOAD INTERSTITIAL");
		instance.interstitial.load();
	}
	
	public static boolean isCreated() {
		return (instance != null);
	}
	
	public static void reloadAd(Activity activity) {
		
		Log.i("FatCat", "Java: AD MANAGER RELOAD");
		// The old interstitial is destroyed before the field is overwritten, since after the
		// assignment no field here refers to it.
		instance.interstitial.destroy();
		instance.interstitial = new MoPubInterstitial(activity, adUnitId);
		instance.interstitial.setInterstitialAdListener(instance);		
		instance.interstitial.load();
	}
	
	public static void showAd() {
		if (isCreated()) {
			if (instance.interstitial.isReady()) {
				Log.i("FatCat", "Java: SHOW INTERSTITIAL AD");
				instance.interstitial.show();
			} else {
				Log.i("FatCat", "Java: INTERSTITIAL AD NOT READY");
				instance.interstitial.load();
			}
		}

	}
	
	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		Log.i("FatCat", "Java: INTERSTITIAL AD READY");			
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
		Log.i("FatCat", "Java: INTERSTITIAL FAILED TO LOAD");
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
		Log.i("FatCat", "Java: INTERSTITIAL SHOWN");
		
	}

	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {
		Log.i("FatCat", "Java: INTERSTITIAL CLICKED");
		
	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		Log.i("FatCat", "Java: INTERSTITIAL DISMISSED");
		// Loading straight after a dismissal lets a later showAd find isReady true without
		// waiting.
		instance.interstitial.load();
	}
		
}
