/*
 * List view that puts its own wrappers on item clicks, selections and long clicks. Each wrapper
 * stores the event's view and position, then hands the event to the delegate set with the matching
 * setEx method. getExSelectedView and getExSelectedPosition return whatever the latest of these
 * events stored. Calling the framework's own listener setters would remove the wrappers and stop
 * the recording.
 */
package com.tencent.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class ExListView extends ListView
{
	private AdapterView.OnItemClickListener onItemClickListener;
	private AdapterView.OnItemSelectedListener onItemSelectedListener;
	private AdapterView.OnItemLongClickListener onItemLongClickListener;
	
	/**
	 * Null until the first event; selectedPosition starts at 0, which is also the first row's
	 * position.
	 */
	private View selectedView;
	private int selectedPosition;

	public ExListView(Context context) {
		super(context);
		init();
	}

	public ExListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ExListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Every constructor calls this; repeated calls replace the wrappers with new ones, while the
	 * delegates set through setEx are kept.
	 */
	public void init()
	{
		setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Stored before forwarding, so a delegate calling getExSelectedPosition sees this
				// event's position.
				selectedView=arg1;
				selectedPosition=arg2;
				if (onItemClickListener!=null)
				{
					onItemClickListener.onItemClick(arg0, arg1, arg2, arg3);
				}
			}
		});
		
		setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				selectedView=arg1;
				selectedPosition=arg2;
				if (onItemSelectedListener!=null)
				{
					onItemSelectedListener.onItemSelected(arg0, arg1, arg2, arg3);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				if (onItemSelectedListener!=null)
				{
					onItemSelectedListener.onNothingSelected(arg0);
				}
			}
		});
		
		setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				selectedView=arg1;
				selectedPosition=arg2;
				if (onItemLongClickListener!=null)
				{
					return onItemLongClickListener.onItemLongClick(arg0, arg1, arg2, arg3);
				}
				// Returns false when no delegate is set, so the long press is not
				// consumed.
				return false;
			}
		});
	}
	
	public View getExSelectedView()
	{
		return selectedView;
	}
	
	public int getExSelectedPosition()
	{
		return selectedPosition;
	}
	
	/**
	 * A null listener only stops forwarding; the wrapper still records clicks.
	 */
	public void setExOnItemClickListener(AdapterView.OnItemClickListener listener)
	{
		onItemClickListener=listener;
	}
	
	public void setExOnItemSelectedListener(AdapterView.OnItemSelectedListener listener)
	{
		onItemSelectedListener=listener;
	}
	
	public void setExOnItemLongClickListener(AdapterView.OnItemLongClickListener listener)
	{
		onItemLongClickListener=listener;
	}
}
