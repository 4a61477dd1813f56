/*
 * Wraps an inflated seek bar layout for TV remote control, with position and duration labels and a
 * floating time label that follows the thumb. Duration and buffered progress arrive through
 * updateSecondaryProgress, and playback position arrives through setProgress. User moves update
 * mSeekBarProgress, and releasing a drag or clicking passes that value to the listener through a
 * guarded seekTo. Left and right keys clear the enableAutoSeek flag, and up, down, enter and
 * center set it, so callers can poll enableAutoSeek().
 */
package com.tencent.component;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.qqmusicpad.R;
import com.tencent.utils.AppUtils;
import com.tencent.utils.L;

public class TVSeekBar {

	private View.OnClickListener mOnClickListener;

	
	public View view;
	/**
	 * Last progress reported by the change listener; drag release and click both seek to this
	 * value.
	 */
	private int mSeekBarProgress;
	private Activity mContext;
	private SeekBar skProgress;
	private FrameLayout flProgressContainer;
	private TextView tvProgress;
	private TextView seekbar_position;
	private TextView seekbar_duration;
	private SeekBarSeekListener mSeekBarSeekListener;
	/**
	 * Callers read this through enableAutoSeek(); only the key listener changes it.
	 */
	private boolean enableAutoSeek = true;
	
	public TVSeekBar(Activity context,SeekBarSeekListener seekBarSeekListener) {
		mContext = context;
		mSeekBarSeekListener = seekBarSeekListener;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.tvseekbar, null);
		
		seekbar_position = (TextView) view.findViewById(R.id.seekbar_position_tv);
		seekbar_duration = (TextView) view.findViewById(R.id.seekbar_duration_tv);
		tvProgress = (TextView) view.findViewById(R.id.tvseekbar__txtProgress_tv);
		flProgressContainer = (FrameLayout) view.findViewById(R.id.tvseekbar__progress_container_tv);
		// The floating label stays hidden until the bar takes focus or a drag starts.
		flProgressContainer.setVisibility(View.INVISIBLE);
		skProgress = (SeekBar) view.findViewById(R.id.tvseekbar__skbProgress_tv);
		skProgress.setOnSeekBarChangeListener(seekBarChangeEvent);
		// The bar starts unfocusable; callers enable focus with setSeekBarFocusable.
		setSeekBarFocusable(false);
		skProgress.setOnClickListener(seekBarClickEvent);
		
		skProgress.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)
						|| (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)){
					enableAutoSeek = false;
				}
				else if((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)
						|| (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)
						|| (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
						|| (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)){
					enableAutoSeek = true;
				}
				// Returning false leaves the key unconsumed, so the seek bar still moves its thumb
				// on left and right.
				return false;
			}
		});
		skProgress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					flProgressContainer.setVisibility(View.VISIBLE);
				}
				else{
					flProgressContainer.setVisibility(View.INVISIBLE);
				}
				
			}
		});
	}
	
	public View getView(){
		return view;
	}
	
	public boolean isPressed(){
		return skProgress.isPressed();
	}
	
	public void setProgress(int duration){
		skProgress.setProgress(duration);
	}

    public boolean enableAutoSeek(){
    	return enableAutoSeek;
    }
    
    /**
     * Both flags are set so the bar can take focus from the D-pad and in touch mode alike.
     */
    public void setSeekBarFocusable(boolean canfocus){
    	skProgress.setFocusable(canfocus);
	    skProgress.setFocusableInTouchMode(canfocus);
    }
    
    public void updateSecondaryProgress(int duration,int bufPercent){
    	seekbar_duration.setText(AppUtils.stringForTime(duration));
	    // Max is the duration, so progress and secondary progress share its units.
	    skProgress.setMax(duration);
	    // Dividing before multiplying drops the remainder: duration 254,000 at 50 percent gives
	    // 2,540 × 50 = 127,000, and any duration under 100 gives 0.
	    int bufProgress = bufPercent * (duration/100);
		skProgress.setSecondaryProgress(bufProgress);
    }
    
	private SeekBar.OnSeekBarChangeListener seekBarChangeEvent = new SeekBar.OnSeekBarChangeListener() {
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Skipping when max is 0 avoids a division by zero below.
			if (seekBar.getMax() > 0) {
				mSeekBarProgress = progress;
				AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) flProgressContainer.getLayoutParams();
				// The Long widening keeps progress × width from overflowing int. The thumb's pixel
				// position is then moved left by half the label width to center the label, and a
				// fixed 115 is added. Example: progress 60,000 of max 240,000 on a 1,000-pixel bar
				// with a 100-pixel label gives 250 - 50 + 115 = 315.
				lp.x = (int) (progress * new Long(seekBar.getWidth()) / seekBar.getMax()) - flProgressContainer.getWidth() / 2 + 115;
				tvProgress.setText(AppUtils.stringForTime(progress));
				seekbar_position.setText(AppUtils.stringForTime(progress));
				flProgressContainer.setLayoutParams(lp);
			}
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
			flProgressContainer.setVisibility(View.VISIBLE);
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
			L.E(mSeekBarProgress + "", skProgress.getSecondaryProgress() + "");
			seekTo(mSeekBarProgress);
			flProgressContainer.setVisibility(View.INVISIBLE);
		}
	};
	
	private View.OnClickListener seekBarClickEvent = new View.OnClickListener() {

		public void onClick(View v) {
			L.E(mSeekBarProgress + "", skProgress.getSecondaryProgress() + "");
			seekTo(mSeekBarProgress);
		}
	};
	
	public interface SeekBarSeekListener{
		public void seekTo(int process);
	}
	
	private void seekTo(int process){
		// Forwards only when the current position is at least 1000 below max and the target lies
		// before the buffered point; with max 200,000 and progress 199,500 nothing is sent.
		if((skProgress.getProgress() <= skProgress.getMax() - 1000) && (process < skProgress.getSecondaryProgress()))
			mSeekBarSeekListener.seekTo(process);
	}
}
