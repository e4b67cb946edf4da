/*
 * Drives the app's only screen from launch to game start: onCreate loads assets/data.properties
 * into the static settings, fixes the install folder and hooks this Activity into LoginManager and
 * billing, and onAttachedToWindow shows the splash and starts InitTask. determineNextAction
 * compares the install stamp with the app build and the dataId setting. startDownload builds the
 * package list and starts DownloadTask behind the download layout, while startGame, proceed and
 * dismissPopup swap popups on the UI thread. State in static fields (instance, settings,
 * downloadTask, downloading, popupWindow) outlives one Activity instance, and the static getters
 * need onCreate to have run first.
 */
package com.tencent.tmgp.game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.PopupWindow;

import com.tencent.tmgp.sbk14.download.EntryList;
import com.tencent.tmgp.sbk14.services.InAppBillingInterface;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Properties;

/**
 * The app's one Activity: shows the splash, checks the installed game data, downloads it when
 * needed, then shows the login screen or hands over to the game engine (the native methods).
 */
public class Launcher extends FragmentActivity implements LoginManager.LoginCallback {
	/**
	 * Choices of determineNextAction: start the game, ask about newer data, download everything,
	 * or leave a running download alone.
	 */
	public enum NextAction {
		DT_INIT_GAME,
		DT_SHOW_UPDATE_DIALOG,
		DT_DOWNLOAD_ASSET,
		DT_DO_NOTHING
	}

	public enum LayoutState {
		DT_SPLASH_LAYOUT,
		DT_DOWNLOAD_LAYOUT,
		DT_MIDAS_LOGIN_LAYOUT,
		DT_LOADING_TRACKS_LAYOUT
	}

	public enum AssetSource {
		DT_INTERNAL_ASSETS,
		DT_DOWNLOADED_ASSETS
	}

	public enum TextureResolution {
		DT_LOW_RES,
		DT_HIGH_RES
	}

	/**
	 * Set in onCreate and returned by getContext; it is null until the first onCreate and
	 * afterwards refers to the latest instance.
	 */
	public static Launcher instance;
	public static PopupWindow popupWindow;
	public static Context dialogContext;
	/**
	 * Set by startDownload. A non-null value makes onBackPressed warn about the download and makes
	 * dismissPopup restore the download layout; together with downloading it makes
	 * determineNextAction return DT_DO_NOTHING.
	 */
	static DownloadTask downloadTask;
	public static String assetsDirPath;
	public static EntryList dataEntries;
	public static AssetManager assetManager;
	/**
	 * Boolean.parseBoolean gives false when the key is absent or holds anything but true in any
	 * letter case.
	 */
	public static boolean useDownloadServer;
	private static boolean downloading = false;
	/** The settings in assets/data.properties: server address, packages, data id. */
	static Properties settings;

	TextureResolution gameConfig = TextureResolution.DT_HIGH_RES;
	PowerManager.WakeLock wakeLock;
	boolean launchAfterDownload = false;
	public LayoutState layoutState;
	InitTask initTask;
	Button mobileQqButton;
	Button wechatButton;
	Button guestButton;
	public InAppBillingInterface inAppBilling;

	static {
		// Runs once when the class is initialised, so the native methods are bound before any
		// instance exists; if the library is missing, that initialisation fails.
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		assetManager = getAssets();
		settings = new Properties();
		// Every later step reads server, packages or dataId from settings, so a missing file stops
		// the app here rather than failing later.
		try {
			InputStream in = assetManager.open("data.properties");
			settings.load(in);
			in.close();
		} catch (IOException e) {
			throw new IllegalStateException("assets/data.properties is missing", e);
		}
		useDownloadServer = Boolean.parseBoolean(settings.getProperty("useDownloadServer"));
		assetsDirPath = getFilesDir().getPath() + "/data";
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "sbk14:download");

		// The callback is set before init so that any login event raised during init already
		// reaches onLoginReady or onLogout.
		LoginManager.getInstance().callback = this;
		LoginManager.getInstance().init(this);
		inAppBilling = new InAppBillingInterface(this);
	}

	/** The window exists now: show the splash, then check the installed data. */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// onAttachedToWindow runs on the UI thread, so runOnUiThread runs the splash task at once,
		// before InitTask is created.
		runOnUiThread(new SplashPopupTask(this));
		initTask = new InitTask(this);
		initTask.execute(new Void[0]);
	}

	public static void setDownloading(boolean value) {
		downloading = value;
	}

	/** Makes the install folder and marks a download as running. */
	public static void prepareDownload() {
		new File(assetsDirPath).mkdirs();
		setDownloading(true);
	}

	public static Context getContext() {
		return instance;
	}

	public static AssetManager getAssetManager() {
		return assetManager;
	}

	public static String getDownloadedDataId() {
		return settings.getProperty("dataId");
	}

	/**
	 * Only gameName is URL-encoded; action goes in as given. Example: server S, game my game and
	 * action download give S?game=my+game&action=download.
	 */
	public static String buildServerUrl(String gameName, String action) {
		return settings.getProperty("server") + "?game=" + URLEncoder.encode(gameName) + "&action=" + action;
	}

	public static native boolean nativeCppTargetIsDistribution();

	public static native String nativeGetGameName();

	public native boolean nativeIsGLViewCreated();

	/** Reads the stamp (downloaded.txt) that Downloader writes after a finished download. */
	NextAction determineNextAction() {
		// Both flags must be set: downloading alone, with no task, still lets the stamp be
		// checked.
		if (downloading && downloadTask != null) {
			return NextAction.DT_DO_NOTHING;
		}
		try {
			// The stamp holds four ints and then a UTF string, read in the order they were
			// written; only the third int and the string decide the result.
			DataInputStream in = new DataInputStream(new FileInputStream(assetsDirPath + "/downloaded.txt"));
			in.readInt(); // week of year
			in.readInt(); // year
			int versionCode = in.readInt();
			in.readInt(); // day of week
			String dataId = in.readUTF();
			in.close();
			int appVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			// A stamp from another build or with another dataId counts as outdated. For example,
			// stamp version 5 against app version 6 returns DT_SHOW_UPDATE_DIALOG even when the
			// ids match.
			if (versionCode != appVersionCode || !dataId.equals(getDownloadedDataId())) {
				return NextAction.DT_SHOW_UPDATE_DIALOG;
			}
			return NextAction.DT_INIT_GAME;
		} catch (Exception e) {
			return NextAction.DT_DOWNLOAD_ASSET;
		}
	}

	/** Shows the download layout and fetches the packages named in the settings. */
	void startDownload() {
		prepareDownload();
		dataEntries = new EntryList();
		for (String name : settings.getProperty("packages").split(",")) {
			// Distribution builds with useDownloadServer ask the server script for each pack by
			// name. Otherwise the name is appended to server as is, so server S and pack data0.zip
			// give Sdata0.zip.
			if (useDownloadServer && nativeCppTargetIsDistribution()) {
				dataEntries.addEntry(name, buildServerUrl(nativeGetGameName(), "download") + "&pack=" + URLEncoder.encode(name));
			} else {
				dataEntries.addEntry(name, settings.getProperty("server") + name);
			}
		}
		// The download layout is queued before the task starts, and downloadTask is assigned
		// before execute, so dismissPopup and onBackPressed already see it.
		runOnUiThread(new MainLayoutTask(this));
		downloadTask = new DownloadTask(this);
		downloadTask.execute();
	}

	/** Logged out: the login screen. */
	void startGame() {
		dismissPopup();
		runOnUiThread(new LoginPopupTask(this));
	}

	boolean isReadyToProceed() {
		return nativeIsGLViewCreated();
	}

	/** Data and login are ready: the engine loads its tracks behind this popup. */
	void proceed() {
		dismissPopup();
		runOnUiThread(new LoadingTracksTask(this));
	}

	void hideLoading() {
		dismissPopup();
	}

	/** Dismisses the popup; while a download runs, its layout comes back in its place. */
	void dismissPopup() {
		// popupWindow is static and stays null until some popup has been shown.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		// While a download task exists, its layout is put back, so progress stays on screen after
		// another popup closes.
		if (downloadTask != null) {
			runOnUiThread(new MainLayoutTask(this));
		}
	}

	void loginQq() {
		LoginManager.getInstance().loginQQ();
	}

	void loginWeChat() {
		LoginManager.getInstance().loginWeChat();
	}

	@Override
	public void onLoginReady() {
		// Both are needed: a finished download with launch requested and a created GL view;
		// otherwise a ready login does nothing here.
		if (launchAfterDownload && isReadyToProceed()) {
			proceed();
		}
	}

	@Override
	public void onLogout() {
		startGame();
	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.app_name);
		// A running download gets its own warning and ExitClickListener; otherwise
		// QuitClickListener is used. Cancel has no listener, so it only closes the dialog.
		if (downloadTask != null) {
			builder.setMessage(R.string.dlg_quit_download);
			builder.setPositiveButton(android.R.string.ok, new ExitClickListener(this));
		} else {
			builder.setMessage(R.string.dlg_quit);
			builder.setPositiveButton(android.R.string.ok, new QuitClickListener(this));
		}
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// LoginManager sees every result; GooglePlayGamesManager gets only those that billing does
		// not claim.
		LoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
		if (!inAppBilling.handleActivityResult(requestCode, resultCode, data)) {
			GooglePlayGamesManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LoginManager.getInstance().handleWakeup(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LoginManager.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		LoginManager.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		LoginManager.getInstance().onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		LoginManager.getInstance().onRestart();
	}

	@Override
	protected void onDestroy() {
		LoginManager.getInstance().destroy();
		super.onDestroy();
	}
}
