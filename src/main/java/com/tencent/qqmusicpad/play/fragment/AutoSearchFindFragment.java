/*
 * Shows a search suggestion list built from search history and from smart-search responses for the
 * current keyword. OnlineSearchManager messages arrive on mSearchKeyHandler, which stores the
 * keyword in key and acts on the code: 1 lists history and starts a ContentListLoader against the
 * smart-search URL, 3 lists only history, 2 syncs the edit text, and 24 hides the list. The loader
 * reports back through mDefaultTransHandler, whose code 2 rebuilds the adapter rows via
 * refreshAutoSong. Tapping a row calls keySearch, which forwards the key to autoSeachDelegate.
 * createView registers mSearchKeyHandler with the manager and clearView removes it again.
 */
package com.tencent.qqmusicpad.play.fragment;

import android.text.TextUtils;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.AppConfig;
import com.tencent.qqmusiccommon.appconfig.ServerUrls;
import com.tencent.qqmusiccommon.util.Base64Util;
import com.tencent.qqmusiccommon.util.parser.Response;
import com.tencent.qqmusicpad.Check2GStateObserver;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.OnlineSearchManager;
import com.tencent.qqmusicpad.business.online.data.SmartDirectItem;
import com.tencent.qqmusicpad.business.online.response.SearchKeyInfo;
import com.tencent.qqmusicpad.business.online.response.SmartSearchInfo;
import com.tencent.qqmusicpad.business.online.pageelement.PageElementSearchKeyItem;
import com.tencent.qqmusicpad.business.online.pageelement.PageElementSearchKeyItemSmartDirect;
import com.tencent.qqmusicpad.fragment.BaseFragment;
import com.tencent.qqmusicpad.fragment.loader.ContentListLoader;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;

import java.util.ArrayList;
import java.util.Vector;

public class AutoSearchFindFragment extends BaseFragment implements PageElementSearchKeyItem.KeySearchAction
{
    /**
     * Receives the keyword of a tapped suggestion row; keySearch is the only caller shown.
     */
    public static interface IAutoSeachDelegate
    {
        public void autoSearch(String key);
    }

    public static final String TAG = "AutoSearchFindFragment";


    /**
     * Set by the owner; while it is null, tapping a row does nothing.
     */
    public IAutoSeachDelegate autoSeachDelegate;
    public View mSearchView = null;
    private RelativeLayout mEditCenterLayout = null;
    private TextView mEditTextView = null;
    private InputMethodManager mInputMethodManager = null;

    private EditText searchTextView = null;
    private ImageButton searchTextButtonView = null;
    private ImageButton searchVoiceButtonView = null;
    private View searchVoiceClearnButtonContainer = null;

    private TextView.OnEditorActionListener searchActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            return false;
        }
    };

    /**
     * Read and cleared by onContentChange: while true, one call with a non-empty key neither
     * starts a smart search nor resets, and the flag then returns to false.
     */
    public boolean MAN_MADE_SEARCH = false;




    /**
     * Binds the search bar widgets found inside mSearchView, so mSearchView must be set before
     * this runs. A non-null key is put in the field with the cursor at its end and passed to the
     * search button listener. Afterwards the buttons are set for the current text, and the field
     * takes focus, which schedules the keyboard change.
     */
    private void initSearchBar(String key) {
        searchTextView = (EditText) mSearchView.findViewById(R.id.searchItem);
        searchTextButtonView = (ImageButton) mSearchView.findViewById(R.id.searchIcon);
        searchVoiceButtonView = (ImageButton) mSearchView.findViewById(R.id.voiceSearchIcon);
        searchVoiceClearnButtonContainer = mSearchView.findViewById(R.id.clearBtnContainer);
        searchTextButtonView.setOnClickListener(mSearchButtonListener);
        searchTextView.setImeActionLabel("搜索", EditorInfo.IME_ACTION_SEARCH);
        searchTextView.setOnEditorActionListener(searchActionListener);
        if(key!=null)
        {
        	  searchTextView.setText(key);
        	  searchTextView.setSelection(key.length());
        	  mSearchButtonListener.onClick(searchTextView);
        }
        searchTextView.setHint(R.string.online_message_search_hint);

        searchTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        searchTextView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();

                return false;
            }
        });

        searchTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        // Replaces the editor listener set earlier on the same field; both return false, so the
        // IME action is not consumed here.
        searchTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                return false;
            }
        });

        searchTextView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        String query = searchTextView.getText().toString();

        initSearchButtons();

        searchTextView.setFocusable(true);
        searchTextView.setFocusableInTouchMode(true);
        searchTextView.requestFocus();

        // Passes the focus state actually reached, since requestFocus is not guaranteed to grant
        // it.
        this.onEditTextFocusChange(searchTextView.isFocused());
    }

    /**
     * 监控输入内容
     * 
     * @param key
     */
    public void onContentChange(String key) {

        // The list is made visible on every call. A non-empty key becomes the shared search key
        // and goes to searchSmart unless MAN_MADE_SEARCH is set; a null or empty key clears the
        // shared key and resets the search. For example "ab" with the flag false starts a smart
        // search, while "ab" with the flag true does neither. Any exception is swallowed.
        try {

        	 initSmartAndHistory();
            if (!TextUtils.isEmpty(key) && !MAN_MADE_SEARCH) {
                OnlineSearchManager.searchKey = key;
                OnlineSearchManager.getInstance().searchSmart(key);
            } else if ((TextUtils.isEmpty(key) || !MAN_MADE_SEARCH) && (key == null || key.length() < 1)) {
                OnlineSearchManager.searchKey = "";
                OnlineSearchManager.getInstance().resetSearch();

               
            }
            // Cleared on every pass, so the flag suppresses at most one call.
            MAN_MADE_SEARCH = false;

        } catch (Exception e) {
        }

    }
    
    /**
     * Only ever makes the list visible; code 24 of mSearchKeyHandler is what hides it.
     */
    public void initSmartAndHistory()
    {
        if (mListView != null && mListView.getVisibility() != View.VISIBLE) {
            mListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs 100 ms later on a Handler bound to the calling thread's looper. With focus it toggles
     * the soft keyboard, which opens or closes it depending on its current state; without focus it
     * hides it using the field's window token.
     */
    private void onEditTextFocusChange(final boolean hasFocus) {

        // Show or hide the soft keyboard after a short delay
        Handler han = new Handler();
        han.postDelayed(new Runnable() {

            @Override
            public void run() {

                InputMethodManager imm = (InputMethodManager) searchTextView.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

                if (hasFocus)
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                else
                    imm.hideSoftInputFromWindow(searchTextView.getWindowToken(), 0);
            }
        }, 100);

    }

    /**
     * With text, the search and clear buttons show and the voice button turns invisible while
     * keeping its space; with empty or null text, the search button is gone, the clear container
     * is invisible and the voice button shows. The guard returns early before initSearchBar has
     * bound the views.
     */
    private void initSearchButtons() {

        if (searchVoiceButtonView == null || searchTextView == null) {
            return;
        }
    
        Editable editable = searchTextView.getText();
        String key = "";
        if (editable != null)
            key= editable.toString();

        if (!TextUtils.isEmpty(key)) {
            searchTextButtonView.setVisibility(View.VISIBLE);
            searchVoiceButtonView.setVisibility(View.INVISIBLE);
            searchVoiceClearnButtonContainer.setVisibility(View.VISIBLE);
        }
        else {
            searchTextButtonView.setVisibility(View.GONE);
            searchVoiceClearnButtonContainer.setVisibility(View.INVISIBLE);
            searchVoiceButtonView.setVisibility(View.VISIBLE);
        }

    }


  
    
    /*
     * 更新相关项目
     */
    private void refreshAutoSong()
    {
        // Rebuilds autoAdapter.result from the loader's responses, each cast to SmartSearchInfo.
        // For each non-null response the rows are cleared and refilled with smart-direct items,
        // then smart keys, then history, so with several responses only the last non-null one's
        // rows remain. For example 2 smart-direct entries, 3 smart keys and 4 history entries give
        // 9 rows in that order. An empty or null response list leaves the rows untouched.
        try {
         	 Log.e("fly", "refreshAutoSong");

            ArrayList<Response> result = mContentList.getResponses();
            if (result != null && result.size() > 0)
            {
            	autoAdapter.result.clear();
                for (int i = 0; i < result.size(); i++) {

                    SmartSearchInfo info = (SmartSearchInfo) result.get(i);

                    if (info == null)
                        continue;

                    /**
                     * smartdirect
                     */
                    Vector<String> smartdirectlist = info.getSmartDirectList();

                    // A missing list counts as empty, so the loop below adds nothing.
                    if (smartdirectlist == null)
                        smartdirectlist = new Vector<String>();

                    PageElementSearchKeyItemSmartDirect smartItem = null;
                    autoAdapter.result.clear();

                    
                    for (int idx = 0; idx < smartdirectlist.size(); idx++)
                    {

                        if (smartdirectlist.get(idx) == null)
                            continue;

                        SmartDirectItem indexitem = new SmartDirectItem();

                        // Each non-null string is parsed into its own item before being wrapped as
                        // a row.
                        indexitem.parse(smartdirectlist.get(idx));

                        smartItem = new PageElementSearchKeyItemSmartDirect(
                                80, indexitem, getActivity());
                        autoAdapter.result.add(smartItem);


                    }

                    /**
                     * smart
                     */
                    Vector<String> smartlist = info.getSmartList();

                    if (smartlist == null)
                        smartlist = new Vector<String>();
                    for (int idx = 0; idx < smartlist.size(); idx++) {

                        if (smartlist.get(idx) == null)
                            continue;

                        SearchKeyInfo indexitem = new SearchKeyInfo();

                        indexitem.parse(smartlist.get(idx));

                        // Smart keys become rows that call back keySearch; only the first one gets
                        // showSmartIcons.
                        PageElementSearchKeyItem item = new PageElementSearchKeyItem(
                                23, indexitem.getKey(), getActivity());
                        item.setKeySearchAction(this);
                        if (idx == 0)
                        {
                           item.showSmartIcons = true;
                        }

                         autoAdapter.result.add(item);

                    }
                    // History rows follow the suggestions. The divider test uses the full list
                    // size, so a null last entry leaves no row with the bottom divider.
                    ArrayList<String> historyList = AppConfig.getInstance().getSearchHistory();
                    for (int idx = 0; idx < historyList.size(); idx++) {

                        if (historyList.get(idx) == null)
                            continue;

                        PageElementSearchKeyItem item = new PageElementSearchKeyItem(24,
                            historyList.get(idx), getActivity());
                        item.setKeySearchAction(this);
                        if (idx == historyList.size() - 1)
                            item.showBottomDivider = true;

                        autoAdapter.result.add(item);

                    }
                    
                    autoAdapter.notifyDataSetChanged();
                }
                // Also fires after the loop, so the view refreshes even when every response was
                // null and the rows were only cleared.
                autoAdapter.notifyDataSetChanged();

                

            }
           
        }
        catch(Exception e)
        {
            // Exceptions, including a response that is not a SmartSearchInfo, are logged and the
            // current rows are kept.
            MLog.e(TAG,e);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search, container, false);   
        
        // Undone in clearView, which removes the same handler.
        OnlineSearchManager.getInstance().addSearchKeyHandler(mSearchKeyHandler);
		  
        mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mListView = (ListView) view.findViewById(R.id.musicList);
        autoAdapter = new AutoAdapter(getActivity());
        if (mListView != null) {
            mListView.setHeaderDividersEnabled(true);
            mListView.setDivider(null);
         

        }
        
        mListView.setAdapter(autoAdapter);
        // With key still null this shows the list and resets the shared search.
        this.onContentChange(key);
        
        return view;
    }

    @Override
    protected void initData(Bundle data) {

    }

    @Override
    public void onEnterAnimationEnd(Animation animation) {

    }

    @Override
    protected void stop() {

    }

    @Override
    protected void start() {

    }

    @Override
    public void onCheck2GState(Check2GStateObserver observer) {

    }

    @Override
    public void clear() {

    }

    @Override
    protected void pause() {

    }

    @Override
    protected void resume() {
        // Each resume clears the shared search key and resets the manager's search, dropping the
        // previous query.
        OnlineSearchManager.searchKey = "";
        OnlineSearchManager.getInstance().resetSearch();
        
        MLog.d("zxg@@@@@", "AutoSearchFindFragment resume");

    }

    @Override
    public int getFromID() {

        return 0;
    }

    @Override
    public void clearView() {

        OnlineSearchManager.getInstance().removeSearchKeyHandler(mSearchKeyHandler);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
        // Becoming visible replays the last key received by mSearchKeyHandler through
        // onContentChange.
        if (!hidden) {
            this.onContentChange(key);
        }

    }

    protected ListView mListView = null;
    private View.OnClickListener mSearchButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	
        }
    };
    
    /**
     * Shared by both handlers and refreshAutoSong; its result list is cleared and refilled in
     * place.
     */
    AutoAdapter autoAdapter;
    /**
     * Replaced with a new loader on each code 1 message, then read by mDefaultTransHandler and
     * refreshAutoSong.
     */
    ContentListLoader mContentList;
    

    /**
     * Receives loader state messages; only code 2 acts, refreshing the rows when the loader holds
     * at least one response, while the other codes are only logged.
     */
    protected Handler mDefaultTransHandler = new Handler() {
        /*
         * @func:处理Handler消息
         */
        @Override
        public void handleMessage(android.os.Message msg) {
            try {
                switch (msg.what) {
                    case 0: {
                    	 Log.e("fly", "PROTOCOL_HANDLERSTATE_STATE_CHANGED");
                    }
                        break;
                    case 1: {
                    	 Log.e("fly", "PROTOCOL_HANDLERSTATE_ADDLEAF");
                    }
                        break;
                    case 2: {
                    	 Log.e("fly", "PROTOCOL_HANDLERSTATE_REBUILD");
                         if (mContentList.getResponses().size() > 0) {

                        	 refreshAutoSong();
                         }

                     }
                         break;
                    case 3: {
                    	 Log.e("fly", "PROTOCOL_HANDLERSTATE_RELOAD_ERROR");
                    }
                        break;
                    case 4: {
                    	 Log.e("fly", "PROTOCOL_HANDLERSTATE_LOAD_NEXTLEAF_ERROR");
                    }
                        break;
                    default: {
                        break;
                    }
                }
            } catch (Exception e) {
                MLog.e("fly", e);
            }

        };
    };

    /**
     * Last keyword received; written from msg.obj by every message, whatever its code, including
     * null.
     */
    public String key;
    
    public Handler mSearchKeyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
            	// Assigned before the switch, so codes 24 and unknown codes overwrite key too; an
            	// obj that is not a String throws and the catch logs it.
            	key = (String) msg.obj;


                switch (msg.what) {
                    case 1: {
                        
                    	  // Code 1 stops unless the player service is connected and the key has
                    	  // non-blank text, so a key of only spaces is dropped.
                    	  if(!PlayerServiceClient.getInstance().isServiceConnected())
                          	return;
                    	  
                    	  if(key==null||key.trim().length()==0)
                          	return;
                    	  
                    	// History is shown at once so the list has rows while the smart query
                    	// loads.
                    	autoAdapter.result.clear();

                        // 历史搜索关键字
                        ArrayList<String> historyList = AppConfig.getInstance().getSearchHistory();
                        for (int idx = 0; idx < historyList.size(); idx++) {

                            String data = historyList.get(idx);

                            if (data == null)
                                continue;

                            PageElementSearchKeyItem item = new PageElementSearchKeyItem(24,
                                data, getActivity());
                            item.setKeySearchAction(AutoSearchFindFragment.this);
                            if (idx == historyList.size() - 1)
                                item.showBottomDivider = true;

                            autoAdapter.result.add(item);

                        }
                        autoAdapter.notifyDataSetChanged();
                        
                        // The trimmed key is the query, so " love " is sent as "love"; results
                        // come back to mDefaultTransHandler.
                        mContentList = new ContentListLoader(AutoSearchFindFragment.this.getActivity(), mDefaultTransHandler,ServerUrls.SMART_SEARCH.getUrl(), key.toString().trim());
                        mContentList.startLoad();
                        
                    }

                        break;
                    case 2: {

                        if (msg.obj != null) {

                            String keyword = (String) msg.obj;
                            String currentkeyword = searchTextView.getText().toString();
                            // The field changes only when the text differs ignoring case, so "Abc"
                            // over "abc" keeps the current text.
                            if (keyword != null && !keyword.equalsIgnoreCase(currentkeyword))
                                searchTextView.setText(keyword);
                        }

                    }

                        break;
                    case 3: {

                             // Code 3 rebuilds the rows from history alone, without the service
                             // and key checks of code 1.
                             autoAdapter.result.clear();

                            // 历史搜索关键字
                            ArrayList<String> historyList = AppConfig.getInstance().getSearchHistory();
                            for (int idx = 0; idx < historyList.size(); idx++) {

                                String data = historyList.get(idx);

                                if (data == null)
                                    continue;

                                PageElementSearchKeyItem item = new PageElementSearchKeyItem(24,
                                    data, getActivity());
                                item.setKeySearchAction(AutoSearchFindFragment.this);
                                if (idx == historyList.size() - 1)
                                    item.showBottomDivider = true;

                                autoAdapter.result.add(item);

                            }
                            autoAdapter.notifyDataSetChanged();
                            
                        }

                        break;
                    case 24: {
                        // Drops pending codes 1 to 4 so a queued message cannot refill the list
                        // after it is hidden.
                        mSearchKeyHandler.removeMessages(1);
                        mSearchKeyHandler.removeMessages(2);
                        mSearchKeyHandler.removeMessages(3);
                        mSearchKeyHandler.removeMessages(4);

                        if (mListView != null && mListView.getVisibility() != View.GONE)
                            mListView.setVisibility(View.GONE);

                    }
                        break;
                    default: {

                    }
                        break;
                }

            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
    };

	/**
	 * Called by the rows this fragment builds; isFrom is ignored and only the key is forwarded.
	 */
	@Override
	public void keySearch(String key,boolean isFrom) {
		if(autoSeachDelegate!=null){
			autoSeachDelegate.autoSearch(key);
		}
		
	}
}
