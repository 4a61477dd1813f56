/*
 * Minimal View implementing CustomScrollBitmapsView with fixed zeros for positions and count. Its
 * onDraw asks a BitmapLoader for bitmap 0 and puts the result into a new ImageView.
 */
package com.tencent.qqmusicpad.common.imagenew.customscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

public class ExampleCustomScrollView extends View implements CustomScrollBitmapsView{

    private BitmapLoader bitmapLoader;
    /**
     * Messages posted here are ignored.
     */
    private Handler handler= new Handler() {
        public void handleMessage(Message msg) {

        };
    };
    private Context context;


    public ExampleCustomScrollView(Context context) {
        super(context);
        this.context = context;
        // The loader receives this view as its source of positions and count.
        bitmapLoader = new BitmapLoader(context, handler, this, 1);
    }

    /**
     * All three methods return 0, so the view reports no items and position 0 as both first and
     * last visible.
     */
    @Override
    public int getFirstVisiblePosition() {
        return 0;
    }

    @Override
    public int getLastVisiblePosition() {
        return 0;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ImageView mAlbumImgView = new ImageView(context);
        BitmapDrawable bitmapDrawable = bitmapLoader.getBitmap(0, "", "");
        if (bitmapDrawable != null) {
            mAlbumImgView.setImageDrawable(bitmapDrawable);
        } else {
            mAlbumImgView.setImageDrawable(null);
        }
    }

}
