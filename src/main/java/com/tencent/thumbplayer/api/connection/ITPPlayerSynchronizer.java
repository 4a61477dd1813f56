package com.tencent.thumbplayer.api.connection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 播放器同步者
 */

public interface ITPPlayerSynchronizer extends ITPPlayerSyncSource {
    /**
     * 播放器同步者配置
     */
    class Config {
        // 播放器时间偏移，单位ms
        private long mOffsetMs = 0;
        // 进度变换同步策略，该策略不设置有默认值
        private TPPlayerSyncStrategy mStrategy = new TPPlayerSyncStrategy();
        // 同步时间间隔，单位ms
        private long mIntervalMs = 1000;

        public Config() {

        }

        /**
         * Compares offset and interval by value but the strategy by reference, so two configs
         * holding distinct but equal strategy objects are never equal.
         */
        public boolean equals(Config config) {
            if (mOffsetMs != config.mOffsetMs) {
                return false;
            }

            // Reference check: setConfig treats a fresh strategy instance as a change even if its
            // contents match.
            if (mStrategy != config.mStrategy) {
                return false;
            }

            // Interval is compared here; setConfig reschedules a running timer when it changes.
            return mIntervalMs == config.mIntervalMs;
        }

        /**
         * 获取同步器配置间隔，单位ms
         */
        public long getIntervalMs() {
            return mIntervalMs;
        }

        /**
         * 获取时间偏移配置
         */
        public long getOffsetMs() {
            return mOffsetMs;
        }

        /**
         * 获取同步逻辑策略
         */
        public TPPlayerSyncStrategy getStrategy() {
            return mStrategy;
        }

        /**
         * 配置同步时间间隔
         *
         * @param intervalMs 间隔时间，单位ms
         */
        public void setIntervalMs(long intervalMs) {
            // Used as the Timer period; it must be positive when a timer is created, or schedule
            // throws.
            mIntervalMs = intervalMs;
        }

        /**
         * 配置时间偏移
         *
         * @param offset 时间偏移，单位ms
         */
        public void setOffsetMs(long offset) {
            // Subtracted from the source position, so a positive offset makes this player aim
            // behind its source. Example: source at 10000 with offset 500 gives a target of 9500.
            mOffsetMs = offset;
        }

        /**
         * 设置同步策略
         *
         * @param strategy 同步策略描述实例
         */
        public void setStrategy(TPPlayerSyncStrategy strategy) {
            mStrategy = strategy;
        }
    }

    /**
     * 把当前同步者的同步关系（主同步者、从者、外部同步时钟）移交给新的同步者，
     * 然后重置当前同步者
     *
     * @param synchronizer 你可能要接管当前同步者角色的新实例
     */
    void handoverSync(@NonNull ITPPlayerSynchronizer synchronizer);

    /**
     * 重置所有配置（初始化默认配置）
     */
    void reset();

    /**
     * 配置同步者的参数，各种同步需求
     * <p>
     * 1.时间偏移
     * 2.执行同步策略：跳进 + 倍速
     * 3.同步时间间隔
     *
     * @param config 同步者配置
     */
    void setConfig(@NonNull Config config);

    /**
     * 设置你的同步源，同步参考来源
     * <p>
     * 同步源可以来自于另外的播放器同步者，也可能来自于一个外部时钟同步源
     *
     * @param source 你的同步源
     */
    void setSyncSource(@Nullable ITPPlayerSyncSource source);
}
