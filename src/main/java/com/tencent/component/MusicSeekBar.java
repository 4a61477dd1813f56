/*
 * Builds a seek-bar view from a layout that has a floating time bubble and position and duration
 * labels, and turns user changes into seek requests for a SeekBarSeekListener. While the bar is
 * touched or focused, each progress change stamps a time and starts a debounce. A message carrying
 * that stamp reaches mclickHandler, which waits 800 ms and seeks only if no newer change has come.
 * Releasing a touch seeks at once. Seeks go only to positions before the buffered secondary
 * progress, which updateSecondaryProgress derives from duration and buffer percent.
 */
package com.tencent.component;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class MusicSeekBar
{
	public View view;
	private SeekBar skProgress;
	private TextView tvProgress;
	private FrameLayout flProgressContainer;
	

	private TextView seekbar_position;
	private TextView seekbar_duration;
	
	// 表示seekbar拖动状态的一些变量
	private boolean enableAutoSeek = true;
	private SeekBarSeekListener mSeekBarSeekListener;
		
	private int mSeekBarProgress;  //seekbar 上一次的进度
	private Activity mContext;
	private View.OnClickListener mOnClickListener;
	
	
	public View getView()
	{
		return view;
	}

	public boolean isPressed()
	{
		return skProgress.isPressed();
	}

	public void setProgress(int arg0)
	{
		skProgress.setProgress(arg0);
	}

	
	

	/**
	 * Left and right D-pad keys clear this flag. Center, up, down and Enter set it again, as does
	 * any seekTo that passes its end-of-track check.
	 */
	public boolean enableAutoSeek()
	{
		return enableAutoSeek;
	}

	public void resetSeekbar()
	{
		skProgress.setProgress(0);
		skProgress.setSecondaryProgress(0);
	}

	public void setSeekBarFocusable(boolean value)
	{
		skProgress.setFocusable(value);
		skProgress.setFocusableInTouchMode(value);
	}

	/**
	 * Drag start shows the bubble and sets IS_TOUCH_SEEKBAR; drag end seeks to the last progress
	 * and hides it again.
	 */
	private SeekBar.OnSeekBarChangeListener seekBarChangeEvent = new SeekBar.OnSeekBarChangeListener() {
        // 拖动条停止拖动的时候调用
        public void onStopTrackingTouch(SeekBar seekBar) {
        	L.E(mSeekBarProgress+"",skProgress.getSecondaryProgress()+"");
            seekTo(mSeekBarProgress);
            
            flProgressContainer.setVisibility(View.INVISIBLE);
            
            IS_TOUCH_SEEKBAR = false; 
            
        }

        // 拖动条开始拖动的时候调用
        public void onStartTrackingTouch(SeekBar seekBar) {
            
        	flProgressContainer.setVisibility(View.VISIBLE);
        	IS_TOUCH_SEEKBAR = true;
        		
        }

        // 拖动条进度改变的时候调用
        public void onProgressChanged(SeekBar seekBar, int progress,
                boolean fromUser) {
            // A max of zero or less would make the position division invalid, so changes are
            // ignored until a duration is set.
            if (seekBar.getMax() <= 0) {
                return;
            }
            mSeekBarProgress = progress;
            AbsoluteLayout.LayoutParams layout = (AbsoluteLayout.LayoutParams) flProgressContainer
                    .getLayoutParams();
            // The long cast keeps progress times width from overflowing int. Example: progress
            // 30000, max 60000, bar width 546, bubble width 80 gives 30000*500/60000 = 250, minus
            // 40, plus 126, so x = 336.
            layout.x = (((int) (progress * (long) (seekBar.getWidth() - 46) / seekBar
                    .getMax())) - flProgressContainer.getWidth() / 2) + 126;
            tvProgress.setText(AppUtils.stringForTime(progress));
            seekbar_position.setText(AppUtils.stringForTime(progress));
            flProgressContainer.setLayoutParams(layout);
            // Every change stamps clicktime. Programmatic changes made while IS_TOUCH_SEEKBAR is
            // false only update the labels and start no seek.
            clicktime = System.currentTimeMillis();
            
            if (IS_TOUCH_SEEKBAR)
            {
            	new Thread(){
            		public void run() {
            			sendMessageOnclick(clicktime);
            		}
            	}.start();
            }

        }
    };
    private boolean IS_TOUCH_SEEKBAR = false;
	private long clicktime = 0L;
	private final String KEY_CLICKTIME = "QQMUSIC_KEY_CLICKTIME"; 
	
	/**
	 * Delivers on the looper of the thread that builds this object. After 800 ms it compares the
	 * message's stamp with clicktime; with changes at 0 and 500 ms, the first check sees a newer
	 * stamp and skips, and only the second seeks.
	 */
	Handler mclickHandler = new Handler(){  
        public void handleMessage(Message msg) {
        	final String str1 = msg.getData().getString(KEY_CLICKTIME);
        	new Thread(){
        		public void run() {
        			try
					{
						Thread.sleep(800);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
        			if (str1.equalsIgnoreCase(""+clicktime))
					{
						seekTo(mSeekBarProgress);
					}
        		};
        	}.start();
        	
           
        };  
    }; 
	
	/**
	 * Builds the view, hides the bubble and starts the bar unfocusable. The key and focus
	 * listeners then drive enableAutoSeek and IS_TOUCH_SEEKBAR.
	 */
	public MusicSeekBar(Activity context,SeekBarSeekListener seekBarSeekListener)
	{
		mContext = context;
		mSeekBarSeekListener = seekBarSeekListener;
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		
		view = inflater.inflate(R.layout.musicseekbar,
				null);
		
		this.seekbar_position = (TextView) view.findViewById(R.id.seekbar_position);
		this.seekbar_duration = (TextView) view.findViewById(R.id.seekbar_duration);
		
		this.tvProgress = (TextView) view
				.findViewById(R.id.tvseekbar__txtProgress);
		this.flProgressContainer = (FrameLayout) view
				.findViewById(R.id.tvseekbar__progress_container);
		this.flProgressContainer.setVisibility(View.INVISIBLE);
		this.skProgress = (SeekBar) view
				.findViewById(R.id.tvseekbar__skbProgress);
		
		// 为拖动条添加拖动事件监听器
		skProgress.setOnSeekBarChangeListener(seekBarChangeEvent);
		
		
		// 设置拖动条的焦点状态并添加点击事件
		this.setSeekBarFocusable(false);
		this.skProgress.setOnClickListener(seekBarClickEvent);
		skProgress.setOnKeyListener(new View.OnKeyListener(){
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				//判断SeekBar获取状态的一些变量
				if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)
				{
					enableAutoSeek =false;
				}
				else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP ||  event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN ||  event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
				{
					enableAutoSeek =true;
				}
				return false;
			}
		});
		// Focus counts as touching, so D-pad changes on a focused bar also go through the
		// debounced seek.
		skProgress.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
				{
					flProgressContainer.setVisibility(View.VISIBLE);
					IS_TOUCH_SEEKBAR = true;
				}
				else
				{
					flProgressContainer.setVisibility(View.INVISIBLE);
					IS_TOUCH_SEEKBAR = false;
				}
			}
			
		});
	}
	 private View.OnClickListener seekBarClickEvent = new View.OnClickListener() {
		 
	        @Override
	        public void onClick(View v) {
	        			L.E(mSeekBarProgress+"",skProgress.getSecondaryProgress()+"");
	        }
	 };
	 public interface SeekBarSeekListener
	 {
		 public void seekTo(int position);
	 }

	/**
	 * Divides duration by 100 before multiplying: 200000 ms at 50 percent gives 2000 * 50 =
	 * 100000, and remainders under 100 ms are dropped.
	 */
	public void updateSecondaryProgress(int duration,int bufferpercent) {
		this.seekbar_duration.setText(AppUtils.stringForTime(duration));
		skProgress.setMax(duration);
		duration /= 100;
		int d = bufferpercent * duration;
		skProgress.setSecondaryProgress(d);
	}

	/**
	 * Does nothing within the last 1000 ms of max and leaves enableAutoSeek unchanged. Otherwise
	 * it forwards only targets before the secondary progress, then re-enables auto seek even if
	 * the target was not yet buffered.
	 */
	private void seekTo(int progress)
	{
		if (skProgress.getProgress() > skProgress.getMax() - 1000) return;
		//只有拖动到已缓冲的位置才跳转
		if (progress < skProgress.getSecondaryProgress())
			mSeekBarSeekListener.seekTo(progress);
		enableAutoSeek = true;
	}
	/**
	 * Posts the stamp as text through a new thread to mclickHandler, which compares it with
	 * clicktime as a string.
	 */
	private void sendMessageOnclick(final long clictime) {
    		new Thread(){
    			public void run() {
    				Message m = new Message();
    				Bundle bundle = new Bundle();
    				m.setData(bundle);
    				bundle.putString(KEY_CLICKTIME, clictime+"");
    				mclickHandler.sendMessage(m);
    			};
    		}.start();
    		
	}

}
