/*
 * Bottom-anchored popup menu that shows its items either as a vertical list or as a grid, chosen
 * once at construction. Callers add items through the addMenuItem overloads, which all end in the
 * Drawable version that stores a MenuItem in the shared adapter. The adapter draws each row with
 * text, an icon, an optional sign image and an optional selection mark, and tags the row view with
 * its MenuItem. The one item click listener reads that tag back, calls the item's listener with
 * the item id and, unless that is turned off, dismisses the sheet. The title, simple switch
 * button, control button and confirm button are optional sections that their setters reveal.
 */
package com.tencent.qqmusicpad.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqmusiccommon.appconfig.ScreenMetrics;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.ui.actiongrid.PopMenuItemListener;

public class ActionSheet extends ModelDialog {
	
	/**
	 * Created by setListMode in the constructor, so it is non-null for every later call;
	 * addMenuItem, setItemEnabled and refreshSelectedIndex use it without a null check.
	 */
	private ItemAdapter adapter = null;
	private ListView listView;
	private GridView gridView;
	private RelativeLayout bottomButtonLayout = null;
	private RelativeLayout titleTextLayout;
	private View titleLayout;
	private RelativeLayout bottomTipsLayout;  // 底层tips
	private ImageView topLine;
	private TextView titleText;  // 主标题
	private TextView subtitleText;  // 副标题
	private TextView tipsBottom; // 底层tips
	private Button controlButton = null;
	private Button confirmButton = null;
	/**
	 * Compared with MenuItem.id, not with the row position, when deciding which enabled row shows
	 * its mark; -1 marks nothing unless an item has that id.
	 */
	private int selectedIndex = -1;
	/**
	 * Read only after an enabled item's listener has run; false keeps the sheet open after the
	 * click.
	 */
	private boolean dismissOnClick = true;
	private Activity activity = null;
	/**
	 * Text colours for enabled and disabled rows, loaded once here so getView only swaps
	 * references.
	 */
	private ColorStateList enabledTextColor;
	private ColorStateList disabledTextColor;
	private TextView gridCancelText;
	
	public ActionSheet(Activity context, boolean isListMode) {
		super(context, R.style.ActionSheetStyle);
		
		// The content view must be set before any findViewById call below, otherwise every lookup
		// returns null.
		setContentView(R.layout.actionsheet);
		// Stretches the window to the full screen width and anchors it at the bottom edge.
		getWindow().getAttributes().width = ScreenMetrics.getScreenWidth();
		getWindow().getAttributes().gravity = Gravity.BOTTOM;
		
		titleLayout = findViewById(R.id.pop_title2);
		topLine = (ImageView) findViewById(R.id.top_line);
		titleText = (TextView) findViewById(R.id.poptitleText);
		subtitleText = (TextView) findViewById(R.id.popsubtitleText);
		
		controlButton = (Button) findViewById(R.id.pop_controlButton);
		confirmButton = (Button) findViewById(R.id.confirm_download_btn);
		listView = (ListView) findViewById(R.id.popMenuListView);
		gridView = (GridView) findViewById(R.id.popMenuGridView);
		bottomButtonLayout = (RelativeLayout) findViewById(R.id.bottom_btn_layout);
		titleTextLayout = (RelativeLayout) findViewById(R.id.pop_title_text_layout);
		bottomTipsLayout = (RelativeLayout) findViewById(R.id.container_tips_bottom);
		tipsBottom = (TextView) findViewById(R.id.tips_bottom);
		enabledTextColor = context.getResources().getColorStateList(R.color.common_grid_title_color_selector);
		disabledTextColor = context.getResources().getColorStateList(R.color.pop_menu_text_disable_color);
		
		gridCancelText = (TextView) findViewById(R.id.grid_cancel_txt);
		gridCancelText.setOnClickListener(cancelClickListener);
		
		activity = context;
		
		// Runs last because it needs listView, gridView and gridCancelText to be looked up
		// already.
		setListMode(isListMode);
	}
	
    /**
     * Shows one of the two views and hides the other, attaches the shared click listener to the
     * visible one, and installs a fresh adapter whose row layout matches the mode.
     */
    private void setListMode(boolean bListMode) {
        if(bListMode) {
        	listView.setOnItemClickListener(itemClickListener);
        	// Clearing the old adapter drops any items added before a mode switch; the new adapter
        	// starts empty.
        	if(adapter != null) adapter.clear();
        	adapter = new ItemAdapter(getContext(), R.layout.actionsheet_item);
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            gridCancelText.setVisibility(View.GONE);
        } else {
        	 gridView.setOnItemClickListener(itemClickListener);
        	 if(adapter != null) adapter.clear();
        	 adapter = new ItemAdapter(getContext(), R.layout.actionsheet_grid_item);
        	 gridView.setAdapter(adapter);
        	 gridView.setVisibility(View.VISIBLE);
        	 listView.setVisibility(View.GONE);
        	 gridCancelText.setVisibility(View.VISIBLE);
        }
    }

	@Override
	public void show() {
		super.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
    /**
     * Always reveals the title area; a null or empty title or subtitle hides just that line, so
     * setTitle(null, "x") shows only the subtitle.
     */
    public void setTitle(String title, String subtitle) {
        titleTextLayout.setVisibility(View.VISIBLE);
        if (title != null && title.length() != 0) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        } else
        	titleText.setVisibility(View.GONE);
        
        if (subtitle != null && subtitle.length() != 0) {
            subtitleText.setVisibility(View.VISIBLE);
            subtitleText.setText(subtitle);
        } else
        	subtitleText.setVisibility(View.GONE);
    }
    
	/**
	 * title and subtitle are string resource ids, set on views found inside titleLayout rather
	 * than on the titleText and subtitleText fields that setTitle uses.
	 */
	public void setSimpleButton(int title, int subtitle, View.OnClickListener listener) {
		titleLayout.setVisibility(View.VISIBLE);
		ImageButton btn = (ImageButton) titleLayout.findViewById(R.id.simple_switch_button);
		btn.setOnClickListener(listener);
		TextView t = (TextView)titleLayout.findViewById(R.id.titleText);
		TextView sub = (TextView)titleLayout.findViewById(R.id.subtitleText);
		t.setText(title);
		sub.setText(subtitle);
	}
	
	public void setSimpleButtonBackground(int resId) {
		titleLayout.setVisibility(View.VISIBLE);
		ImageButton btn = (ImageButton) titleLayout.findViewById(R.id.simple_switch_button);
		btn.setBackgroundResource(resId);
	}
		
	public void setConfirmButton(int resId, View.OnClickListener listener) {
		bottomButtonLayout.setVisibility(View.VISIBLE);
		confirmButton.setOnClickListener(listener);
	}
	
    public void setControlButton(int resID, int resIcon, View.OnClickListener listener) {
        // Only a positive icon id replaces the background; 0 or a negative id keeps the layout's
        // background but still shows the button and sets its listener.
        if (resIcon > 0)
        	controlButton.setBackgroundResource(resIcon);
        controlButton.setVisibility(View.VISIBLE);
        controlButton.setOnClickListener(listener);
    }
    
    public void setDismissOnClick(boolean dismiss){
    	dismissOnClick = dismiss;
    }

    /**
     * A negative textId gives an empty label instead of a resource lookup; no mark or sign
     * drawable is attached.
     */
    public void addMenuItem(int id, int textId, PopMenuItemListener listener, int enabledIconId, int disabledIconId) {
    	addMenuItem(id, (textId >= 0 ? getContext().getResources().getString(textId) : ""), listener, enabledIconId, disabledIconId, null, null);
    }
    
	public void addMenuItem(int id, String text, PopMenuItemListener listener, int enabledIconId, int disabledIconId, int IdmarkDrawable, int IdsignDrawable) {
		Drawable markDrawable = null;
		Drawable signDrawable = null;
		// Ids above zero are resolved to drawables here; 0 or less means none, so getView hides
		// that image.
		markDrawable = IdmarkDrawable > 0 ? getContext().getResources().getDrawable(IdmarkDrawable) : null;
		signDrawable = IdsignDrawable > 0 ? getContext().getResources().getDrawable(IdsignDrawable) : null;
		addMenuItem(id, text, listener, enabledIconId, disabledIconId, markDrawable, signDrawable);
	}
 
	public void addMenuItem(int id, String text, PopMenuItemListener listener, int enabledIconId, int disabledIconId) {
		addMenuItem(id, text, listener, enabledIconId, disabledIconId, null, null);
	}
    
    /**
     * Items keep insertion order in the adapter; ids need not be unique or match positions.
     */
    public void addMenuItem(int id, String text, PopMenuItemListener listener, int enabledIconId, int disabledIconId, Drawable markDrawable, Drawable signDrawable )
    {
        MenuItem item = new MenuItem();
        item.id = id;
        item.text = text;
        item.listener = listener;
        item.enabledIconRes = enabledIconId;
        item.disabledIconRes = disabledIconId;
        item.markDrawable = markDrawable;
        item.signDrawable = signDrawable;
        adapter.add(item);
    }
    
    /**
     * Only stores the value; rows already drawn keep their old mark until the adapter redraws
     * them.
     */
    public void setSelectedIndex(int selectedIndex) {
    	this.selectedIndex = selectedIndex;
    }
    
    public void refreshSelectedIndex(int selectedIndex) {
    	this.selectedIndex = selectedIndex;
    	// Invalidates the adapter as well, so visible rows rebind and the mark moves at once.
    	adapter.notifyDataSetInvalidated();
    }
    
    public int getSelectedIndex(){
    	return selectedIndex;
    }
    
    public void setItemEnabled(int index, boolean enable) {
    	// Out-of-range indices are ignored; the flag changes how getView draws the row, what
    	// isEnabled reports, and whether itemClickListener acts on it.
    	if (index >= 0 && index < adapter.getCount()) {
    		MenuItem item = adapter.getItem(index);
    		item.enabled = enable;
    	}
    }
    
    @Override
    public void dismiss()
    {
        super.dismiss();
    }
    
	/**
	 * Holder for one row; enabled defaults to true, and an icon id of 0 means no icon.
	 */
	private class MenuItem {
		int id;
		String text;
		PopMenuItemListener listener;
		boolean enabled = true;
		int enabledIconRes = 0;
		int disabledIconRes = 0;
		Drawable signDrawable = null;
		Drawable markDrawable = null;
	}
	
	/**
	 * Every row layout must contain the pop_menu_text, pop_menu_icon, pop_menu_text_sign and
	 * pop_menu_mark views, because getView uses them without null checks.
	 */
	private class ItemAdapter extends ArrayAdapter<MenuItem> {
		
		private final LayoutInflater inflater;
		private final int layoutResId;
		
		public ItemAdapter(Context context, int layoutResId) {
			super(context, layoutResId);
			inflater = LayoutInflater.from(context);
			this.layoutResId = layoutResId;
		}

		@Override
		public boolean isEnabled(int position) {
			MenuItem item = getItem(position);
			return item.enabled;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuItem item = getItem(position);

			// Recycled views are reused as they are, which is why every branch below sets each
			// image's visibility instead of relying on the layout default.
			if (convertView == null)
			convertView = inflater.inflate(layoutResId, null);
			TextView txt = (TextView) convertView.findViewById(R.id.pop_menu_text);
			ImageView iconView = (ImageView)convertView.findViewById(R.id.pop_menu_icon);
			ImageView signView = (ImageView)convertView.findViewById(R.id.pop_menu_text_sign);
			ImageView markView = (ImageView)convertView.findViewById(R.id.pop_menu_mark);
			
			txt.setTextColor(item.enabled ? enabledTextColor : disabledTextColor);

			txt.setText(item.text);
			try {
				if (item.enabled) {
					if (item.enabledIconRes > 0) {
						iconView.setBackgroundResource(item.enabledIconRes);
						iconView.setVisibility(View.VISIBLE);
					}
					else
						iconView.setVisibility(View.GONE);
					
					if (item.signDrawable != null) {
						signView.setImageDrawable(item.signDrawable);
						signView.setVisibility(View.VISIBLE);
					} else
						signView.setVisibility(View.GONE);
					
					// The mark shows only for an enabled item whose id equals selectedIndex; with
					// items of id 3 and 7 and selectedIndex 7, only the second row is marked.
					if (item.markDrawable != null && selectedIndex == item.id) {
						markView.setBackgroundDrawable(item.markDrawable);
						markView.setVisibility(View.VISIBLE);
					} else
						markView.setVisibility(View.GONE);
						
				} else if (!item.enabled) {
					if (item.disabledIconRes > 0) {
						iconView.setBackgroundResource(item.disabledIconRes);
						iconView.setVisibility(View.VISIBLE);
					} else
						iconView.setVisibility(View.GONE);
					if (item.signDrawable != null) {
						signView.setImageDrawable(item.signDrawable);
						signView.setVisibility(View.VISIBLE);
					} else
						signView.setVisibility(View.GONE);
					// Disabled rows never show the mark, even when their id matches selectedIndex.
					markView.setVisibility(View.GONE);	
				}
				
			} catch (Throwable t) {
				// Any Throwable from applying icons or drawables is swallowed after asking for a
				// garbage collection, and the row is still returned with whatever was set before
				// the failure.
				System.gc();
			}
			
			// The tag is how itemClickListener finds the MenuItem; it is reset on every bind so a
			// recycled view points at its current item.
			convertView.setTag(item);
			
			return convertView;
		}
	}
        
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() 
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
                // The item comes from the clicked view's tag, not from position, so it matches
                // what getView last bound to that view.
                Object object = view.getTag();
                if (object != null && object instanceof MenuItem)
                {
                        MenuItem item = (MenuItem) object;
                        if (item.enabled)
                        {
                                // The listener receives the item's id, not its position; dismissal
                                // happens only after the listener returns.
                                item.listener.onMenuItemClick(item.id);
                                if (dismissOnClick == true)
                                	dismiss();
                        }
                }
        }
    };    
    
    /**
     * Attached only to the grid-mode cancel text; it closes the sheet without calling any item
     * listener.
     */
    private View.OnClickListener cancelClickListener = new View.OnClickListener()
    {
        
        @Override
        public void onClick(View v)
        {
            dismiss();
        }
    };
}
