package com.tencent.stat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for MTA stats: reported accounts are kept in accounts, commitEvents calls counted in commits. */
public class StatService {
    public static final List<StatAccount> accounts = new ArrayList<>();
    public static int commits;

    public static synchronized void reportAccount(Context context, StatAccount account) {
        accounts.add(account);
    }

    public static synchronized void commitEvents(Context context, int maxNumber) {
        commits++;
    }
}
