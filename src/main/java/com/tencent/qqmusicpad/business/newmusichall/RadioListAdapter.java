/*
 * Flattens radio categories into one list of rows, a title row followed by one row per station,
 * and marks each station as loading, playing or idle from the player service state. setDataList
 * builds the rows, getView builds or reuses a row view through ViewMapUtil holders and fills it,
 * and updateRadioState moves the playing mark later on. Station row clicks go to the listener
 * given to setOnClickRadioModleListener. clear drops the rows and releases the image manager,
 * after which getCount reports zero until new data is set.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import android.content.Context;
import android.os.RemoteException;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.image.ImageLoader;
import com.tencent.qqmusiccommon.util.CountFormatUtil;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.musichall.model.RadioCategory;
import com.tencent.qqmusicpad.business.musichall.model.RadioItem;
import com.tencent.qqmusicpad.common.imagenew.listview.ListViewImageManager;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerService;

import java.util.ArrayList;
import java.util.Iterator;

public class RadioListAdapter extends BaseAdapter {
    private static final String TAG = "RadioListAdapter";
    /**
     * Package-visible so both click listener classes can read it when a row is clicked; while
     * null, row clicks are ignored.
     */
    IOnClickRadioModleListener mClickRadioModleListener;
    private Context mContext;
    /**
     * RadioItemModle rows in display order; null until setDataList receives a non-null list, and
     * set back to null by clear.
     */
    private ArrayList mRadioItemModleList;
    private ListViewImageManager mListViewImageManager;

    /**
     * Throws NullPointerException when context or listViewImageManager is null; a null list is
     * accepted and leaves the adapter with zero rows.
     */
    public RadioListAdapter(Context context, ListViewImageManager listViewImageManager, ArrayList arrayList) {
        if (context == null || listViewImageManager == null) {
            throw new NullPointerException("function RadioListAdapter context and listViewImageManager cann't be null!!!");
        }
        this.mContext = context;
        setDataListAndNotify(arrayList);
        this.mListViewImageManager = listViewImageManager;
    }

    public void setOnClickRadioModleListener(IOnClickRadioModleListener iOnClickRadioModleListener) {
        this.mClickRadioModleListener = iOnClickRadioModleListener;
    }

    public void setDataListAndNotify(ArrayList arrayList) {
        setDataList(arrayList);
        // Invalidated rather than changed, so the attached list treats the old rows as no longer
        // valid.
        notifyDataSetInvalidated();
    }

    /**
     * Returns 0 when the player service is unavailable or the remote call fails; setDataList only
     * marks stations when this is 5.
     */
    private int getPlayListType() {
        if (!PlayerService.isServiceAvailable()) {
            return 0;
        }
        try {
            return PlayerService.sService.getPlayListType();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns -1 when the service is unavailable, the call fails or no list id is reported;
     * otherwise the id string is parsed as a long so it can be compared with RadioItem.id.
     */
    private long getPlayListId() {
        if (!PlayerService.isServiceAvailable()) {
            return -1;
        }
        try {
            String listId = PlayerService.sService.getPlayListId();
            return listId == null ? -1 : Long.parseLong(listId);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns 0 when the service is unavailable or the call fails; setDataList maps 1001 to the
     * loading state and any other value to playing.
     */
    private int getPlayState() {
        if (!PlayerService.isServiceAvailable()) {
            return 0;
        }
        try {
            return PlayerService.sService.getPlayState();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Gives rows whose station id equals j the state i and resets every other station row to 2.
     * For example, updateRadioState(42, 3) marks id 42 as playing and returns a previously playing
     * row to idle. Title rows have no mRadioItem and are skipped; before the first non-null
     * setDataList nothing happens.
     */
    public void updateRadioState(long j, int i) {
        if (this.mRadioItemModleList != null) {
            Iterator it = this.mRadioItemModleList.iterator();
            while (it.hasNext()) {
                RadioItemModle radioItemModle = (RadioItemModle) it.next();
                if (radioItemModle.mRadioItem != null) {
                    if (radioItemModle.mRadioItem.id == j) {
                        radioItemModle.mState = i;
                    } else {
                        radioItemModle.mState = 2;
                    }
                }
            }
            // Changed rather than invalidated because the rows stay the same and only their state
            // flags moved.
            notifyDataSetChanged();
        }
    }

    /**
     * A null argument keeps the current rows; otherwise the list is cleared and refilled in place.
     * The player's list type, list id and play state are read once before the loop and applied to
     * every station. The list view is not notified here; setDataListAndNotify does that.
     */
    public void setDataList(ArrayList arrayList) {
        int i;
        int i2;
        long j = -1;
        if (arrayList != null) {
            if (this.mRadioItemModleList == null) {
                this.mRadioItemModleList = new ArrayList();
            }
            this.mRadioItemModleList.clear();
            // Category counter; only the title of category 0 gets isFirstTitle, which hides its
            // top margin view in initView.
            int i3 = 0;
            int playListType = getPlayListType();
            long playListId = getPlayListId();
            int playState = getPlayState();
            Iterator it = arrayList.iterator();
            // The loop ends through the return once the categories run out; i, j and i2 carry the
            // three player values unchanged from one pass to the next.
            while (true) {
                int i4 = i3;
                j = playListId;
                i = playListType;
                i2 = playState;
                if (!it.hasNext()) {
                    return;
                }
                RadioCategory radioCategory = (RadioCategory) it.next();
                RadioItemModle radioItemModle = new RadioItemModle();
                radioItemModle.mType = 0;
                if (i4 == 0) {
                    radioItemModle.isFirstTitle = true;
                }
                radioItemModle.mTitle = radioCategory.title;
                radioItemModle.mColor = radioCategory.color;
                this.mRadioItemModleList.add(radioItemModle);
                // Each title row is followed directly by its own stations, so the rows run title,
                // stations, title, stations.
                Iterator it2 = radioCategory.items.iterator();
                while (it2.hasNext()) {
                    RadioItem radioItem = (RadioItem) it2.next();
                    RadioItemModle radioItemModle2 = new RadioItemModle();
                    radioItemModle2.mType = 1;
                    radioItemModle2.mRadioItem = radioItem;
                    // A station is marked only when the list type is 5 and the list id equals its
                    // id. For example, type 5, id 42 and play state 1001 give the row with id 42
                    // state 1; any other play state gives it 3, and every other row gets 2.
                    if (i != 5 || j != radioItem.id) {
                        radioItemModle2.mState = 2;
                    } else if (i2 == 1001) {
                        radioItemModle2.mState = 1;
                    } else {
                        radioItemModle2.mState = 3;
                    }
                    this.mRadioItemModleList.add(radioItemModle2);
                }
                i3 = i4 + 1;
                playListId = j;
                playListType = i;
                playState = i2;
            }
        }
    }

    @Override // android.widget.Adapter, android.widget.BaseAdapter
    public int getCount() {
        // Zero before any list is set and after clear.
        return this.mRadioItemModleList == null ? 0 : this.mRadioItemModleList.size();
    }

    @Override // android.widget.Adapter, android.widget.BaseAdapter
    public Object getItem(int i) {
        return this.mRadioItemModleList == null ? null : this.mRadioItemModleList.get(i);
    }

    @Override // android.widget.Adapter, android.widget.BaseAdapter
    public long getItemId(int i) {
        return i;
    }

    @Override // android.widget.Adapter, android.widget.BaseAdapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        RadioItemModle radioItemModle = (RadioItemModle) this.mRadioItemModleList.get(i);
        if (view == null || !isCanUse(view, radioItemModle, i)) {
            if (radioItemModle.mType == 0) {
                Pair viewMapping = ViewMapUtil.viewMapping(MusicHallItemTitleHolder.class);
                if (viewMapping != null) {
                    MusicHallItemTitleHolder musicHallItemTitleHolder = (MusicHallItemTitleHolder) viewMapping.first;
                    view = (View) viewMapping.second;
                    view.setTag(musicHallItemTitleHolder);
                    initView(musicHallItemTitleHolder, radioItemModle);
                    view.setOnClickListener(null);
                } else {
                    view = null;
                }
            } else {
                Pair viewMapping2 = ViewMapUtil.viewMapping(MusicHallRadioHolder.class);
                if (viewMapping2 != null) {
                    MusicHallRadioHolder musicHallRadioHolder2 = (MusicHallRadioHolder) viewMapping2.first;
                    view = (View) viewMapping2.second;
                    view.setTag(musicHallRadioHolder2);
                    initView(musicHallRadioHolder2, radioItemModle, i);
                    // A fresh listener per bind captures this row's model, so a click reports the
                    // station now shown.
                    view.setOnClickListener(new RadioItemClickListener(this, radioItemModle));
                } else {
                    view = null;
                }
            }
            if (view == null) {
                // This fallback view has no holder tag, so isCanUse rejects it later and the row
                // is rebuilt.
                view = LayoutInflater.from(this.mContext).inflate(R.layout.no_data, (ViewGroup) null);
            }
        }
        return view;
    }

    /**
     * Returns true, after rebinding, only when the tag holder matches the row: a
     * MusicHallItemTitleHolder for type 0 or a MusicHallRadioHolder for type 1. A title view
     * offered for a station row, or the reverse, returns false and getView builds a new view.
     */
    private boolean isCanUse(View view, RadioItemModle radioItemModle, int i) {
        if ((view.getTag() instanceof MusicHallItemTitleHolder) && radioItemModle.mType == 0) {
            initView((MusicHallItemTitleHolder) view.getTag(), radioItemModle);
            view.setOnClickListener(null);
            return true;
        } else if (!(view.getTag() instanceof MusicHallRadioHolder) || radioItemModle.mType != 1) {
            return false;
        } else {
            initView((MusicHallRadioHolder) view.getTag(), radioItemModle, i);
            // Replaces the listener left by the view's previous row; without it a click on the
            // recycled view would report the old station.
            view.setOnClickListener(new RadioItemReuseClickListener(this, radioItemModle));
            return true;
        }
    }

    /**
     * Paints the category colour and title; the first title hides mMarginTopView and every later
     * title shows it, so a recycled view never keeps the other setting.
     */
    private void initView(MusicHallItemTitleHolder musicHallItemTitleHolder, RadioItemModle radioItemModle) {
        musicHallItemTitleHolder.mFlagView.setBackgroundColor(radioItemModle.mColor);
        musicHallItemTitleHolder.mTitleText.setText(radioItemModle.mTitle);
        musicHallItemTitleHolder.mBottomLine.setVisibility(View.VISIBLE);
        if (radioItemModle.isFirstTitle) {
            musicHallItemTitleHolder.mMarginTopView.setVisibility(View.GONE);
        } else {
            musicHallItemTitleHolder.mMarginTopView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the name, the formatted listener count with a localized suffix, and the cover. mState
     * picks the indicator: 1 shows the progress bar instead of the flag, 2 the idle flag icon, 3
     * the playing flag icon; any other value leaves both views as they were.
     */
    private void initView(MusicHallRadioHolder musicHallRadioHolder, RadioItemModle radioItemModle, int i) {
        musicHallRadioHolder.mRadioRankName.setText(radioItemModle.mRadioItem.name);
        musicHallRadioHolder.mRadioRankListeners.setText(CountFormatUtil.formatCount(radioItemModle.mRadioItem.listenerCount, this.mContext) + this.mContext.getString(R.string.listener_count_text));
        String str = radioItemModle.mRadioItem.picUrl;
        switch (radioItemModle.mState) {
            case 1:
                musicHallRadioHolder.mRadioFlag.setVisibility(View.GONE);
                musicHallRadioHolder.mRadioProgress.setVisibility(View.VISIBLE);
                break;
            case 2:
                musicHallRadioHolder.mRadioFlag.setVisibility(View.VISIBLE);
                musicHallRadioHolder.mRadioProgress.setVisibility(View.GONE);
                musicHallRadioHolder.mRadioFlag.setImageResource(R.drawable.icon_radio_flag);
                break;
            case 3:
                musicHallRadioHolder.mRadioFlag.setVisibility(View.VISIBLE);
                musicHallRadioHolder.mRadioProgress.setVisibility(View.GONE);
                musicHallRadioHolder.mRadioFlag.setImageResource(R.drawable.icon_radio_playing_flag);
                break;
        }
        ((ImageLoader) AppContainer.getInstance(2)).loadImage(str, musicHallRadioHolder.mRadioRankImage);
    }

    /**
     * Empties and drops the row list, then cancels, recycles and drops the image manager; each
     * step is skipped when its field is already null, so a second call does nothing. The list view
     * is not notified.
     */
    public void clear() {
        if (this.mRadioItemModleList != null) {
            if (!this.mRadioItemModleList.isEmpty()) {
                this.mRadioItemModleList.clear();
            }
            this.mRadioItemModleList = null;
        }
        if (this.mListViewImageManager != null) {
            this.mListViewImageManager.cancelAll();
            this.mListViewImageManager.recycle();
            this.mListViewImageManager = null;
        }
    }
}
