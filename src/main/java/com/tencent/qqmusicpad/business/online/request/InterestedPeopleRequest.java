package com.tencent.qqmusicpad.business.online.request;

import com.tencent.qqmusicpad.business.online.page.PageRequest;

/** Opens the page of people the user may be interested in, under its title. */
public class InterestedPeopleRequest extends PageRequest {

    public InterestedPeopleRequest(String title) {
        super(title, null);
    }

    /** The kind of people list asked for (1: opened from an empty music circle). */
    public void setType(int type) {
        getArgs().putInt("type", type);
    }
}
