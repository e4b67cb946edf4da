package com.tencent.tmgp.engine;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's C++ engine (the host behind the app's native methods). Its settings
 * say what it answers; every call it receives is kept in order in {@link #calls}.
 */
public final class Engine {
    /** The game name the engine reports (the download server's "game" parameter). */
    public static String gameName = "sbk14";
    /** Whether the engine was built as a distribution build (the download server is used). */
    public static boolean distribution = true;
    /** Whether the engine's GL view exists. */
    public static boolean glViewCreated = true;

    public static final List<String> calls = new ArrayList<>();

    private Engine() {
    }

    static synchronized void called(String call) {
        calls.add(call);
    }
}
