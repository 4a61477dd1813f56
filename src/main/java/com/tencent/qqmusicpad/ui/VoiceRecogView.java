/*
 * A layout that animates eleven word images one after another. Each step shows the next image,
 * starts an ImageMoveAnimation with a random offset and duration, and posts message 32 to run the
 * next step 200 ms later. Once every image has been shown, the index returns to 0 without posting
 * again, so the sequence plays once per construction.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.Util4Common;
import com.tencent.qqmusicpad.R;

import java.util.ArrayList;

public class VoiceRecogView extends RelativeLayout {

	private String	logTag	= "VoiceRecogView";

	/**
	 * This constructor inflates nothing, so wordViews stays empty and no animation starts.
	 */
	public VoiceRecogView(Context context) {
		super(context);
	}

	private ArrayList<ImageView> wordViews = new ArrayList<ImageView>();
	
	public VoiceRecogView(Context context,AttributeSet attris) {
		super(context, attris);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.voice_recog_view, this,true);
		wordViews.add((ImageView)findViewById(R.id.word01));
		wordViews.add((ImageView)findViewById(R.id.word02));
		wordViews.add((ImageView)findViewById(R.id.word03));
		wordViews.add((ImageView)findViewById(R.id.word04));
		wordViews.add((ImageView)findViewById(R.id.word05));
		wordViews.add((ImageView)findViewById(R.id.word06));
		wordViews.add((ImageView)findViewById(R.id.word07));
		wordViews.add((ImageView)findViewById(R.id.word08));
		wordViews.add((ImageView)findViewById(R.id.word09));
		wordViews.add((ImageView)findViewById(R.id.word11));
		wordViews.add((ImageView)findViewById(R.id.word12));
		showNextWord();
	}
	private int currentIndex=0;
	/**
	 * Errors thrown by a step are logged, and that step's message is not retried.
	 */
	private Handler	animHandler	= new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 32:
					showNextWord();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				MLog.e(logTag, e);
			}
		}
	};
	private void showNextWord() {
		// Worked example: if randomBetween returns 350, the duration is 350 + 800 = 1150 ms. A
		// view at left 40 with offset 100 gets a first argument of 340.
		int offsetx=Util4Common.randomBetween(1, 170);
		int duration= Util4Common.randomBetween(1, 700)+800;
		// At the end of the list the index is reset and nothing is posted, which stops the chain
		// while the images stay visible.
		if(currentIndex<wordViews.size()){
			final ImageView view = wordViews.get(currentIndex);
			// A missing image view stops the chain, because neither the index advances nor a
			// message is posted.
			if(view!=null){
				view.setVisibility(View.VISIBLE);
				final  ImageMoveAnimation anim = new ImageMoveAnimation(view.getLeft()+200+offsetx,0,0,1f,1f,1f);
				anim.setDuration(duration);
				view.startAnimation(anim);
				
				Message msg = Message.obtain();
				msg.what = 32;
				// The 200 ms step is shorter than any duration, so successive animations overlap.
				animHandler.sendMessageDelayed(msg, 200);
				currentIndex++;
			}
		}else {
			currentIndex=0;
		}
	}

}
