package com.tencent.msdk.config;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for MSDK's config reader: reads key=value lines from a file in the app's assets
 * (lines starting with # are comments). A missing file, key or context gives null.
 * A test's call: put a key in overrides to read that value instead (null: the key is missing).
 */
public class ConfigUtil {
    public static final String CONFIG_NAME = "msdkconfig.ini";
    public static final Map<String, String> overrides = new HashMap<>();

    public static String readValue(Context context, String file, String key) {
        if (context == null) {
            return null;
        }
        if (overrides.containsKey(key)) {
            return overrides.get(key);
        }
        try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(file), "UTF-8"))) {
            for (String line; (line = in.readLine()) != null; ) {
                int eq = line.indexOf('=');
                if (!line.trim().startsWith("#") && eq > 0 && line.substring(0, eq).trim().equals(key)) {
                    return line.substring(eq + 1).trim();
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    /** Push is on only when PUSH is "true". */
    public static boolean isPushEnabled(Context context) {
        return "true".equals(readValue(context, CONFIG_NAME, "PUSH"));
    }
}
