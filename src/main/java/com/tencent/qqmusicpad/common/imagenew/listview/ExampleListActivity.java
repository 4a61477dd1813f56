/*
 * Demo activity listing 300 rows, each shown as an image fetched by position from ListImageLoader.
 * Messages the loader posts to the handler call notifyDataSetChanged, which makes getView ask the
 * loader for bitmaps again. finish stops the loader and onDestroy releases it.
 */
package com.tencent.qqmusicpad.common.imagenew.listview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicpad.R;

public class ExampleListActivity extends Activity {

    private ListView musicList;
    private ListImageLoader imageLoader;

    /**
     * Any message refreshes the adapter. The adapter is assigned in onCreate before the loader
     * exists, so it is set by the time the loader can post here.
     */
    private Handler handler= new Handler() {
        public void handleMessage(Message msg) {
        	adapter.notifyDataSetChanged();
        };
    };
    
    private ImageListAdapter adapter;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_music_list_activity);
        musicList = (ListView) findViewById(R.id.musicList);
    	adapter = new ImageListAdapter(ExampleListActivity.this, android.R.layout.simple_list_item_1);
    	musicList.setAdapter(adapter);
    	
        // The loader gets the ListView and the handler it reports to.
        imageLoader = new ListImageLoader(this, handler, musicList,6);
        
        // Adds rows "0" to "299". getView uses only the position, never the string.
        for( int i =0 ; i<300 ; i++){
        	adapter.add(i+"");
        }
        
    }
    
    @Override
    protected void onDestroy() {
    	imageLoader.release();
    	super.onDestroy();
    }
    
    /**
     * stop runs as soon as the activity finishes itself, ahead of release in onDestroy.
     */
    @Override
    public void finish() {
    	imageLoader.stop();
    	super.finish();
    }


   

    class ImageListAdapter extends ArrayAdapter<String> {
    	
    	private final LayoutInflater inflater;
    	
    	public ImageListAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			inflater = LayoutInflater.from(context);
		}
    	
        /**
         * A single view type means every recycled view came from this getView and is an ImageView,
         * so the cast below holds.
         */
        @Override
        public int getViewTypeCount() {
          return 1; 
        }


        @Override
        public int getItemViewType(int position) {
          return 0;
        }
        
        @Override
        public boolean isEnabled(int position) {
          return true;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
          // Reuses the recycled view when given one, otherwise creates a fresh ImageView.
          ImageView mAlbumImgView = convertView != null ? (ImageView) convertView : new ImageView(getContext());
          BitmapDrawable bitmapDrawable = imageLoader.getBitmap(position, "", "");
          if (bitmapDrawable != null) {
              mAlbumImgView.setImageDrawable(bitmapDrawable);
          } else {
              mAlbumImgView.setImageDrawable(null);
          }
          return mAlbumImgView;
        }
      }
    
    
    /**
     * A SecurityException during touch dispatch is logged and the event is reported as unhandled
     * rather than propagating.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (SecurityException e) {
            MLog.e("UseInputActivity",e);
            return false;
        }
    };
}
