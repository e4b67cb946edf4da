package com.tencent.tmgp.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.tmgp.engine.DataServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The app's start under its host here (Robolectric, with the engine stand-in): the download
 * server stand-in serves the packages named in assets/data.properties on this machine, Launcher
 * starts and runs until it rests, and what its screen shows is printed.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        File folder = Files.createTempDirectory("packages").toFile();
        for (String name : settings().getProperty("packages").split(",")) {
            makePackage(new File(folder, name), name.replace(".zip", ".txt"), "track data of " + name);
        }
        DataServer server = new DataServer(port(), folder);
        try {
            Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
            runUntilRest(launcher);
            System.out.println(screen(launcher));
        } finally {
            server.stop();
        }
    }

    /** The settings file the app ships. */
    static Properties settings() throws IOException {
        Properties settings = new Properties();
        try (FileInputStream in = new FileInputStream("src/main/assets/data.properties")) {
            settings.load(in);
        }
        return settings;
    }

    /** The port of the server address in the settings. */
    public static int port() throws IOException {
        return java.net.URI.create(settings().getProperty("server")).getPort();
    }

    /** A zip package holding one file per name/content pair. */
    public static void makePackage(File zip, String... namesAndContents) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (int i = 0; i < namesAndContents.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndContents[i]));
                out.write(namesAndContents[i + 1].getBytes("UTF-8"));
                out.closeEntry();
            }
        }
    }

    /** Lets the main looper and the background tasks run until no task is left (20 s at most). */
    public static void runUntilRest(Launcher launcher) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        } while ((launcher.initTask != null || Launcher.downloadTask != null && ShadowDialog.getLatestDialog() == null)
                && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the screen shows: layout state, the popup's texts and buttons, any dialog. */
    public static String screen(Launcher launcher) {
        StringBuilder out = new StringBuilder("layout: " + launcher.layoutState);
        if (Launcher.popupWindow != null && Launcher.popupWindow.isShowing()) {
            out.append("\npopup:");
            texts(Launcher.popupWindow.getContentView(), out);
        }
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            AlertDialog alert = (AlertDialog) dialog;
            out.append("\ndialog: ").append(shadowOf(alert).getMessage());
            for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                if (alert.getButton(which) != null && alert.getButton(which).getVisibility() == View.VISIBLE) {
                    out.append(" [").append(alert.getButton(which).getText()).append("]");
                }
            }
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(view instanceof android.widget.Button ? " [" : " \"").append(((TextView) view).getText())
                    .append(view instanceof android.widget.Button ? "]" : "\"");
        } else if (view instanceof android.widget.ImageView) {
            out.append(" (").append(view.getResources().getResourceEntryName(view.getId())).append(")");
        } else if (view instanceof android.widget.ProgressBar) {
            out.append(" (progress ").append(((android.widget.ProgressBar) view).getProgress()).append("%)");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
