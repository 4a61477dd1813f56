package com.tencent.qqmusicsdk.protocol;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention: only the integer values reach the compiled code, so a stored or transmitted
 * value keeps its meaning only as long as these numbers stay the same.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SongBitRate
{
    /**
     * 品质： -1 未知
     */
    int NONE = -1;

    /**
     * 品质： 96K
     */
    int NQ_96 = 96;

    /**
     * 品质： 128K
     */
    int NQ_128 = 128;

    /**
     * 品质：192K
     */
    int HQ_192 = 192;

    /**
     * 品质：320K
     */
    int HQ_320 = 320;

    /**
     * 品质: FLAC
     */
    int FLAC = 700;

    /**
     * 品质: APE
     */
    int APE = 800;

    /**
     * 品质: 1536K
     */
    int VOYATE_BIT_RATE = 1536;

    /**
     * 品质: 无损品质伴唱
     */
    int HQ_VOCAL_ACCOM = 640;

    /**
     * 品质：WAV
     */
    int WAV = 900;

    /**
     * 品质：高清
     */
    int HIGH_RES = 2400;

    /**
     * 品质：黑胶
     */
    int VINYL = 2500;

    /**
     * 品质：360Reality Audio
     */
    int RA360 = 3000;

    /**
     * 品质: DOLBY
     */
    int DOLBY = 4000;

    /**
     * 品质: DTS Hi-Res
     */
    int DTSX = 4100;

    /**
     * 品质: DTS Core
     */
    int DTSC = 4200;

    /**
     * 品质: Galaxy 2．0
     */
    int GALAXY = 4500;

    /**
     * 品质: Galaxy 5.1
     */
    int GALAXY51 = 5000;

    /**
     * 品质: Galaxy 7.1.4
     */
    int GALAXY714 = 5100;

    /**
     * 品质: Galaxy 9.1.6
     */
    int GALAXY916 = 5200;

    /**
     * 品质: 			Wanos
     */
    int WANOS = 4800;

    /**
     * 品质: 			为“大师母带”音源格式分配的码率
     */
    int MASTER_SR = 5500;

    /**
     * 品质: 大师
     */
    int MASTER_TAPE = MASTER_SR;

    /**
     * 品质: 自定义编码格式1
     */
    int CUSTOM1 = 5090;

    /**
     * 计算 512
     */
    @Deprecated
    int CALC_SQ_512 = 512;

    /**
     * 计算 LQ
     */
    @Deprecated
    int LQ_48 = 48;

    /**
     * 计算 LC
     */
    @Deprecated
    int LC_24 = 24;

}
