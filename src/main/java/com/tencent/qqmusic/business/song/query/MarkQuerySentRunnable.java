/*
 * When run, copies the request's arguments into the extra info and then sets the extra info's
 * state to 1.
 */
package com.tencent.qqmusic.business.song.query;

class MarkQuerySentRunnable implements Runnable {
    SongQueryExtraInfo extraInfo;
    SongQueryJsonRequest request;

    @Override
    public void run() {
        this.extraInfo.setRequestArgs(this.request.getRequestArgs());
        this.extraInfo.setState(1);
    }
}
