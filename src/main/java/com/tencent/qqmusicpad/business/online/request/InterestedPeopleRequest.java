package com.tencent.qqmusicpad.business.online.request;

import com.tencent.qqmusicpad.business.online.page.PageRequest;

/** Opens the page of people the user may be interested in, under its title. */
public class InterestedPeopleRequest extends PageRequest {

    public InterestedPeopleRequest(String title) {
        super(title, null);
    }
}
