package com.tencent.qqmusicpad.ui.skin;

import java.util.HashMap;
import java.util.Map;

/**
 * The pad's current skin: which skin is applied (its id, type, name and the data it came with),
 * which one the theme page has selected, and the names of the skins met so far by id. The
 * default skin has the id "0".
 */
public class SkinManager {

    public static final String DEFAULT_SKIN = "0";

    /** Skin names by skin id, filled as skins are applied. */
    public static final Map<String, String> nameMap = new HashMap<String, String>();

    private static String currentSkin = DEFAULT_SKIN;
    private static int currentType = 0;
    private static String currentData = null;
    private static String selectedSkin = DEFAULT_SKIN;

    public static synchronized String getCurrentSkin() {
        return currentSkin;
    }

    public static synchronized void setSelectedSkin(String skinId) {
        selectedSkin = skinId;
    }

    /**
     * Applies the skin at once, whatever is applied now; an empty or null id stands for the
     * default skin.
     */
    public static synchronized void applySkin(String skinId, int skinType, String skinName, String skinData) {
        currentSkin = (skinId == null || skinId.length() == 0) ? DEFAULT_SKIN : skinId;
        currentType = skinType;
        currentData = skinData;
        selectedSkin = currentSkin;
        if (skinName != null && skinName.length() > 0) {
            nameMap.put(currentSkin, skinName);
        }
    }

    /** Switches to the skin; false when it is the skin already applied (nothing to do). */
    public static synchronized boolean switchSkin(String skinId, int skinType, String skinName, String useAnimation) {
        String id = (skinId == null || skinId.length() == 0) ? DEFAULT_SKIN : skinId;
        if (id.equals(currentSkin) && skinType == currentType) {
            return false;
        }
        applySkin(id, skinType, skinName, null);
        return true;
    }

    /** Back to the default skin (after logging off: the user's skin goes with the account). */
    public static synchronized void resetSkin() {
        applySkin(DEFAULT_SKIN, 0, null, null);
    }
}
