/*
 * Voice-input dialog that drives the shared VoiceRecognizer and hands the recognized words to an
 * AudioDialogListener. Work is routed through the inner Handler: onStart posts 15 to initialise
 * the recognizer, a zero init result posts 16 to start recording, and recognizer callbacks post
 * their results or error codes back as message numbers. setState builds each display mode by
 * swapping a layout into contentLayout and giving the two buttons a text and a tag, which onClick
 * later dispatches on. resultDelivered records that finishRecognition has reported, so onStop only
 * reports when nothing was reported yet.
 */
package com.tencent.qqmusicpad.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.wx.voice.recognizer.VoiceRecognizer;
import com.qq.wx.voice.recognizer.VoiceRecognizerListener;
import com.qq.wx.voice.recognizer.VoiceRecognizerResult;
import com.qq.wx.voice.recognizer.VoiceRecordState;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicpad.R;

import java.util.Vector;

public class AudioDialog extends Dialog implements DialogInterface.OnCancelListener, DialogInterface.OnKeyListener, View.OnClickListener,  VoiceRecognizerListener {

	private static long recordTimeout =  30 * 1000;
	
	private static long silentTimeout =  15 * 1000;

	// 录音结果
	private Vector<String> resultWords;
	
	// 是否已给出结果
	private boolean resultDelivered;

	// 录音状态
	private TextView statusText;
	
	// 提示
	private TextView messageText;
	
	// 确定按钮
	private Button	okButton;
	
	// 取消按钮
	private Button	cancelButton;
	
	// 声音变化图片
	private ImageView volumeImage;
	
	// 开始录音的超时时间 
	private int startTimeout;
	
	private LayoutInflater inflater = null;
	
	private ViewGroup contentLayout = null;
	private ViewGroup rootView = null;
	
	/**
	 * These constants are view modes and button tags, not the codes setState takes; setState's 0
	 * to 5 map onto them, e.g. setState(4) shows the stateHint view with the recognize_error text.
	 */
	private final int stateRecording = 1;
	private final int stateHint = 2;
	private final int stateError = 3;
	private final int stateRecognizing = 4;
	private final int stateSettings = 5;
	
	private View divider = null;
	
	// 当前显示状态 
	private int currentState = -1;
	
	private AudioDialogListener dialogListener;
	
	private Context context;
	
	private int initResult = 0;
	
	public AudioDialog(Context context, AudioDialogListener listener){
		// 设置初始theme
		super(context, R.style.VoiceDialog);
		dialogListener = listener;
		this.context = context;
		resetStartTimeout();
	}
	
	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and handed to setContentView; contentLayout inside it is the
		// slot that switchContent refills.
		rootView = (ViewGroup) inflater.inflate(R.layout.audio_dialog_common,null,false);
		contentLayout = (ViewGroup)rootView.findViewById(R.id.record_content_layout);
		okButton = (Button)rootView.findViewById(R.id.okbut);
		cancelButton = (Button)rootView.findViewById(R.id.cancelbut);
		ColorStateList color = getContext().getApplicationContext().getResources().getColorStateList(R.color.voice_search_positive_button_color);
		cancelButton.setTextColor(color);
		
		divider = rootView.findViewById(R.id.ver_divider);
		
		setContentView(rootView);
		MLog.e("AudioDialog", "oncreate");
	}
	
	private void resetStartTimeout(){
		startTimeout = 10 * 1000;
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// Reset on each start so a reopened dialog can report again; the recognizer itself is set
		// up later, when message 15 is handled.
		resultDelivered = false;
		// 初始化录音
		sendWhat(15);
	}
	
	
	@Override
	protected void onStop() {
		try {
			// Stops any running recognition before deciding whether the listener still needs a
			// report.
			VoiceRecognizer.shareInstance().cancel();
		} catch (Exception e) {
			MLog.e("AudioDialog", e);
		}
		// 如果没有给出结果
		if (!resultDelivered) {
			if (null != resultWords){
				resultWords.clear();
			}
			resultWords = null;
			this.finishRecognition(false);
		} else {
			clearResults();
		}
	}
	
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	
	/**
	 * Removes queued messages 10 and 11, marks the result as delivered and passes resultWords to
	 * the listener with finished always true. With cancel set the words are emptied first, and
	 * each cancel caller in this class nulls resultWords beforehand, so the listener then gets
	 * null.
	 */
	private void finishRecognition(boolean cancel){
		cancelStartTimeout();
		cancelSilentTimeout();
		resultDelivered = true;
		if (null != dialogListener){
			if (cancel && null != resultWords) resultWords.clear();
			dialogListener.onResult(resultWords, true);
		}
		resultWords = null;
	}
	
	
	/**
	 * Returns early before onCreate has built the layout; the old content is always removed first,
	 * so a value outside the four states leaves the slot empty.
	 */
	private void switchContent(int state){
		if (null == contentLayout)
			return;
		
		try{
			contentLayout.removeAllViews();
	
			if (state == stateRecording){
				MLog.e("AudioDialog", "switch dialog content to recording");
				inflater.inflate(R.layout.audio_record1, contentLayout, true);
				volumeImage = (ImageView)rootView.findViewById(R.id.record_image);
				statusText = (TextView)rootView.findViewById(R.id.record_status);
				setButtons(R.string.cancel, stateRecording, R.string.finished, stateRecognizing);
			}else if (state == stateRecognizing){
				MLog.e("AudioDialog", "switch dialog content to recognizing");
				inflater.inflate(R.layout.audio_record2, contentLayout, true);
				setButtons(R.string.cancel, stateRecording, -1, -1);
			}else if (state == stateHint){
				MLog.e("AudioDialog", "switch dialog content to Hint");
				inflater.inflate(R.layout.audio_record3, contentLayout, true);
				// messageText is looked up again for the hint and error views; setState sets its
				// text right after this call and depends on this lookup.
				messageText = (TextView)rootView.findViewById(R.id.record_hint);
				setButtons(R.string.cancel, stateHint, R.string.retry, stateError);
			}else if (state == stateError){
				MLog.e("AudioDialog", "switch dialog content to error");
				inflater.inflate(R.layout.audio_record4, contentLayout, true);
				messageText = (TextView)rootView.findViewById(R.id.record_error);
				setButtons(R.string.cancel, stateHint, R.string.settings, stateSettings);
			}
		} catch (Exception e) {
			MLog.e("AudioDialog", e);
		}		
	}
	
	
	/**
	 * text1 and state1 go to okButton, text2 and state2 to cancelButton; a text2 of 0 or less,
	 * such as the recognizing view's -1, hides cancelButton and the divider.
	 */
	private void setButtons(int text1, int state1, int text2, int state2){
		if (null == okButton){
			throw new NullPointerException("cancel button is null");
		}
		if (text2 > 0 && null != cancelButton){
			cancelButton.setText(text2);
			cancelButton.setTag(state2);
			cancelButton.setOnClickListener(this);
			cancelButton.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
		}else{
			((Button)(rootView.findViewById(R.id.cancelbut))).setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}
		okButton.setText(text1);
		okButton.setTag(state1);
		okButton.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View view) {
		if (null == view) return;	
		// In the recording view okButton (stateRecording) cancels and cancelButton
		// (stateRecognizing) finishes; the hint view offers cancel (stateHint) and retry
		// (stateError); the error view offers cancel (stateHint) and settings (stateSettings).
		switch((Integer)view.getTag()){
		case stateHint:{
			// 取消
			setState(0);
			Message msg = Message.obtain();
			msg.what = 19;
			handler.sendMessage(msg);
			resultWords = null;
			finishRecognition(true);
			break;
		}
		case stateError:{
			// 重试
			cancelStartTimeout();
			cancelSilentTimeout();
			setState(0);
			Message msg = Message.obtain();
			msg.what = 16;
			handler.sendMessage(msg);
			resultWords = null;
			break;
		}
		case stateRecording:{
			// 取消
			Message msg = Message.obtain();
			msg.what = 19;
			handler.sendMessage(msg);
			resultWords = null;
			finishRecognition(true);
			break;
		}
		case stateRecognizing:
			// 完成
			setState(0);
			Message msg = Message.obtain();
			msg.what = 18;
			handler.sendMessage(msg);
			break;
		case stateSettings:
			// Reports whatever words are held, possibly null, before opening the system Wi-Fi
			// settings screen.
			finishRecognition(false);
			context.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
		}
	}
	

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Back reports a cancelled (null) result and returns false so normal back handling still
		// runs; any other key returns true and is consumed.
		if (KeyEvent.KEYCODE_BACK == keyCode){
			cancelStartTimeout();
			cancelSilentTimeout();
			resultWords = null;
			finishRecognition(true);
			return false;	
		}else
			return true;
	}
		
	
	@Override
	public void onCancel(DialogInterface dialog) {
		cancelStartTimeout();
		cancelSilentTimeout();
	}	
	
	
	private void setState(int state){
		// 0 shows recording, 1 the hint with no_vedin_input, 2 recognizing, 3 the error view with
		// net_error, 4 the hint with recognize_error, 5 the error view with net_offline; other
		// values change only currentState.
		currentState = state;
		MLog.e("AudioDialog",state+"");
		switch(state) {
		case 0:
			switchContent(stateRecording);
			break;
		case 1:
			switchContent(stateHint);
			messageText.setText(R.string.no_vedin_input);
			break;
		case 2:
			switchContent(stateRecognizing);
			break;
		case 3:
			switchContent(stateError);
			messageText.setText(R.string.net_error);
			break;
		case 4:
			switchContent(stateHint);
			messageText.setText(R.string.recognize_error);
			break;
		case 5:
			switchContent(stateError);
			messageText.setText(R.string.net_offline);
			break;
		}
	}
		
	
	private void cancelStartTimeout(){
		// Drops queued messages only; the handler takes no action on 10 or 11 when they are
		// delivered.
		if (null != handler 
				&& handler.hasMessages(10)){
			handler.removeMessages(10);
		}
	}
	
	
	private void cancelSilentTimeout(){
		if (null != handler 
				&& handler.hasMessages(11)){
			handler.removeMessages(11);
		}
	}
	
	
	private void clearResults(){
		if (null != resultWords){
			resultWords.clear();
			resultWords = null;
		}
	}
	
	
	private void initRecognizer() {
		try {
			VoiceRecognizer.shareInstance().setSilentTime(1500);
			VoiceRecognizer.shareInstance().setListener(this);
			initResult = VoiceRecognizer.shareInstance().init(context, "YOUR_VOICE_RECOGNIZER_APP_ID");
			// A non-zero init result posts 13, which the handler shows as a recognize-error hint.
			// Only 0 goes on to start recording.
			if (initResult != 0) {
				sendWhat(13);
			} else {
				MLog.e("AudioDialog", "record init ok");
				sendWhat(16);
			}
		} catch (Exception e) {
			// Exceptions are only logged, leaving the dialog in whatever view it already shows.
			MLog.d("AudioDialog", e.getMessage());
		}
	}

	private void startRecording() {
		MLog.e("AudioDialog", "starting recording");
		int retValue = VoiceRecognizer.shareInstance().start();
		// A nonzero start result becomes message 13 and the recognize_error hint; 0 shows the
		// recording view and posts 17, which is only logged.
		if (retValue != 0) {
			sendWhat(13);
		} else {
			setState(0);
			sendWhat(17);
		}
	}
	
	
	@Override
	public void onGetError(int what) {
		// Error codes are posted as message numbers, so the handler's switch maps them to a view,
		// and any unlisted code falls to the recognize_error hint.
		sendWhat(what);
	}
	
	
	@Override
	public void onGetResult(VoiceRecognizerResult left) {
		// Each result replaces the earlier words and spaces are removed from every word, so "hello
		// world" becomes "helloworld"; message 12 then reports them through finishRecognition.
		if (resultWords == null) {
			resultWords = new Vector<String>();
		} else {
			resultWords.clear();
		}
		if (left != null && left.words != null) {
			for (int i = 0, size = left.words.size(); i < size; ++i) {
				VoiceRecognizerResult.Word word = left.words.get(i);
				resultWords.add(word.text.replace(" ", ""));
			}
		}
		
		Message resultMsg = handler.obtainMessage(12);
		Bundle resultBundle = new Bundle();
		resultBundle.putBoolean("bFinal", false);
		resultMsg.setData(resultBundle);
		handler.sendMessage(resultMsg);
	}
	
	
	@Override
	public void onGetVoiceRecordState(VoiceRecordState state) {
		MLog.e("AudioDialog","VoiceRecordState:" + state);
		// Start shows the recording view; Complete stops the volume animation and shows the
		// recognizing view; the canceling states change nothing.
		if (state == VoiceRecordState.Start) {
			setState(0);
		} else if (state == VoiceRecordState.Complete) {
			((AnimationDrawable)volumeImage.getBackground()).stop();
			setState(2);
		} else if (state == VoiceRecordState.Canceling) {

		} else if (state == VoiceRecordState.Canceled) {

		}
	}
	
	@Override
	public void onVolumeChanged(int volume) {
		try {
			// Only volumes above 2 start the animation; exceptions, such as a background that is
			// not an AnimationDrawable, are ignored.
			if (volume > 2 && null != volumeImage) {
				AnimationDrawable ani = (AnimationDrawable)volumeImage.getBackground();
				ani.start();
			}
		} catch (Exception e) {

		}
	}
	
	/**
	 * Posts instead of calling directly, so the work runs on the handler's thread even when a
	 * recognizer callback calls this.
	 */
	private void sendWhat(int what){
		Message msg = handler.obtainMessage(what);
		handler.sendMessage(msg);
	}
	
	
	
	// 语音识别监听器
	public static interface AudioDialogListener {
        
		/**
		 * @param results 完整连续语音识别，对于点歌，表示歌名
		 * @param finished 是否已经结束
		 */
		void onResult(Vector<String> results, boolean finished);
	}	
	
	
	/**
	 * Created without a Looper argument, so it binds to the thread that builds the dialog, and
	 * message-driven view changes run there. Codes 0 and 17 are only logged, 10, 11 and 14 are
	 * ignored, and any unlisted code shows the recognize_error hint.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					
				case 0:
				case 17:
					MLog.e("AudioDialog","start recording ok now show dialog");
					break; 
					
				// 识别出错
				case -206:
				case -205:
				case -204:
				case -203:
				case 13:
					setState(4);
					break;
					
				case -202:
					setState(3);
					break;
					
				case -201:
					setState(1);
					break;
					
				case 10:
				case 11:
				case 14:
					break;
					
				// 得到识别结果
				case 12: {
					cancelStartTimeout();
					cancelSilentTimeout();
					finishRecognition(false);
					break;
				}
					
				// 真正初始化录音
				case 15:
					initRecognizer();
					break;

					
				// 监听开始录音
				case 16:
					startRecording();
					break;
					
					
				// 停止录音
				case 18:
					VoiceRecognizer.shareInstance().stop();
					break;
				
				
				// 取消录音
				case 19:
					VoiceRecognizer.shareInstance().cancel();
					break;
				
				default:
					setState(4);
					
					break;
				}
			} catch (Exception e) {
				MLog.e("AudioDialog",e);
			}
		}
	};
	
}
