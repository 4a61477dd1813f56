/*
 * Holds only a callback for running the network check with an observer and an enum of search
 * result kinds, with no state or behaviour.
 */
package com.tencent.qqmusicpad.business.online.pageelement;

import com.tencent.qqmusicpad.Check2GStateObserver;

public class PageElementSearchInfoCommonItem {

    public interface SearchInfoDirectAction {
        void check2GState(Check2GStateObserver check2GStateObserver);
    }

    public enum TYPE {
        NULL,
        SINGER,
        ALBUM,
        RADIO,
        SONGLIST,
        CATEGORY
    }
}
