/*
 * Shows a single-line text entry dialog with a title, an optional clear button, a tips line, and
 * OK and Cancel buttons. The constructor inflates the layout, sizes the body and wires Cancel to
 * dismiss. Callers then call setInput to bind the edit field, set the OK listener and can attach
 * an InputTextChecker. As the text changes, a TextWatcher toggles the clear button and shows the
 * checker's message, which compares the current text with the text passed to setInput. show raises
 * the soft keyboard, and dismiss clears the field and hides the keyboard.
 */
package com.tencent.qqmusicpad.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.userdata.config.InputTextChecker;

public class SingleInputDialog extends ModelDialog {
    protected InputTextChecker inputChecker;
    protected int inputType;
    /**
     * Text given to setInput, passed to the checker as the reference the new input is compared
     * against.
     */
    protected String inputText;
    protected int topbarHeight;
    
    protected int dialogWidth;
    protected int dialogHeight;
    private TextView titleView;
    private EditText inputEdit;
    private TextView tipsView;
    private Button okButton;
    private Button cancelButton;
    private LinearLayout bodyLayout = null;
    private ImageButton clearButton;
    
    public SingleInputDialog(Activity ownerActivity) {
        super(ownerActivity, R.style.QQMusicDialogStyle);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_single_input);
        topbarHeight = (int) ownerActivity.getResources().getDimension(R.dimen.topbar_height);
        dialogWidth = (int) ownerActivity.getResources().getDimension(R.dimen.pop_dialog_width);
        // Sum of the content, title bar and bottom bar heights taken from dimension resources.
        dialogHeight = (int) (ownerActivity.getResources().getDimension(R.dimen.single_line_input_content_height) + ownerActivity.getResources().getDimension(R.dimen.pop_titlebar_height) + ownerActivity.getResources().getDimension(R.dimen.pop_bottombar_height));
        titleView = (TextView) findViewById(R.id.titleText);
        bodyLayout = (LinearLayout) findViewById(R.id.bodyVG);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bodyLayout.getLayoutParams();
        params.height = (int)ownerActivity.getResources().getDimension(R.dimen.single_line_input_content_height);
        bodyLayout.setLayoutParams(params);
        
        // 按系统版本调整确定和取消按钮的位置
        int okId = R.id.okbut;
        int cancelId = R.id.cancelbut;
        // Build.VERSION.SDK is a string, so it is parsed to an int. On API levels above 10 or
        // below 4 the two button views swap roles; on level 11, for example, the okbut view
        // becomes Cancel.
        int osVersion = Integer.valueOf(Build.VERSION.SDK);
        if ( osVersion > 10 || osVersion < 4) {
            cancelId = R.id.okbut;
            okId = R.id.cancelbut;
        }

        okButton = (Button) findViewById(okId);
        
        cancelButton = (Button) findViewById(cancelId);
        // Cancel's text is set here, while OK keeps the layout's text unless setOkText is called.
        cancelButton.setText(R.string.dialog_button_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

        this.setOwnerActivity(ownerActivity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lW = getWindow().getAttributes();
        // Changes the window's attributes object in place so the dialog sits centered.
        lW.gravity = Gravity.CENTER;
    }
    
    @Override
    public void show() {
        // The label row is hidden only when labelView is set and holds no text.
        if(labelView != null && labelView.getText().length() == 0){
            findViewById(R.id.edit_text_lable1).setVisibility(View.GONE);
        }
        
        super.show();
        // Runs after super.show so the window exists when the keyboard is requested.
        showKeyboard();
    }
    
    @Override
    public void setTitle(int resId) {
        if(titleView != null)
            titleView.setText(resId);
    }
    
    public void setTitleText(String text){
        if(titleView != null)
            titleView.setText(text);
    }
    
    @Override
    public void dismiss(){
        // Clearing the text first runs the watcher, which hides the clear button and empties the
        // tips.
        if (inputEdit != null)
            inputEdit.setText("");
        // Runs before super.dismiss, while the focused view still has a window token to pass to
        // the input method manager.
        hideKeyboard();
        super.dismiss();
    }
    
    public EditText getInputEdit(){
        return inputEdit;
    }
    
    private void showKeyboard()
    {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager localInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        localInputMethodManager.showSoftInput(inputEdit, 0);
        localInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void hideKeyboard()
    {
        InputMethodManager localInputMethodManager2 = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);        
        if (getCurrentFocus() != null )
            localInputMethodManager2.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }
    public void setInput(int type,String text,boolean needClearBtn)
    {
        // The edit field is looked up lazily, so setInput or setInputHint must run before show for
        // the keyboard to target it.
        if(inputEdit == null)
            inputEdit = (EditText) findViewById(R.id.edit_text_one);
        
        inputText = text;
        inputType = type;
        inputEdit.setText(text);
        // Places the cursor at the end of the text; null text puts it at 0.
        inputEdit.setSelection(text != null ? text.length() : 0);
        
        inputEdit.addTextChangedListener(textWatcher);
        if(needClearBtn){
            clearButton = (ImageButton)findViewById(R.id.clear_text_button_one);
            // The clear button becomes visible only for non-empty initial text, but its click
            // handler is set either way; clearing the field then runs the watcher.
            if(text != null && text.length() > 0)
                    clearButton.setVisibility(View.VISIBLE);
                clearButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        inputEdit.setText("");                        
                    }
                });
        }
    }
    
    public void setInputHint(int id)
    {
        if(inputEdit == null)
            inputEdit = (EditText) findViewById(R.id.edit_text_one);
        inputEdit.setHint(id);
    }
    
    public String getInputText()
    {
        if(inputEdit != null)
            return inputEdit.getText().toString();
        // Returns an empty string when neither setInput nor setInputHint has bound the field yet.
        return "";
    }
    
    public void setOkListener(View.OnClickListener listener){
        // okButton may be either layout button, depending on the API-level swap in the
        // constructor.
        okButton.setOnClickListener(listener);
    }
    
    public void setOkText(int resid){
        okButton.setText(resid);
    }
    
    public void setInputChecker(InputTextChecker inputChecker){
        this.inputChecker = inputChecker;
        
    }
    public void setTipsText(int resid)
    {
        if(tipsView == null)
            tipsView = (TextView) findViewById(R.id.tips_text);
        tipsView.setText(resid);
    }
    public String getTipsText()
    {
        if(tipsView != null)
            return tipsView.getText().toString();
        // Null when no tips text has ever been set.
        return null;
    }
  public void setTipsText(String text)
    {
        if(tipsView == null)
            tipsView = (TextView) findViewById(R.id.tips_text);
        tipsView.setText(text);
    }
  private TextView labelView;

  private TextWatcher textWatcher = new TextWatcher(){

    @Override
    public void afterTextChanged(Editable editable) {
        if(editable == null)
            return;
            
        if(editable.length()==0){
            // Without a clear button the method returns here, leaving any tips text in place.
            if(clearButton == null)
                return;
            clearButton.setVisibility(View.GONE);
            if (tipsView != null)
                tipsView.setText("");
            
        }else{
            // Non-empty text brings back the clear button if it had been hidden.
            if (clearButton != null && clearButton.getVisibility() == View.GONE)
                clearButton.setVisibility(View.VISIBLE);
            if(inputChecker != null){
                // The checker sees the current text and the original text from setInput, and its
                // result replaces the tips line.
                setTipsText(inputChecker.checkInputText(editable.toString(),inputText));
            }
        }
        
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

        
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        
    }
  };
}
