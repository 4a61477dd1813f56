package com.tencent.thumbplayer.api.connection;

import java.util.TreeMap;

/**
 * How a synchronized player reacts to drifting from its source: the map holds, per position gap
 * threshold in ms (positive = this player is ahead, negative = behind), the action to take once
 * the gap reaches it. The synchronizer runs the action of the largest threshold of the gap's sign
 * that the gap reaches; a new strategy holds no thresholds, so nothing is corrected until some
 * are put into {@link #getStrategyMap()}.
 */
public class TPPlayerSyncStrategy {
    private final TreeMap<Long, SyncAction> mStrategyMap = new TreeMap<>();

    public TreeMap<Long, SyncAction> getStrategyMap() {
        return mStrategyMap;
    }

    /**
     * One correction: {@link #TYPE_SEEK} jumps to the source position (no param);
     * {@link #TYPE_SPEED} plays at the user's speed times the Float factor in param.
     */
    public static class SyncAction {
        // 类型0：倍速
        public static final int TYPE_SPEED = 0;
        // 类型1：跳进
        public static final int TYPE_SEEK = 1;

        private final int mType;
        private final Object mParam;

        public SyncAction(int type, Object param) {
            mType = type;
            mParam = param;
        }

        public int getType() {
            return mType;
        }

        public Object getParam() {
            return mParam;
        }

        @Override
        public String toString() {
            return "SyncAction{type=" + mType + ", param=" + mParam + "}";
        }
    }
}
