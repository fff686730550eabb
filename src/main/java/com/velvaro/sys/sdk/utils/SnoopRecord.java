/*
 * Keeps a process-wide, in-memory list of timestamped names and renders it as text, newest first.
 */
package com.velvaro.sys.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 接口拦截数据记录
 *
 */
public class SnoopRecord {

    private static List<String> snoopRecords = new ArrayList<>();

    public static String getSnoopFormatString() {
        StringBuilder allStatisticsBuilder = new StringBuilder();
        for (int i = 0; i < snoopRecords.size(); i++) {
            allStatisticsBuilder.append(snoopRecords.get(i) + "\n");
            // The second i++ reads each pair as time then name, and since the list only ever grows
            // by two, its length stays even.
            i++;
            allStatisticsBuilder.append(snoopRecords.get(i) + "\n");
            allStatisticsBuilder.append("\n");
        }
        return allStatisticsBuilder.toString();
    }

    public static void insertSnoopRecord(String activityClassName) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());
        String time = formatter.format(curDate);

        // Both inserts go to index 0, so the list reads [time, name, ...older pairs].
        snoopRecords.add(0, activityClassName);
        snoopRecords.add(0, time);
    }
}
