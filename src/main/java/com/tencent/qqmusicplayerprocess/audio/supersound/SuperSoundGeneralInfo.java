/*
 * Serializable snapshot of SuperSound state: global and preset switches, whether processing runs,
 * the EQ name, and the ids of the active effect and EQ.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound;

import java.io.Serializable;

public class SuperSoundGeneralInfo implements Serializable {
    public boolean enabled;//超级音效全局开关状态
    public boolean presetEffectEnabled;//超级音效内预设音效开关状态
    public boolean needProcess;//是否进行音效处理
    public String eqName;//均衡器Eq名称
    public int effectPreset;//超级音效内正在使用的音效
    public int selectedEffect;//正在使用的EQ id
}
