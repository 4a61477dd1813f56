package com.tencent.qqmusicpad.business.online.request;

import com.tencent.qqmusicpad.business.online.page.PageRequest;

/** Opens the music circle's feed page under its title. */
public class MusicCircleRequest extends PageRequest {

    public MusicCircleRequest(String title) {
        super(title, null);
    }
}
