/*
 * Maps decode option codes 3, 2 and 1 to the string resources for automatic, software and hardware
 * decoding; the map is filled once when the class loads.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.player;

import com.tencent.qqmusiccar.R;

import java.util.HashMap;

public class DecodeMap {
    public static HashMap<Integer, Integer> decodeOptionMap = new HashMap<>();

    static {
        decodeOptionMap.put(3, R.string.car_setting_music_option_decode_auto);
        decodeOptionMap.put(2, R.string.car_setting_music_option_decode_software);
        decodeOptionMap.put(1, R.string.car_setting_music_option_decode_hardware);
    }
}
