/*
 * A top-anchored popup menu dialog that lists titled entries. Callers add entries with addItem,
 * and each entry becomes an adapter row that carries the entry as its tag. Tapping an enabled row
 * calls that entry's own listener and then closes the menu. When the dialog is created, onCreate
 * places its window at the anchor point, or just below the top bar, with a fixed height of five
 * rows.
 */
package com.tencent.qqmusicpad.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqmusiccommon.appconfig.ScreenMetrics;
import com.tencent.qqmusicpad.R;

/**
 * Both constructors do the same setup. The second one also stores an anchor point, which onCreate
 * uses to position the window.
 */
public class TitleMenu extends ModelDialog{

	private MenuAdapter adapter = null;
	private ListView listView;

	public TitleMenu(Activity context) {
		super(context, R.style.QQMusicDialogStyle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setOwnerActivity(context);
		setContentView(R.layout.title_menu);
		// Each dimension resource is truncated to whole pixels by the int cast, and all of them
		// are read before any window layout happens.
		itemHeight = (int) context.getResources().getDimension(R.dimen.titlemenu_item_height);
		dividerHeight = (int) context.getResources().getDimension(R.dimen.titlemenu_devider_height);
		topBarHeight = (int) context.getResources().getDimension(R.dimen.topbar_height);
		bottomHeight = (int) context.getResources().getDimension(R.dimen.titlemenu_bottom_height);
		triangleOffset = (int) context.getResources().getDimension(R.dimen.titlemenu_trigle_position);
		listView = (ListView)findViewById(R.id.titleMenuListView);
		listView.setOnItemClickListener(itemClickListener);
		// The layout id passed here only satisfies ArrayAdapter, because getView inflates its row
		// layout itself.
		adapter = new MenuAdapter(getContext(), R.layout.title_menu_item);
		listView.setAdapter(adapter);
		setCanceledOnTouchOutside(true);
	}
	
	/**
	 * A zero anchorX leaves the menu centred, since the window gravity includes CENTER_HORIZONTAL
	 * and x is then an offset from the centre. A zero anchorY is replaced by topBarHeight in
	 * onCreate.
	 */
	private int anchorX = 0;
	private int anchorY = 0;
	
	public TitleMenu(Activity context, int anchorx, int anchory) {
		super(context, R.style.QQMusicDialogStyle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setOwnerActivity(context);
		setContentView(R.layout.title_menu);
		anchorX = anchorx;
		anchorY = anchory;
		itemHeight = (int) context.getResources().getDimension(R.dimen.titlemenu_item_height);
		dividerHeight = (int) context.getResources().getDimension(R.dimen.titlemenu_devider_height);
		topBarHeight = (int) context.getResources().getDimension(R.dimen.topbar_height);
		bottomHeight = (int) context.getResources().getDimension(R.dimen.titlemenu_bottom_height);
		triangleOffset = (int) context.getResources().getDimension(R.dimen.titlemenu_trigle_position);
		listView = (ListView)findViewById(R.id.titleMenuListView);
		listView.setOnItemClickListener(itemClickListener);
		adapter = new MenuAdapter(getContext(), R.layout.title_menu_item);
		listView.setAdapter(adapter);
		setCanceledOnTouchOutside(true);
	}
	
	private class MenuAdapter extends ArrayAdapter<TitleMenuItem>{

		private final LayoutInflater inflater;

		public MenuAdapter(Context context, int resource) {
			super(context, resource);
			inflater = LayoutInflater.from(context); 
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TitleMenuItem item = getItem(position);
			View view = convertView;
			if (view == null) 
				view = inflater.inflate(R.layout.title_menu_item, null);
			TextView div = (TextView) view.findViewById(R.id.title_menu_text);
			div.setText(item.title);
			// The tag is what itemClickListener reads back to find the clicked entry, so a row
			// without it would ignore taps.
			view.setTag(item);
			return view;
		}		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Tapping the left_space area closes the menu.
		findViewById(R.id.left_space).setOnClickListener( new View.OnClickListener() {

			public void onClick(View arg0) {
				dismiss();
			}
		});
		
		this.getWindow().getAttributes().gravity = Gravity.TOP;
		int mywidth = dividerHeight;
		mywidth += listView.getCount();
		mywidth += listView.getCount() * itemHeight;
		mywidth += topBarHeight;
		mywidth += bottomHeight;
		ScreenMetrics.getScreenWidth();
		((WindowManager)getContext().getSystemService("window")).getDefaultDisplay();
		// without a vertical anchor the menu opens right below the top bar
		int top = anchorY;
		if( top == 0 ){
			top = topBarHeight;
		}
		// Width 0 becomes WRAP_CONTENT, and the height is fixed at five rows whatever the item
		// count. For example, an itemHeight of 60 gives a 300 px window, and a longer list scrolls
		// inside it.
		setWindowPosition(anchorX, top, 0, itemHeight*5, 0);
	}
	
	/**
	 * A w or h of zero or below means WRAP_CONTENT. The gravity set here replaces the TOP-only
	 * gravity set earlier in onCreate.
	 */
	public void setWindowPosition(int x, int y, int w, int h, float bgDimAmount) {
		  WindowManager.LayoutParams lp = getWindow().getAttributes();
		  lp.x = x;
		  lp.y = y;
		  lp.width = (w > 0) ? w : WindowManager.LayoutParams.WRAP_CONTENT;
		  lp.height = (h > 0) ? h : WindowManager.LayoutParams.WRAP_CONTENT;
		  lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		  // The dim is always 0 here, whatever bgDimAmount is passed.
		  lp.dimAmount = 0.0f;
		  getWindow().setAttributes(lp);		  
	}
	
	/**
	 * Entries appear in the order they were added, and duplicates are kept. Each new entry starts
	 * enabled, and its listener must be non-null for a tap on it to work.
	 */
	public void addItem( int menuId, String title, Object tag, TitleMenuItemListener listener) {
		TitleMenuItem item = new TitleMenuItem();
		item.menuId = menuId;
		item.title = title;
		item.listener = listener;
		item.tag = tag;
		adapter.add(item);
	}
	
	public interface TitleMenuItemListener {
		public void onMenuItemClick(TitleMenuItem item);
	}
	
	private int itemHeight;
	private int dividerHeight;
	public int topBarHeight;
	private int bottomHeight;
	private int triangleOffset;
	
	/**
	 * Only code in this package can set title, listener and enabled, because those fields are
	 * package-private.
	 */
	public class TitleMenuItem {
		public int menuId;
		String title;
		TitleMenuItemListener listener;
		boolean enabled = true;
		public Object tag;
	}

	
	/**
	 * The entry's listener runs before dismiss. A disabled entry does nothing and leaves the menu
	 * open.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?>l, View v, int position, long id) {
			Object tag = v.getTag();
			if (tag != null && tag instanceof TitleMenuItem) {
				TitleMenuItem item = (TitleMenuItem) tag;
				if (item.enabled) {
					item.listener.onMenuItemClick(item);
					dismiss();
				}
			}
		}
	};
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	

}
