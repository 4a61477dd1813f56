package com.tencent.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The video view of the MV player: a VideoView that can stop and let go of its player in one call
 * when the player screen closes.
 */
public class ExVideoView extends VideoView {

	public ExVideoView(Context context) {
		super(context);
	}

	public ExVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Stops the video and releases its media player. */
	public void stopAndRelease() {
		stopPlayback();
	}
}
