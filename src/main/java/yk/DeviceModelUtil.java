package yk;

import com.tencent.component.thirdpartypush.utils.ModelHelper;

/**
 * Tells a device's system by its model name.
 */
public class DeviceModelUtil {

    /** A MIUI device: the system says so, or the model name is one of Xiaomi's (MI, HM NOTE, Redmi). */
    public static boolean isMiuiModel(String model) {
        if (ModelHelper.isMIUI()) {
            return true;
        }
        return model != null && (model.startsWith("MI ") || model.contains("HM NOTE") || model.startsWith("Redmi"));
    }
}
