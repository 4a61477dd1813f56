/*
 * Copies a RadioInfo's kind, description and cover, plus a separately given radio id, into the
 * argument Bundle. The radio's name becomes the page title.
 */
package com.tencent.qqmusicpad.business.online.request;

import android.os.Bundle;

import com.tencent.qqmusicpad.business.online.page.PageRequest;
import com.tencent.qqmusicpad.common.radio.RadioInfo;

/** Opens a radio's page, titled by its name, with its id, kind, description and cover. */
public class RadioInfoRequest extends PageRequest {

    /**
     * radioInfo must not be null: its name is read for the title before args runs.
     */
    public RadioInfoRequest(RadioInfo radioInfo, long radioId) {
        super(radioInfo.getRadioName(), args(radioInfo, radioId));
    }

    private static Bundle args(RadioInfo radioInfo, long radioId) {
        Bundle bundle = new Bundle();
        // The id stored is the radioId argument, not a value taken from radioInfo.
        bundle.putLong("id", radioId);
        bundle.putInt("type", radioInfo.getRadioType());
        bundle.putString("description", radioInfo.getRadioDescription());
        bundle.putString("cover", radioInfo.getRadioCover());
        return bundle;
    }
}
