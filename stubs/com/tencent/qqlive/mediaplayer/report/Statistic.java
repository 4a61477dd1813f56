// Stand-in for the TVK video player's report statistic (report.Statistic): the common report params, the block (stall) record of a play, and the report events, which go to the log as no report server is named here.
package com.tencent.qqlive.mediaplayer.report;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.util.Map;
import java.util.Properties;

public class Statistic {
    private static Statistic instance;
    private final BlockStatistic blockStatistic = new BlockStatistic();

    public static synchronized Statistic getInstance(Context context) {
        if (instance == null) {
            instance = new Statistic();
        }
        return instance;
    }

    public BlockStatistic getBlockStatistic() {
        return blockStatistic;
    }

    /** Adds the report type and the time the report is made to a report's params. */
    public void addCommonParams(Map<String, String> params, int reportType) {
        params.put("report_type_common", Integer.toString(reportType));
        params.put("report_time", Long.toString(System.currentTimeMillis()));
    }

    /** Sends one report event with its properties. */
    public void trackEvent(String event, Properties properties) {
        LogUtil.log("Statistic.java", 0, 40, "Statistic", event + " " + properties);
    }

    /** The stalls of the current play. */
    public static class BlockStatistic {
        private long bufferingStartTime;
        private long bufferingEndTime;
        private long dragBlockTime;
        private long lastSeekTime;
        private final StringBuilder blockDetail = new StringBuilder();

        public void setBufferingStartTime(long time) {
            bufferingStartTime = time;
        }

        public void setBufferingEndTime(long time) {
            bufferingEndTime = time;
        }

        public long getDragBlockTime() {
            return dragBlockTime;
        }

        public void setDragBlockTime(long time) {
            dragBlockTime = time;
        }

        public void setLastSeekTime(long time) {
            lastSeekTime = time;
        }

        /** Records one stall as "state,duration,type1,type2,type3,type4,start,end,lastSeek", stalls split by ';'. */
        public synchronized void addBlock(int state, int duration, int type1, int type2, int type3, int type4) {
            if (blockDetail.length() > 0) {
                blockDetail.append(';');
            }
            blockDetail.append(state).append(',').append(duration).append(',').append(type1).append(',')
                    .append(type2).append(',').append(type3).append(',').append(type4).append(',')
                    .append(bufferingStartTime).append(',').append(bufferingEndTime).append(',').append(lastSeekTime);
        }

        public synchronized String getBlockDetail() {
            return blockDetail.toString();
        }

        public synchronized void resetBlockDetail() {
            blockDetail.setLength(0);
        }
    }
}
