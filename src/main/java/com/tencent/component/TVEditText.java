/*
 * Edit text for key-driven devices that toggles the soft keyboard on focus and on Enter. Gaining
 * focus calls toggleSoftInput with an implicit show, so a keyboard that is already open may be
 * hidden instead. Only Enter key-down events are consumed and toggle the keyboard again; all other
 * keys return false and pass to normal handling.
 */
package com.tencent.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

//点击弹出输入法的EditText，用在TV上。
public class TVEditText extends EditText{
    
    private Context mContext;
    public TVEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;        
        
        //获得Focus时打开输入法
        this.setOnFocusChangeListener(new OnFocusChangeListener(){
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    InputMethodManager imm = (InputMethodManager) mContext.
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    
                }               
            }            
        });
    
        
      //点击enter键后隐藏输入法
      this.setOnKeyListener(new OnKeyListener() {                
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {                  
            boolean res = false;    
            // Consuming the down event keeps the field's own Enter handling from seeing it; the
            // matching key-up still passes through.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){               
                InputMethodManager imm = (InputMethodManager) mContext.
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, 
                        InputMethodManager.HIDE_NOT_ALWAYS);                
                res = true;
            }    
              
            return res;
        }
      });
    }
 }
