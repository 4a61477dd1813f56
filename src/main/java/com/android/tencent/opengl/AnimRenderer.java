/*
 * Animates a sprite over a background image in a GLSurfaceView, advancing one of four sprite
 * frames every 500 ms. The view calls onSurfaceCreated first, which loads both textures and
 * restarts the timer. onSurfaceChanged then builds the direct buffers for the current size and
 * sets a pixel-space projection. onDrawFrame relies on those buffers to draw the full-size quad
 * twice: background first, then the sprite frame chosen by mCount.
 */
package com.android.tencent.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import com.tencent.qqmusicpad.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 主要的opengl类，
 */
class AnimRenderer implements GLSurfaceView.Renderer {
    /** 成员变量-顶点坐标 */
    private FloatBuffer mVertexBuffer;
    /** 成员变量-纹理坐标 */
    private FloatBuffer mAnimTexBuffer;
    /** 成员变量-纹理坐标 */
    private FloatBuffer mBackgroundTexBuffer;
    /** 成员变量-顶点的序号 */
    private ShortBuffer mIndexBuffer;

    private Context mContext;

    /** 两个三角形组成一个多边形，6个索引 */
    short[] mIndexes = {
        0, 1, 3,
        1, 2, 3
    };
    /** 纹理坐标 */
    private float[] mAnimTexcoods =
        { 
            0f, 0f, 0.25f, 0f, 0.25f, 1f, 0f, 1f, 
            0.25f, 0f, 0.5f, 0f, 0.5f, 1f, 0.25f, 1f,
            0.50f, 0f, 0.75f, 0f, 0.75f, 1f, 0.5f, 1f,
            0.75f, 0f, 1f, 0f, 1f, 1f, 0.75f, 1f 
        };
    /**
     * The whole background texture maps onto the quad in the same vertex order as the sprite
     * frames.
     */
    private float[] mBackgroundTexcoods =
        { 0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f };
    /** 顶点坐标 */
    private float[] mVertices;

    /** 资源个数*/
    private final int RESOURCE_NUM = 2;
    /** 资源名 */
    private int[] mResourceID = {R.drawable.playing, R.drawable.background};
    /** 纹理id */
    private int[] mTextureID = new int[RESOURCE_NUM];
    private IReferenceTime mTimer = new ReferenceTimeSystemClock();  
    /**
     * Sprite frame index, kept in 0..3 by the modulo in onDrawFrame.
     */
    private int mCount = 0;  
    private long mNowTime = 0;  
    /**
     * Time of the last frame change; starting at 0 means the first draws wait until 500 ms after
     * restart.
     */
    private long mLastTime = 0;  
    /** 每帧的间隔时间，单位毫秒 */
    private final int SLEEP_TIME = 500; 
    
    /**
     * Eight floats hold four vertices of two coordinates each; initBuffers fills them once the
     * surface size is known.
     */
    public AnimRenderer(Context context) {
        mContext = context;
        mVertices = new float[8];
    }
    
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glShadeModel(GL10.GL_SMOOTH);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        // Blending lets the pixels that loadImage made transparent show the background through the
        // sprite.
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glClearColor(1.0f, 1.0f, 1.0f, 0.0f);
        loadImage(gl);
        mTimer.restart();
    }
    
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Buffers are rebuilt on every size change because the vertex positions are in pixels.
        this.initBuffers(width, height);
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Top and bottom are swapped so y grows downward with the origin at the top-left, matching
        // pixel coordinates.
        gl.glOrthof(0.0f, 1.0f * width, 1.0f * height, 0.0f, -1, 1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();       
    }
    
    private void initBuffers(int width, int height) {
        // For an 800x480 surface the array becomes 0,0, 800,0, 800,480, 0,480.
        mVertices[0] = mVertices[1] = mVertices[3] = mVertices[6] = 0.0f;    
        mVertices[2] = mVertices[4] = 1.0f * width;  
        mVertices[5] = mVertices[7] = 1.0f * height;           
        
        // GL reads pointer memory directly, so the buffers must be direct and in native byte
        // order; floats take 4 bytes and shorts take 2.
        ByteBuffer nbb = ByteBuffer.allocateDirect(mVertices.length * 4);
        nbb.order(ByteOrder.nativeOrder());
        mVertexBuffer = nbb.asFloatBuffer();
        mVertexBuffer.put(mVertices);
        // put advanced the position to the end; rewinding makes GL read from the first element.
        mVertexBuffer.position(0);
        
        ByteBuffer ibb = ByteBuffer.allocateDirect(mIndexes.length * 2);
        ibb.order(ByteOrder.nativeOrder());
        mIndexBuffer = ibb.asShortBuffer();
        mIndexBuffer.put(mIndexes);
        mIndexBuffer.position(0);
        
        ByteBuffer tbb = ByteBuffer.allocateDirect(mAnimTexcoods.length * 4);
        tbb.order(ByteOrder.nativeOrder());
        mAnimTexBuffer = tbb.asFloatBuffer();
        mAnimTexBuffer.put(mAnimTexcoods);
        mAnimTexBuffer.position(0);
        
        ByteBuffer tbb1 = ByteBuffer.allocateDirect(mBackgroundTexcoods.length * 4);
        tbb1.order(ByteOrder.nativeOrder());
        mBackgroundTexBuffer = tbb1.asFloatBuffer();
        mBackgroundTexBuffer.put(mBackgroundTexcoods);
        mBackgroundTexBuffer.position(0);
    }
    
    /** 加载纹理到opengl */
    private void loadImage(GL10 gl){
        // Slot 0 receives the sprite sheet and slot 1 the background.
        gl.glGenTextures(RESOURCE_NUM, mTextureID, 0);
        
        InputStream inputStream = mContext.getResources().openRawResource(mResourceID[0]);
        Bitmap originBitmap = BitmapFactory.decodeStream(inputStream);
        Bitmap bitmap = Bitmap.createBitmap(originBitmap.getWidth(), originBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        for(int y = 0; y < originBitmap.getHeight(); y++)
            for(int x = 0; x < originBitmap.getWidth(); x++)
            {
                int pixel = originBitmap.getPixel(x, y);
                // Only fully opaque white becomes transparent; 0xffffffff turns into 0x00ffffff,
                // while 0xfffefefe is copied unchanged.
                if(pixel == 0xffffffff)
                {
                    pixel = 0x00ffffff;
                    bitmap.setPixel(x, y, pixel);
                } else 
                    bitmap.setPixel(x, y, pixel);
            }
        gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureID[0]);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        // MODULATE multiplies texels by the current color, so texture alpha reaches the blend
        // step.
        gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        // texImage2D has already copied the pixels into GL, so both bitmaps can be freed.
        bitmap.recycle();
        originBitmap.recycle();
        
        try{
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
         
        // The background is uploaded as decoded, with no color keying.
        inputStream = mContext.getResources().openRawResource(mResourceID[1]);
        bitmap = BitmapFactory.decodeStream(inputStream);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureID[1]);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle();
        try{
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /** 画每一帧函数 */
    @Override
    public void onDrawFrame(GL10 gl) {
        mNowTime = mTimer.getTimeInMs();  
        // Inside the 500 ms window, the thread sleeps for the remainder and redraws the same
        // frame. For example, with last 1000 and now 1200 it sleeps 300 ms. A later call at 1500
        // or after records the time and advances mCount.
        if (mNowTime - mLastTime < SLEEP_TIME) {  
            try {  
                Thread.sleep(SLEEP_TIME - (mNowTime - mLastTime));  
            } catch (InterruptedException e) {  
                e.printStackTrace();  
            }  
        } else {  
            mLastTime = mNowTime;  
            mCount++;  
            // The count wraps 3 to 0, cycling through the four quarter-strips of the sprite sheet.
            mCount %= 4;  
        } 
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glLoadIdentity();
      
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        /** 背景 */
        gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureID[1]);
        // The background is drawn first so the sprite blends over it.
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, mVertexBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mBackgroundTexBuffer);
        gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, mIndexes.length, GL10.GL_UNSIGNED_SHORT, mIndexBuffer);
        
        /** 需要变化的部分 */
        gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureID[0]);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, mVertexBuffer);
        // Each frame uses 8 floats, four vertices with u and v each. mCount 2 starts at offset 16,
        // which selects u from 0.5 to 0.75. The position is set again on every call.
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mAnimTexBuffer.position(mCount * 8));
        /** 四个顶点，6个索引;
         * 索引数组mIndexBuffer存放，每个元素为short，顶点为0，1，2，3 */
        gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, mIndexes.length, GL10.GL_UNSIGNED_SHORT, mIndexBuffer);    

        // Client arrays are disabled again after each frame, matching the enable calls at its
        // start.
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    }
}
