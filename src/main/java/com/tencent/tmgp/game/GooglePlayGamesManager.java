/*
 * Wraps a Google API client behind static calls so the game can sign in, unlock achievements,
 * submit scores and open the achievement and leaderboard screens. init must run first: it stores
 * the activity, creates the singleton and builds client only when Google Play services report
 * SUCCESS. The instance also receives the client's callbacks through the three a overloads: the
 * Bundle one replays a queued achievement, the int one calls client.b() again, and the
 * ConnectionResult one may start a resolution activity under RC_SIGN_IN. Activity results must be
 * passed to onActivityResult so that a finished resolution clears resolvingError and, on
 * RESULT_OK, calls client.b() again.
 */
package com.tencent.tmgp.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.b;

public class GooglePlayGamesManager implements com.google.android.gms.common.api.d.b, com.google.android.gms.common.api.d.d_2 {
	
    /**
     * Request codes given to startActivityForResult; onActivityResult acts only on RC_SIGN_IN.
     */
    public static final int RC_SAVED_GAMES = 9002;    
    private static final int RC_SIGN_IN = 9001;
    public static final int RC_ACHIEVEMENTS_UI = 9003;
	
    private static GooglePlayGamesManager instance;
    /**
     * Set by connect(true) so that a later connection failure may start a resolution even after
     * autoResolve is used up; cleared when a resolution is attempted or its result comes back.
     */
    private static boolean signInRequested = false;
    /**
     * Activity from the latest init call; used to start the resolution, achievement and
     * leaderboard screens.
     */
    private static Activity activity;
    
    public com.google.android.gms.common.api.d client;
    
	/**
	 * True while a resolution activity is pending; further failures are ignored until
	 * onActivityResult clears it for RC_SIGN_IN.
	 */
	private boolean resolvingError = false;
	/**
	 * Allows one automatic resolution on the first failure; after that only connect(true) can
	 * request another.
	 */
	private boolean autoResolve = true;
	/**
	 * Stored by unlockAchievement together with signInPending, replayed by the Bundle callback and
	 * then reset to empty; only the latest id is kept.
	 */
	public String pendingAchievementId = "";
	public boolean signInPending = false;

	
	// true when Google Play services are available on the device
	boolean servicesAvailable = false;
	
	
	public static void init(Activity newActivity) {
		activity = newActivity;
		Context appContext = newActivity.getApplicationContext();
		
		if (instance == null)
			instance = new GooglePlayGamesManager();		
		
		// Create the Google Api Client
		int available = GooglePlayServicesUtil.isGooglePlayServicesAvailable(appContext);
		// Only SUCCESS builds the client; otherwise servicesAvailable stays false, so isSignedIn
		// is false and connect and onActivityResult do nothing.
		instance.servicesAvailable = (available == ConnectionResult.SUCCESS);
		if (!instance.servicesAvailable) {
			Log.e("FatCat", "GooglePlayGames: " + GooglePlayServicesUtil.getErrorString(available));
		} else {
			instance.client = new com.google.android.gms.common.api.d.a_2(activity)
				.a((com.google.android.gms.common.api.d.b) instance)
				.a((com.google.android.gms.common.api.d.d_2) instance)
				.a(com.google.android.gms.plus.d.c)
				.a(com.google.android.gms.plus.d.d)				
				.a(b.c)
				.a(b.b_3)
				.b();			
			Log.i("FatCat", "GooglePlayGames: init googleApiClient");
		}		
	}
	
	public static boolean isInitialized() {
		return (instance != null);
	}
	
	public static boolean isSignedIn() {
		// All four conditions must hold, so the calls that depend on this never run before init or
		// without services.
		return (instance != null && instance.servicesAvailable && instance.client != null && instance.client.d());
	}
	
	
	@Override
	public void a(Bundle bundle) {
		Log.d("FatCat", "GooglePlayGames: Sign in successful!");
		// unlock the achievement that was queued while not connected
		if (signInPending) {
			unlockAchievement(pendingAchievementId);
			signInPending = false;
			pendingAchievementId = "";
		}
	}

	@Override
	public void a(int cause) {
	    Log.d("FatCat", "GooglePlayGames: connection suspended. Trying to reconnect.");
	    // Calls client.b() again at once; the cause value is not examined.
	    client.b();
		
	}
	
    /**
     * Returns true only when result.a() holds and result.a(activity, fromActivityId) runs without
     * SendIntentException; the return value becomes resolvingError, so a false return lets the
     * next failure be handled again.
     */
    private boolean resolveConnectionResult(ConnectionResult result, int fromActivityId, String errorString) {
    	boolean startResolution = false;
    	
        if (result.a()) {
            try {
                // This activity should handle resolving the error codes we receive
                result.a(activity, fromActivityId);
                startResolution = true;
            } catch (IntentSender.SendIntentException e) {
                // There was an error with the resolution intent. Try again.
                client.b();
            }
        }
        else {
            Log.e("FatCat", errorString);
        }            
        
        return startResolution;
    }
    
	public static void unlockAchievement(String id) {
		if (instance == null)
			Log.e("FatCat", "GooglePlayGames: GPGManager was not initialized");
		else if (isSignedIn()) {			
			// When client.d() is false at this point, the id is queued instead and the Bundle
			// callback unlocks it after client.b().
			if (instance.client.d()) {
				b.g.a(instance.client, id);
			}
			else {
				instance.signInPending = true;
				instance.pendingAchievementId = id;			
				
				instance.client.b();
			}
		}
	}
	
	public static void showAchievements() {
		if (isSignedIn()) {
			// The result returns under RC_ACHIEVEMENTS_UI, which onActivityResult does not act on.
			activity.startActivityForResult(b.g.a(instance.client), RC_ACHIEVEMENTS_UI);
		}
	}
	
	public static void showLeaderboard(String id) {
		if (isSignedIn()) {
			activity.startActivityForResult(b.j.a(instance.client, id), RC_SAVED_GAMES);
		}
	}
	
    public static void submitScore(String leaderboardId, long value) {
		if (isSignedIn()) {					
			b.j.a(instance.client, leaderboardId, value);
		}    	
    }
	
	public static void connect(boolean request) {
		// Stored before the null check, so the request stays recorded even when this call itself
		// does nothing.
		signInRequested = request;		
		if (instance == null)
			Log.e("FatCat", "GooglePlayGames: GPGManager was not initialized");
		else if ((instance.client != null) && (instance.servicesAvailable)) {
			Log.i("FatCat", "GooglePlayGames: try to connect");
			instance.client.b();
			Log.i("FatCat", "GooglePlayGames: connect called");			
		}		
	}
	
	@Override
	public void a(ConnectionResult result) {
	    Log.d("FatCat", "GooglePlayGames: connection failed, result: " + result);	    
	    // Only one resolution runs at a time.
	    if (resolvingError) {
	        Log.d("FatCat", "GooglePlayGames: ignoring connection failure; already resolving.");
	        return;
	    }	  
	    
	    // Both flags are cleared before resolving, so the first automatic attempt and each
	    // connect(true) lead to at most one resolution.
	    if (signInRequested || autoResolve) {
	    	autoResolve = false;
	    	signInRequested = false;
	    	resolvingError = resolveConnectionResult(result, RC_SIGN_IN, "connection error");
	    }	
	}
	
	
	/**
	 * Returns true only for RC_SIGN_IN with RESULT_OK, after calling client.b() again; before init
	 * or without services it returns false at once. For RC_SIGN_IN both resolvingError and
	 * signInRequested are cleared whatever the response, so a later failure is resolved only if
	 * connect(true) asks again.
	 */
	public static boolean onActivityResult(int request, int response, Intent data) {
		boolean result = false;
		if (isInitialized() && instance.servicesAvailable) {
			String responseString = "UNKNOWN";
			switch (response) {
				// The names are used only in the log.
				case Activity.RESULT_OK:
					responseString = "RESULT_OK"; 
					break;
				case 10001:
					responseString = "RESULT_RECONNECT_REQUIRED"; 
					break;
				case 10002:
					responseString = "RESULT_SIGN_IN_FAILED";
					break;
				case 10003:
					responseString = "RESULT_LICENSE_FAILED";
					break;
				case 10004:
					responseString = "RESULT_APP_MISCONFIGURED";
					break;
				case 10005:
					responseString = "RESULT_LEFT_ROOM";
					break;
				case 10006:
					responseString = "RESULT_NETWORK_FAILURE";
					break;
				case 10007:
					responseString = "RESULT_SEND_REQUEST_FAILED";
					break;
				case 10008:
					responseString = "RESULT_INVALID_ROOM";
					break;
				default:
					break;
			}
			
			
			if (request == RC_SIGN_IN) {
				Log.d("FatCat", "GooglePlayGames:  onActivityResult requestCode == RC_SIGN_IN, response=" + responseString + ", intent=" + data);
				
				signInRequested = false;
				instance.resolvingError = false;
	
				if (response == Activity.RESULT_OK) {
					Log.i("FatCat", "GooglePlayGames: RESULT_OK, try to connect");
					instance.client.b();	
					Log.i("FatCat", "GooglePlayGames: connect called");
					result = true;
				} else {
					Log.i("FatCat", "GooglePlayGames: unable to connect, response: " + responseString);
				}	
			} 			
		}
		return result;
	}

}
