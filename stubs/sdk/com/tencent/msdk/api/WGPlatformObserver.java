package com.tencent.msdk.api;

import com.tencent.msdk.m.a.l;

/** Stand-in for MSDK's observer: WGPlatform's notifications to the game. */
public interface WGPlatformObserver {
    void OnLoginNotify(LoginRet ret);

    void OnWakeupNotify(WakeupRet ret);

    void OnShareNotify(ShareRet ret);

    void OnLocationNotify(l ret);

    void OnRelationNotify(l ret);

    void OnFeedbackNotify(int flag, String desc);

    void OnLocationGotNotify(LocationRet ret);

    void OnAddWXCardNotify(CardRet ret);

    String OnCrashExtMessageNotify();
}
