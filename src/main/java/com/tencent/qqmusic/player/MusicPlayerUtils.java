/*
 * Fills in track details and album art for MusicPlayerActivity, reading and writing its public
 * view fields. The constructor derives a reflection-to-album height ratio from the layouts and
 * prepares default art. asynUpdateMusicInfo sets the text and default art at once, then loads the
 * real cover on a worker thread and hands it to a Handler that shows it with its reflection.
 * mSeekBarSeekListener turns seek-bar moves into SEEKTO broadcasts.
 */
package com.tencent.qqmusic.player;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tencent.component.MusicSeekBar;
import com.tencent.qqmusic.service.MusicService;
import com.tencent.qqmusicpad.R;
import com.tencent.utils.UIUtils;

import java.util.List;

public class MusicPlayerUtils
{
	private MusicPlayerActivity mActivity;
	private float refImageRate;

	private Bitmap defImgAlbum = null;
	private Bitmap defImgReflection = null;

	public MusicSeekBar.SeekBarSeekListener mSeekBarSeekListener = new MusicSeekBar.SeekBarSeekListener()
	{
		@Override
		public void seekTo(int progress)
		{
			// Forwarded only in states 0 and 1; in any other state the seek is dropped.
			if (MusicService.musicPlayer.getState() == 1 || MusicService.musicPlayer.getState() == 0)
			{
				Intent intent = new Intent("QQMusicPad.ACTION.MUSIC.SEEKTO");
				intent.putExtra("DefSeekPosition", progress);
				mActivity.sendBroadcast(intent);
			}
		}
	};

	public MusicPlayerUtils(MusicPlayerActivity activity)
	{
		mActivity = activity;

		float imgH = mActivity.imgAlbum.getLayoutParams().height;
		float refImageH = mActivity.imgReflection.getLayoutParams().height;
		// Example: album height 300 and reflection height 100 give 0.333, so a 450-pixel cover
		// gets a 150-pixel reflection.
		refImageRate = refImageH / imgH;

		// Default cover and its reflection are built once and reused on every track change.
		BitmapDrawable bmpDraw = (BitmapDrawable) mActivity.getResources().getDrawable(R.drawable.drawable_album_big);
		defImgAlbum = bmpDraw.getBitmap();
		int height = (int) (refImageRate * defImgAlbum.getHeight());
		defImgReflection = UIUtils.createReflectionImageWithOrigin(defImgAlbum, height);

		mActivity.imgAlbum.setImageBitmap(defImgAlbum);
		mActivity.imgReflection.setImageBitmap(defImgReflection);
	}

	/**
	 * position must be a valid index into a non-empty playerItems, otherwise get() throws
	 * IndexOutOfBoundsException.
	 */
	public void asynUpdateMusicInfo(final List<MusicService.PlayerItem> playerItems, final int position, final int delayTime)
	{
		setPreviousNextButtonEnable(playerItems.size(), position);

		// Default art goes up first, so the old cover does not linger, and it stays if loading
		// returns null.
		mActivity.imgAlbum.setImageBitmap(defImgAlbum);
		mActivity.imgReflection.setImageBitmap(defImgReflection);

		mActivity.tvMusicName.setText(playerItems.get(position).name);
		mActivity.tvMusicArtist.setText(playerItems.get(position).artist);
		
		
		if (MusicService.state_PlayMode == 2){
			mActivity.tvMusicNextSong_tishi.setVisibility(View.GONE);
			mActivity.tvMusicNextSong.setVisibility(View.VISIBLE);
			mActivity.tvMusicNextSong.setText(R.string.play_mode_ramdom);
		}
		else{
			mActivity.tvMusicNextSong_tishi.setVisibility(View.VISIBLE);
			// Example: 5 items at position 4 shows item 0 in mode 0 and hides the label in mode 1.
			if (playerItems.size() > position + 1){
				mActivity.tvMusicNextSong.setVisibility(View.VISIBLE);
				mActivity.tvMusicNextSong.setText(playerItems.get(position + 1).name);
			}else if (MusicService.state_PlayMode == 0){
				mActivity.tvMusicNextSong.setVisibility(View.VISIBLE);
				mActivity.tvMusicNextSong.setText(playerItems.get(0).name);
			}else{
				mActivity.tvMusicNextSong.setVisibility(View.INVISIBLE);
			}
		}

		// Cover loading runs off the UI thread; only the Handler touches the views.
		Thread thread = new Thread()
		{
			public void run()
			{
				Bitmap bitmap = UIUtils.getMusicImage(mActivity, playerItems.get(position),R.drawable.drawable_album_big);
				if (bitmap != null)
				{
					Message msg = new Message();
					msg.obj = bitmap;
					hUpdatePicture.sendMessageDelayed(msg, delayTime);
				}
			}
		};

		thread.start();
	}

	private void setPreviousNextButtonEnable(int size, int position)
	{
		// Example: size 3, position 2, mode 1 disables next and enables previous. Mode 0 keeps
		// both enabled at either end of the list.
		if (size == 1)
		{
			mActivity.btnNext.setEnabled(false);
			mActivity.btnNext.setFocusable(false);
			mActivity.btnPrevious.setEnabled(false);
			mActivity.btnPrevious.setFocusable(false);
		}
		else if ((position == (size - 1)) && (MusicService.state_PlayMode != 0))
		{
			mActivity.btnNext.setEnabled(false);
			mActivity.btnNext.setFocusable(false);
			mActivity.btnPrevious.setEnabled(true);
			mActivity.btnPrevious.setFocusable(true);
		}
		else if ((position == 0) && (MusicService.state_PlayMode != 0))
		{
			mActivity.btnNext.setEnabled(true);
			mActivity.btnNext.setFocusable(true);
			mActivity.btnPrevious.setEnabled(false);
			mActivity.btnPrevious.setFocusable(false);
		}
		else
		{
			mActivity.btnNext.setEnabled(true);
			mActivity.btnNext.setFocusable(true);
			mActivity.btnPrevious.setEnabled(true);
			mActivity.btnPrevious.setFocusable(true);
		}
	}

	/**
	 * Created without an explicit Looper, so it runs on the thread that built MusicPlayerUtils,
	 * which is the UI thread in onCreate.
	 */
	private Handler hUpdatePicture = new Handler()
	{
		public void handleMessage(Message msg)
		{
			Bitmap bitmap = (Bitmap) msg.obj;
			mActivity.imgAlbum.setImageBitmap(bitmap);

			// Reflection height is recomputed from each loaded bitmap's own height.
			int height = (int) (refImageRate * bitmap.getHeight());
			Bitmap reflectBitmap = UIUtils.createReflectionImageWithOrigin(bitmap, height);
			mActivity.imgReflection.setImageBitmap(reflectBitmap);
		}
	};
}
