package com.tencent.msdk.report;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Stand-in for MSDK's event reporter: each event is kept in reports as "name {sorted params}". */
public class EventReporter {
    private static final EventReporter instance = new EventReporter();
    public final List<String> reports = new ArrayList<>();

    public static EventReporter getInstance() {
        return instance;
    }

    public synchronized void report(String name, Map<String, String> params, boolean realTime) {
        reports.add(name + " " + new TreeMap<>(params));
    }
}
