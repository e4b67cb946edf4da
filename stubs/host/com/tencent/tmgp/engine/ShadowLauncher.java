package com.tencent.tmgp.engine;

import com.tencent.tmgp.game.Launcher;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** The engine's side of Launcher's native methods (stand-in for the C++ engine). */
@Implements(Launcher.class)
public class ShadowLauncher extends ShadowActivity {
    @Implementation
    protected static boolean nativeCppTargetIsDistribution() {
        return Engine.distribution;
    }

    @Implementation
    protected static String nativeGetGameName() {
        return Engine.gameName;
    }

    @Implementation
    protected boolean nativeIsGLViewCreated() {
        return Engine.glViewCreated;
    }
}
