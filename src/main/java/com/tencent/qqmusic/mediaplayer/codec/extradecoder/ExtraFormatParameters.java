/*
 * Lists decoder-specific tuning parameters; each constant fixes a display description, a numeric
 * parameter ID and a lower and upper bound, all set once through the enum constructor.
 */
package com.tencent.qqmusic.mediaplayer.codec.extradecoder;

public enum ExtraFormatParameters {
    //每项Format特有的解码参数，名称、ID、最小值、最大值
    DLB_DECODE_PARAM_ENDPOINT("杜比输出端类型", 1, 1, 2),
    DLB_DECODE_PARAM_DIALOG_ENHANCEMENT("杜比对话增强增益", 101, 0, 9),
    DLB_DECODE_PARAM_OUTPUT_REFERENCE_LEVEL("杜比输出等级", 102, -31, -11),
    DLB_DECODE_PARAM_VIRTUALIZER_ID("杜比虚拟器", 100, 0, 1);

    private final String description;
    private final int paramId;
    private final int minValue;
    private final int maxValue;

    ExtraFormatParameters(String description, int paramId, int minValue, int maxValue) {
        this.description = description;
        this.paramId = paramId;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }
}
