/*
 * Builds a GLSurfaceView driven by AnimRenderer; callers place getView's result into their layout.
 */
package com.android.tencent.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.View;

public class AnimView {
    private Context mContext; 
    private GLSurfaceView mGLView;
    
    public AnimView(Context context){
        mContext = context;
        mGLView = new GLSurfaceView(mContext);
        mGLView.setRenderer(new AnimRenderer(mContext));
    }
    
    public View getView(){
        return mGLView;
    }
}
