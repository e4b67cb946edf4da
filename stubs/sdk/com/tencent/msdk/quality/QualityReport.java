package com.tencent.msdk.quality;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for MSDK's quality report: each report is kept in reports as
 * "name code success {sorted data}". Fail codes are non-negative: a negative error code maps to
 * its absolute value.
 */
public class QualityReport {
    public static final List<String> reports = new ArrayList<>();

    public static int toFailCode(int errCode) {
        return Math.abs(errCode);
    }

    public static synchronized void report(String name, int code, boolean success, Map<String, String> data, boolean realTime) {
        reports.add(name + " " + code + " " + success + " " + new TreeMap<>(data));
    }
}
