/*
 * A feedback panel that inflates its own layout (a top bar with back and send controls, a title
 * and a text input) and adds it as its only child. Outside code must assign parentView; back
 * clicks, the back key in the input and a successful send all slide parentView right over 500 ms,
 * and when the slide ends parentView becomes invisible and the keyboard is hidden. The animation
 * callbacks set isannimation, which blocks clicks and back handling while the slide runs. Sending
 * checks the network, keeps the text between 5 and 100 characters, then passes through the
 * activity's 2G check before handing the text to a FeedbackBusiness.
 */
package com.tencent.qqmusicpad.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqmusiccommon.util.NetworkUtil;
import toast.ToastUtil;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.business.feedback.FeedbackBusiness;
import com.tencent.qqmusicpad.log.FeedbackLog;

public class FeedbackAboutView extends LinearLayout implements View.OnClickListener, Animation.AnimationListener {
    private final static String TAG = "FeedbackAboutView";
    private View feedBackView;
    private View backButton;
    private Button sendButton;
    private EditText mFeedbackET;

    /**
     * Public and assigned from outside; while it is null, back and send start no slide and
     * onBackBress reports the back press as not handled.
     */
    public View parentView;

    /**
     * True from onAnimationStart to onAnimationEnd of rightAnimation, so a second back or click
     * during the 500 ms slide is ignored.
     */
    public boolean isannimation;
    private TranslateAnimation rightAnimation;
    
    private TextView mTitleView;

    /**
     * Accepted lengths run from MIN to MAX inclusive: 4 characters are rejected as too short, 5
     * and 100 pass, 101 is rejected as too long.
     */
    private final int MAX_CONTENT_LENGTH = 100;
    private final int MIN_CONTENT_LENGTH = 5;
    
    private Context mContext;

    public FeedbackAboutView(Context context) {
        super(context);
        mContext = context;
        initUi();
    }
    
    public FeedbackAboutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUi();
    }

    private void initUi() {
        feedBackView = LayoutInflater.from(mContext).inflate(R.layout.feedback, null);
        // Returning true keeps touches on the panel from reaching views beneath it, and any touch
        // also dismisses the keyboard.
        feedBackView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                
                // 消费事件
                return true;
            }
        });

        backButton = feedBackView.findViewById(R.id.topBar).findViewById(R.id.leftControlLayout);
        backButton.setOnClickListener(this);

        sendButton = (Button) feedBackView.findViewById(R.id.topBar).findViewById(R.id.controlButton);
        sendButton.setVisibility(View.VISIBLE);
        sendButton.setOnClickListener(this);
        sendButton.setText("发送");

        mTitleView = (TextView)feedBackView.findViewById(R.id.titleTextView);
        mTitleView.setText("反馈");

        mFeedbackET = (EditText) feedBackView.findViewById(R.id.feedback_input);
        
        // Moves from 0 to 1.0 of the animated view's own width on x with y fixed, so parentView
        // slides fully off to the right.
        rightAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        rightAnimation.setDuration(500L);
        // With this as listener, the start and end callbacks drive isannimation and hide
        // parentView once the slide finishes.
        rightAnimation.setAnimationListener(this);
        addView(feedBackView);
        mFeedbackET.setOnKeyListener(mOnKeyListener);
    }
    
    /**
     * Returns true when the back press is consumed, either because a slide is already running or
     * because one was just started; false means parentView is null or already invisible, leaving
     * the press to the caller.
     */
    public boolean onBackBress() {
        if(isannimation){
            return true;
        }
        if ( parentView != null && parentView.getVisibility() != View.INVISIBLE) {
            parentView.setAnimation(rightAnimation);
            parentView.startAnimation(rightAnimation);
            return true;
        }
        
        return false;
    }

    /**
     * Clears any earlier text so each showing starts with an empty input.
     */
    public void resume() {

        mFeedbackET.setText("");
    }

    @Override
    public void onClick(View v) {
        if(isannimation){
            return;
        }
        
        if (v == backButton) {
            if (parentView != null && parentView.getVisibility() != View.INVISIBLE) {
                parentView.setAnimation(rightAnimation);
                parentView.startAnimation(rightAnimation);
            }
        } else if (v == sendButton) {
            sendFeedback();
        }
    }

    private void sendFeedback() {        
        try {
            // The network check comes first, so no length toast appears while offline.
            if (!NetworkUtil.isConnected()) {
                ToastUtil.show(mContext, 2, R.string.network_error);
                return;
            }

            final String content = mFeedbackET.getText().toString();
            if (content.length() > MAX_CONTENT_LENGTH) {
                ((BaseActivity)mContext).showToast(2, getResources().getString(R.string.feedback_input_exceed));
                return;
            } else if (content.length() < MIN_CONTENT_LENGTH) {
                // The current length is formatted into the message, e.g. 3 typed characters fill
                // "3" into the resource text.
                final String tip = String.format(getResources().getString(R.string.feedback_input_notenough), mFeedbackET.length());
                ((BaseActivity)mContext).showToast(2, tip);
                return;
            }

            // onOkClick holds the actual submit and slide-out; cancel does nothing, so the panel
            // stays open with its text.
            Check2GStateObserver listener = new Check2GStateObserver() {
                @Override
                public void onOkClick() {

                    FeedbackBusiness feedbackBusiness = (FeedbackBusiness) AppContainer
                            .getInstance(8);
                    feedbackBusiness.submitFeedback(content);
                    disableSubView();
                }

                @Override
                public void onCancelClick() {

                }
            };
            // A true result runs onOkClick here at once; on false this method submits nothing
            // itself and the submit is left to the activity invoking the listener.
            if (((BaseActivity)mContext).check2GState(listener)) {
                listener.onOkClick();
            }
            
            // Logged whenever the device is on wifi, independent of whether the submit above ran.
            if(NetworkUtil.isWifi()){
                FeedbackLog.log(content);
            }
           
        } catch (Exception e) {
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        isannimation=true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        isannimation=false;
        // Once invisible, later back presses and back clicks fail the visibility check and start
        // no further slide until outside code shows parentView again.
        parentView.setVisibility(INVISIBLE);
        hideKeyboard();
    }
    
    private void disableSubView() {
        if (parentView != null) {
            parentView.setAnimation(rightAnimation);
            parentView.startAnimation(rightAnimation);
        }

        // The input is made unclickable after a submit; resume clears the text but does not set
        // clickable back.
        mFeedbackET.setClickable(false);
        
        // 隐藏键盘
        hideKeyboard();
    }
    
    private void hideKeyboard() {
        final InputMethodManager mImm = (InputMethodManager)mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the input's window token, so the keyboard is hidden for the window the panel is
        // attached to.
        mImm.hideSoftInputFromWindow(mFeedbackET.getWindowToken(), 0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        
    }
    
    private OnKeyListener mOnKeyListener = new OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only ACTION_DOWN is handled, so one back press is not processed again on key up;
            // other keys return false and reach the EditText normally.
            if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                return onBackBress();
            }
            return false;
        }
    };
}
