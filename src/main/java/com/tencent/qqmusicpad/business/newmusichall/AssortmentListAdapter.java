/*
 * Flattens a list of music-hall categories into display rows and binds each row to one of several
 * grid layouts for an Android list. setDataList turns each category into an optional title row
 * followed by rows of up to five images, four images or four names, then appends a trailing blank
 * row. getView picks a holder layout by the row's mType and reuses a recycled view only when its
 * tag holder matches that type. Cell sizes are computed once in the constructor from the screen
 * width and applied to every image row each time it is bound. Clicks on any cell go through the
 * shared listener field, and clear() drops the rows and releases the image manager.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.image.ImageLoader;
import com.tencent.qqmusiccommon.util.MLog;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.musichall.model.AssortmentCategory;
import com.tencent.qqmusicpad.business.musichall.model.AssortmentItem;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.common.imagenew.listview.ListViewImageManager;

import java.util.ArrayList;

/**
 * Rows live only as AssortmentItemModle values in mAssortmentItemModleList, so getCount, getItem
 * and getView all index that one list and agree on positions; item ids are simply the positions.
 */
@SuppressLint("NewApi")
public class AssortmentListAdapter extends BaseAdapter
{
  private static final String TAG = "AssortmentListAdapter";
  private Context mContext;
  /**
   * Flat row list built by setDataList. It is null until a non-null category list arrives and null
   * again after clear(), and in both cases getCount reports 0.
   */
  private ArrayList<AssortmentItemModle> mAssortmentItemModleList;
  private ListViewImageManager mListViewImageManager;
  /**
   * Every cell listener reads this field at click time, so it may be set or replaced after rows
   * are bound; while it is null, clicks do nothing.
   */
  IOnClickAssortmentModleListener mClickAssortmentModleListener;
  /**
   * These are starting values only; the constructor overwrites all four from the display width
   * before any row is bound.
   */
  private int mImageWidth = 201;
  private int mImageHeight = 201;
  private int mBigImageWidth = 201;
  private int mBigImageHeight = 201;

  /**
   * Needs a non-null context and image manager, otherwise it throws NullPointerException before
   * any field is set. A null category list is accepted and leaves the adapter with no rows.
   */
  public AssortmentListAdapter(Context context, ListViewImageManager listViewImageManager, ArrayList<AssortmentCategory> list)
  {
    if ((context == null) || (listViewImageManager == null))
    {
      throw new NullPointerException("function RecommendListAdapter context and listViewImageManager cann't be null!!!");
    }
    this.mContext = context;
    setDataListAndNotify(list);
    this.mListViewImageManager = listViewImageManager;
    int width;
    // Display.getSize exists only from HONEYCOMB_MR2 on, so older releases fall back to getWidth;
    // both give the width in pixels.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2)
    {
      width = SystemService.sWindowsManager.getDefaultDisplay().getWidth();
    }
    else
    {
      Point point = new Point();
      SystemService.sWindowsManager.getDefaultDisplay().getSize(point);
      width = point.x;
    }
    MLog.d("AssortmentListAdapter", "tempWidth is:" + width
        + " and context.getResources().getDimension(R.dimen.list_item_margin_horizontal) is:"
        + context.getResources().getDimension(R.dimen.list_item_margin_horizontal)
        + " and context.getResources().getDimension(R.dimen.list_margin_center_for_musichalls_grid)) is:"
        + context.getResources().getDimension(R.dimen.list_margin_center_for_musichalls_grid));
    // four images per row, separated by three gaps, inside the horizontal margins
    this.mImageWidth = ((int)(width - context.getResources().getDimension(R.dimen.list_item_margin_horizontal) * 2.0F - context.getResources().getDimension(2131427466) * 3.0F) / 4);
    // The float result is cast to int before the integer division by 4. With a width of 1200 and
    // dimension values 20 and 10, (1200 - 40 - 30) = 1130, and 1130 / 4 = 282; the cells are
    // square.
    this.mImageHeight = this.mImageWidth;
    // The big cell spans two small cells plus one gap, so with the numbers above it is 282 * 2 +
    // 10 = 574 on each side; initHodlerParams gives the same value as the height of the side
    // columns.
    this.mBigImageWidth = ((int)(this.mImageWidth * 2 + context.getResources().getDimension(2131427466)));
    this.mBigImageHeight = this.mBigImageWidth;
    MLog.d("AssortmentListAdapter", "mImageWidth : " + this.mImageWidth + " || mImageHeight :" + this.mImageHeight);
  }

  public void setOnClickAssortmentModleListener(IOnClickAssortmentModleListener listener)
  {
    this.mClickAssortmentModleListener = listener;
  }

  /**
   * Rebuilds the rows and then invalidates, so a list showing this adapter queries everything
   * again. It invalidates even when list is null and nothing changed.
   */
  public void setDataListAndNotify(ArrayList<AssortmentCategory> list)
  {
    setDataList(list);
    notifyDataSetInvalidated();
  }

  /**
   * A null list does nothing and keeps the previous rows. Otherwise the row list is reused and
   * cleared, then refilled category by category in input order, and one blank type-4 row always
   * closes it, so even an empty category list yields exactly one row.
   */
  public void setDataList(ArrayList<AssortmentCategory> list)
  {
    if (list != null)
    {
      // The row list is created lazily here, which is also how it comes back after clear().
      if (this.mAssortmentItemModleList == null)
        this.mAssortmentItemModleList = new ArrayList<AssortmentItemModle>();
      this.mAssortmentItemModleList.clear();
      for (AssortmentCategory category : list)
      {
        // Only type-0 categories get a title row, carrying the category's title and colour; other
        // types start directly with their item rows.
        if (category.type == 0)
        {
          AssortmentItemModle titleModle = new AssortmentItemModle();
          titleModle.mType = 0;
          titleModle.mTitle = category.title;
          titleModle.mColor = category.color;
          this.mAssortmentItemModleList.add(titleModle);
        }
        // type 1 starts with one row of five images, the rest is split into rows of four
        int headRowCount = 0;
        int restCount = 0;
        // A type-1 category with no items gets no rows at all, because both counts stay 0.
        if (category.type == 1)
        {
          if (!category.items.isEmpty())
            headRowCount = 1;
          // With one to five items a type-1 category produces just its head row, because the
          // remainder stays 0.
          if (category.items.size() > 5)
            restCount = category.items.size() - 5;
        }
        else
        {
          // Every type other than 1, including 0, is laid out as rows of four names starting at
          // item 0.
          restCount = category.items.size();
        }
        // A type-1 category of 14 items gives headRowCount 1 and restCount 9, so rowCount = 1 + 9
        // / 4 + 1 = 4. A type-0 category of 6 items gives 0 + 1 + 1 = 2 rows, and one with no
        // items gives 0 rows, so only its title shows.
        int rowCount = headRowCount + restCount / 4;
        if (restCount % 4 > 0)
          rowCount++;
        // Each row gets a fresh model, so unused slots stay null; the binders rely on those nulls
        // to hide cells.
        for (int row = 0; row < rowCount; row++)
        {
          AssortmentItemModle modle = new AssortmentItemModle();
          int offset;
          int group;
          if (category.type == 1)
          {
            // The head row takes items 0 to 4 into the five slots, or fewer if the category is
            // short, and the continue skips the four-item loop below.
            if (row == 0)
            {
              modle.mType = 1;
              for (int k = 0; (k < 5) && (k < category.items.size()); k++)
              {
                if (k == 0)
                  modle.mAssortmentItem1 = category.items.get(k);
                else if (k == 1)
                  modle.mAssortmentItem2 = category.items.get(k);
                else if (k == 2)
                  modle.mAssortmentItem3 = category.items.get(k);
                else if (k == 3)
                  modle.mAssortmentItem4 = category.items.get(k);
                else
                  modle.mAssortmentItem5 = category.items.get(k);
              }
              this.mAssortmentItemModleList.add(modle);
              continue;
            }
            // Later type-1 rows are four-image rows whose indices start after the five head items,
            // so row r reads items from 5 + 4 * (r - 1) on.
            modle.mType = 2;
            offset = 5;
            group = row - 1;
          }
          else
          {
            // Name rows read items from 4 * row on, with no head offset.
            modle.mType = 3;
            group = row;
            offset = 0;
          }
          // The bound check stops at the end of the items, so a last row can hold one to three
          // items: with 14 items, row 3 of a type-1 category starts at 5 + 8 = 13 and takes only
          // item 13. Because rowCount counts only rows that reach at least one item, slot 1 is
          // never null in a row built here.
          for (int k = 0; (k < 4) && (group * 4 + offset + k < category.items.size()); k++)
          {
            if (k == 0)
              modle.mAssortmentItem1 = category.items.get(group * 4 + offset + k);
            else if (k == 1)
              modle.mAssortmentItem2 = category.items.get(group * 4 + offset + k);
            else if (k == 2)
              modle.mAssortmentItem3 = category.items.get(group * 4 + offset + k);
            else
              modle.mAssortmentItem4 = category.items.get(group * 4 + offset + k);
          }
          this.mAssortmentItemModleList.add(modle);
        }
      }
      // The blank row is appended after every category; getView binds no data and no click
      // handling to it.
      AssortmentItemModle nullModle = new AssortmentItemModle();
      nullModle.mType = 4;
      this.mAssortmentItemModleList.add(nullModle);
    }
  }

  @Override
  public int getCount()
  {
    if (this.mAssortmentItemModleList == null)
      return 0;
    return this.mAssortmentItemModleList.size();
  }

  /**
   * The position is not range-checked, so ArrayList.get throws for an index outside 0 to
   * getCount() - 1 unless the list is null.
   */
  @Override
  public Object getItem(int position)
  {
    if (this.mAssortmentItemModleList == null)
      return null;
    return this.mAssortmentItemModleList.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  /**
   * A recycled view is kept only when isCanUse finds that its tag holder matches the row's type,
   * and that call already rebinds it. Otherwise a new view is built from the holder class for that
   * type and tagged with its holder so it can be recognised when it is recycled later. It is then
   * sized and bound.
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    AssortmentItemModle modle = this.mAssortmentItemModleList.get(position);
    if ((convertView == null) || (!isCanUse(convertView, modle, position)))
    {
      switch (modle.mType)
      {
      case 0:
      {
        // viewMapping yields the holder as first and the inflated view as second; a null result
        // leaves convertView null so the fallback layout below is used.
        Pair pair = ViewMapUtil.viewMapping(MusicHallItemTitleHolder.class);
        if (pair != null)
        {
          MusicHallItemTitleHolder holder = (MusicHallItemTitleHolder)pair.first;
          View view = (View)pair.second;
          view.setTag(holder);
          initView(holder, modle);
          convertView = view;
          break;
        }
        convertView = null;
        break;
      }
      case 1:
      {
        Pair pair = ViewMapUtil.viewMapping(AssortmentBigImgHolder.class);
        if (pair != null)
        {
          AssortmentBigImgHolder holder = (AssortmentBigImgHolder)pair.first;
          View view = (View)pair.second;
          view.setTag(holder);
          // Sizes are applied before binding on both the new and the recycled path, so every image
          // row uses the screen-derived sizes rather than the layout's own.
          initHodlerParams(holder);
          initView(holder, modle, position);
          convertView = view;
          break;
        }
        convertView = null;
        break;
      }
      case 2:
      {
        Pair pair = ViewMapUtil.viewMapping(AssortmentSmallImgHolder.class);
        if (pair != null)
        {
          AssortmentSmallImgHolder holder = (AssortmentSmallImgHolder)pair.first;
          View view = (View)pair.second;
          view.setTag(holder);
          initHodlerParams(holder);
          initView(holder, modle, position);
          convertView = view;
          break;
        }
        convertView = null;
        break;
      }
      case 3:
      {
        Pair pair = ViewMapUtil.viewMapping(AssortmentTextHolder.class);
        if (pair != null)
        {
          AssortmentTextHolder holder = (AssortmentTextHolder)pair.first;
          View view = (View)pair.second;
          view.setTag(holder);
          initView(holder, modle, position);
          convertView = view;
          break;
        }
        convertView = null;
        break;
      }
      case 4:
      {
        // The trailing blank row only needs its layout and holder tag; nothing is bound.
        Pair pair = ViewMapUtil.viewMapping(RecommendListAdapter.RecommendNullTitleHolder.class);
        if (pair != null)
        {
          RecommendListAdapter.RecommendNullTitleHolder holder = (RecommendListAdapter.RecommendNullTitleHolder)pair.first;
          View view = (View)pair.second;
          view.setTag(holder);
          convertView = view;
          break;
        }
        convertView = null;
        break;
      }
      default:
        // setDataList only produces types 0 to 4, but a row of any other type still gets the
        // fallback layout instead of a null view.
        convertView = LayoutInflater.from(this.mContext).inflate(2130903256, null);
        break;
      }
      // Catches the cases where viewMapping returned null, so getView never returns null.
      if (convertView == null)
        convertView = LayoutInflater.from(this.mContext).inflate(2130903256, null);
    }
    return convertView;
  }

  /**
   * Checks and binds in one step. When the tag's holder class matches the row type, it resizes and
   * fills the recycled view before returning true, so callers must not bind again. Blank rows need
   * only the class match. A mismatched or untagged view returns false and is left as it was, and
   * getView then builds a new one.
   */
  private boolean isCanUse(View view, AssortmentItemModle modle, int position)
  {
    boolean canUse;
    if ((view.getTag() instanceof MusicHallItemTitleHolder) && (modle.mType == 0))
    {
      initView((MusicHallItemTitleHolder)view.getTag(), modle);
      canUse = true;
    }
    else if ((view.getTag() instanceof AssortmentBigImgHolder) && (modle.mType == 1))
    {
      initHodlerParams((AssortmentBigImgHolder)view.getTag());
      initView((AssortmentBigImgHolder)view.getTag(), modle, position);
      canUse = true;
    }
    else if ((view.getTag() instanceof AssortmentSmallImgHolder) && (modle.mType == 2))
    {
      initHodlerParams((AssortmentSmallImgHolder)view.getTag());
      initView((AssortmentSmallImgHolder)view.getTag(), modle, position);
      canUse = true;
    }
    else if ((view.getTag() instanceof AssortmentTextHolder) && (modle.mType == 3))
    {
      initView((AssortmentTextHolder)view.getTag(), modle, position);
      canUse = true;
    }
    else
    {
      canUse = (view.getTag() instanceof RecommendListAdapter.RecommendNullTitleHolder) && (modle.mType == 4);
    }
    return canUse;
  }

  /**
   * Makes the big image a square of mBigImageWidth, and makes each side column mImageWidth wide
   * and mBigImageHeight tall, which leaves room for two small squares plus a gap. Every small
   * image becomes an mImageWidth square.
   */
  private void initHodlerParams(AssortmentBigImgHolder holder)
  {
    ViewGroup.LayoutParams layoutParams = holder.mBigAssortmentImg.getLayoutParams();
    layoutParams.width = this.mBigImageWidth;
    layoutParams.height = this.mBigImageHeight;
    holder.mBigAssortmentImg.setLayoutParams(layoutParams);
    layoutParams = holder.mSmallLayout1.getLayoutParams();
    layoutParams.width = this.mImageWidth;
    layoutParams.height = this.mBigImageHeight;
    holder.mSmallLayout1.setLayoutParams(layoutParams);
    ViewGroup.LayoutParams imageParams = holder.mSmallAssortmentImg1.getLayoutParams();
    imageParams.width = this.mImageWidth;
    imageParams.height = this.mImageHeight;
    holder.mSmallAssortmentImg1.setLayoutParams(imageParams);
    imageParams = holder.mSmallAssortmentImg2.getLayoutParams();
    imageParams.width = this.mImageWidth;
    imageParams.height = this.mImageHeight;
    holder.mSmallAssortmentImg2.setLayoutParams(imageParams);
    imageParams = holder.mSmallLayout2.getLayoutParams();
    imageParams.width = this.mImageWidth;
    imageParams.height = this.mBigImageHeight;
    holder.mSmallLayout2.setLayoutParams(imageParams);
    imageParams = holder.mSmallAssortmentImg3.getLayoutParams();
    imageParams.width = this.mImageWidth;
    imageParams.height = this.mImageHeight;
    holder.mSmallAssortmentImg3.setLayoutParams(imageParams);
    imageParams = holder.mSmallAssortmentImg4.getLayoutParams();
    imageParams.width = this.mImageWidth;
    imageParams.height = this.mImageHeight;
    holder.mSmallAssortmentImg4.setLayoutParams(imageParams);
  }

  /**
   * Gives all four images of a four-image row the same square size as the small cells of the head
   * row, so columns line up between rows.
   */
  private void initHodlerParams(AssortmentSmallImgHolder holder)
  {
    ViewGroup.LayoutParams layoutParams = holder.mSmallAssortmentImg1.getLayoutParams();
    layoutParams.width = this.mImageWidth;
    layoutParams.height = this.mImageHeight;
    holder.mSmallAssortmentImg1.setLayoutParams(layoutParams);
    layoutParams = holder.mSmallAssortmentImg2.getLayoutParams();
    layoutParams.width = this.mImageWidth;
    layoutParams.height = this.mImageHeight;
    holder.mSmallAssortmentImg2.setLayoutParams(layoutParams);
    layoutParams = holder.mSmallAssortmentImg3.getLayoutParams();
    layoutParams.width = this.mImageWidth;
    layoutParams.height = this.mImageHeight;
    holder.mSmallAssortmentImg3.setLayoutParams(layoutParams);
    layoutParams = holder.mSmallAssortmentImg4.getLayoutParams();
    layoutParams.width = this.mImageWidth;
    layoutParams.height = this.mImageHeight;
    holder.mSmallAssortmentImg4.setLayoutParams(layoutParams);
  }

  /**
   * Title rows always make the top margin view visible, so a recycled title view shows it as well.
   */
  private void initView(MusicHallItemTitleHolder holder, AssortmentItemModle modle)
  {
    holder.mFlagView.setBackgroundColor(modle.mColor);
    holder.mTitleText.setText(modle.mTitle);
    holder.mMarginTopView.setVisibility(View.VISIBLE);
  }

  /**
   * mAssortmentItem1 must be non-null. setDataList only builds a type-1 row from index 0, and
   * only for a category that has at least one item.
   */
  private void initView(AssortmentBigImgHolder holder, final AssortmentItemModle modle, int position)
  {
    // Each image is fetched through the ImageLoader obtained from AppContainer, and the same
    // lookup is repeated for every cell.
    String imageUrl = modle.mAssortmentItem1.imageUrl;
    ((ImageLoader)AppContainer.getInstance(2)).loadImage(imageUrl, holder.mBigAssortmentImg);
    // Each listener captures this row's model, so a rebind replaces the listeners left by the
    // view's earlier row and clicks report the current row's items.
    holder.mBigAssortmentImg.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        if (AssortmentListAdapter.this.mClickAssortmentModleListener != null)
          AssortmentListAdapter.this.mClickAssortmentModleListener.onClickAssortmentModle(modle.mAssortmentItem1);
      }
    });
    // Every optional cell sets its visibility both ways, because a recycled view may still show a
    // previous row's cells. INVISIBLE keeps the space so the grid does not shift.
    if (modle.mAssortmentItem2 != null)
    {
      holder.mSmallAssortmentImg1.setVisibility(View.VISIBLE);
      String imageUrl1 = modle.mAssortmentItem2.imageUrl;
      ((ImageLoader)AppContainer.getInstance(2)).loadImage(imageUrl1, holder.mSmallAssortmentImg1);
      holder.mSmallAssortmentImg1.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          if (AssortmentListAdapter.this.mClickAssortmentModleListener != null)
            AssortmentListAdapter.this.mClickAssortmentModleListener.onClickAssortmentModle(modle.mAssortmentItem2);
        }
      });
    }
    else
    {
      // A hidden cell keeps whatever listener it had, but INVISIBLE views receive no touch events,
      // so that listener cannot fire.
      holder.mSmallAssortmentImg1.setVisibility(View.INVISIBLE);
    }
    if (modle.mAssortmentItem3 != null)
    {
      holder.mSmallAssortmentImg2.setVisibility(View.VISIBLE);
      String imageUrl2 = modle.mAssortmentItem3.imageUrl;
      ((ImageLoader)AppContainer.getInstance(2)).loadImage(imageUrl2, holder.mSmallAssortmentImg2);
      holder.mSmallAssortmentImg2.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          if (AssortmentListAdapter.this.mClickAssortmentModleListener != null)
            AssortmentListAdapter.this.mClickAssortmentModleListener.onClickAssortmentModle(modle.mAssortmentItem3);
        }
      });
    }
    else
    {
      holder.mSmallAssortmentImg2.setVisibility(View.INVISIBLE);
    }
    if (modle.mAssortmentItem4 != null)
    {
      holder.mSmallAssortmentImg3.setVisibility(View.VISIBLE);
      String imageUrl3 = modle.mAssortmentItem4.imageUrl;
      ((ImageLoader)AppContainer.getInstance(2)).loadImage(imageUrl3, holder.mSmallAssortmentImg3);
      holder.mSmallAssortmentImg3.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          if (AssortmentListAdapter.this.mClickAssortmentModleListener != null)
            AssortmentListAdapter.this.mClickAssortmentModleListener.onClickAssortmentModle(modle.mAssortmentItem4);
        }
      });
    }
    else
    {
      holder.mSmallAssortmentImg3.setVisibility(View.INVISIBLE);
    }
    if (modle.mAssortmentItem5 != null)
    {
      holder.mSmallAssortmentImg4.setVisibility(View.VISIBLE);
      String imageUrl4 = modle.mAssortmentItem5.imageUrl;
      ((ImageLoader)AppContainer.getInstance(2)).loadImage(imageUrl4, holder.mSmallAssortmentImg4);
      holder.mSmallAssortmentImg4.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          if (AssortmentListAdapter.this.mClickAssortmentModleListener != null)
            AssortmentListAdapter.this.mClickAssortmentModleListener.onClickAssortmentModle(modle.mAssortmentItem5);
        }
      });
    }
    else
    {
      holder.mSmallAssortmentImg4.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Follows the head-row pattern with four equal cells. Slot 1 is always set in rows from
   * setDataList, and cells 2 to 4 are shown or hidden by whether their slot is null, in both
   * directions for recycled views.
   */
  private void initView(AssortmentSmallImgHolder holder, final AssortmentItemModle modle, int position)
  {
    String imageUrl = modle.mAssortmentItem1.imageUrl;
    ((ImageLoader)AppContainer.getInstance(2)).loadImage(imageUrl, holder.mSmallAssortmentImg1);
    holder.mSmallAssortmentImg1.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        if (AssortmentListAdapter.this.mClickAssortmentModleListener != null)
          AssortmentListAdapter.this.mClickAssortmentModleListener.onClickAssortmentModle(modle.mAssortmentItem1);
      }
    });
    if (modle.mAssortmentItem2 != null)
    {
      holder.mSmallAssortmentImg2.setVisibility(View.VISIBLE);
      String imageUrl1 = modle.mAssortmentItem2.imageUrl;
      ((ImageLoader)AppContainer.getInstance(2)).loadImage(imageUrl1, holder.mSmallAssortmentImg2);
      holder.mSmallAssortmentImg2.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          if (AssortmentListAdapter.this.mClickAssortmentModleListener != null)
            AssortmentListAdapter.this.mClickAssortmentModleListener.onClickAssortmentModle(modle.mAssortmentItem2);
        }
      });
    }
    else
    {
      holder.mSmallAssortmentImg2.setVisibility(View.INVISIBLE);
    }
    if (modle.mAssortmentItem3 != null)
    {
      holder.mSmallAssortmentImg3.setVisibility(View.VISIBLE);
      String imageUrl2 = modle.mAssortmentItem3.imageUrl;
      ((ImageLoader)AppContainer.getInstance(2)).loadImage(imageUrl2, holder.mSmallAssortmentImg3);
      holder.mSmallAssortmentImg3.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          if (AssortmentListAdapter.this.mClickAssortmentModleListener != null)
            AssortmentListAdapter.this.mClickAssortmentModleListener.onClickAssortmentModle(modle.mAssortmentItem3);
        }
      });
    }
    else
    {
      holder.mSmallAssortmentImg3.setVisibility(View.INVISIBLE);
    }
    if (modle.mAssortmentItem4 != null)
    {
      holder.mSmallAssortmentImg4.setVisibility(View.VISIBLE);
      String imageUrl3 = modle.mAssortmentItem4.imageUrl;
      ((ImageLoader)AppContainer.getInstance(2)).loadImage(imageUrl3, holder.mSmallAssortmentImg4);
      holder.mSmallAssortmentImg4.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          if (AssortmentListAdapter.this.mClickAssortmentModleListener != null)
            AssortmentListAdapter.this.mClickAssortmentModleListener.onClickAssortmentModle(modle.mAssortmentItem4);
        }
      });
    }
    else
    {
      holder.mSmallAssortmentImg4.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Name rows show item names rather than images. The first name is set unconditionally because
   * slot 1 is never null here, and each optional cell is shown or hidden both ways for recycled
   * views.
   */
  private void initView(AssortmentTextHolder holder, final AssortmentItemModle modle, int position)
  {
    holder.mAssortmentText1.setText(modle.mAssortmentItem1.name);
    holder.mAssortmentText1.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        if (AssortmentListAdapter.this.mClickAssortmentModleListener != null)
          AssortmentListAdapter.this.mClickAssortmentModleListener.onClickAssortmentModle(modle.mAssortmentItem1);
      }
    });
    if (modle.mAssortmentItem2 != null)
    {
      holder.mAssortmentText2.setVisibility(View.VISIBLE);
      holder.mAssortmentText2.setText(modle.mAssortmentItem2.name);
      holder.mAssortmentText2.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          if (AssortmentListAdapter.this.mClickAssortmentModleListener != null)
            AssortmentListAdapter.this.mClickAssortmentModleListener.onClickAssortmentModle(modle.mAssortmentItem2);
        }
      });
    }
    else
    {
      // INVISIBLE rather than GONE keeps the empty cell's width, so the remaining names stay in
      // their columns.
      holder.mAssortmentText2.setVisibility(View.INVISIBLE);
    }
    if (modle.mAssortmentItem3 != null)
    {
      holder.mAssortmentText3.setVisibility(View.VISIBLE);
      holder.mAssortmentText3.setText(modle.mAssortmentItem3.name);
      holder.mAssortmentText3.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          if (AssortmentListAdapter.this.mClickAssortmentModleListener != null)
            AssortmentListAdapter.this.mClickAssortmentModleListener.onClickAssortmentModle(modle.mAssortmentItem3);
        }
      });
    }
    else
    {
      holder.mAssortmentText3.setVisibility(View.INVISIBLE);
    }
    if (modle.mAssortmentItem4 != null)
    {
      holder.mAssortmentText4.setVisibility(View.VISIBLE);
      holder.mAssortmentText4.setText(modle.mAssortmentItem4.name);
      holder.mAssortmentText4.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          if (AssortmentListAdapter.this.mClickAssortmentModleListener != null)
            AssortmentListAdapter.this.mClickAssortmentModleListener.onClickAssortmentModle(modle.mAssortmentItem4);
        }
      });
    }
    else
    {
      holder.mAssortmentText4.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Releases the rows and the image manager; getCount then reports 0 until setDataList receives a
   * new list, which recreates the row list. Loading is cancelled before recycle, and both fields
   * are nulled so a second call does nothing. No change notification is sent here.
   */
  public void clear()
  {
    if (this.mAssortmentItemModleList != null)
    {
      if (!this.mAssortmentItemModleList.isEmpty())
        this.mAssortmentItemModleList.clear();
      this.mAssortmentItemModleList = null;
    }
    if (this.mListViewImageManager != null)
    {
      this.mListViewImageManager.cancelLoading();
      this.mListViewImageManager.recycle();
      this.mListViewImageManager = null;
    }
  }

  /**
   * Holder for type-1 rows, obtained through ViewMapUtil.viewMapping with the ids in its
   * annotations: one big image, two column layouts and four small images, all sized by
   * initHodlerParams.
   */
  @ViewMapping(2130903067)
  public static class AssortmentBigImgHolder
  {

    @ViewMapping(2131230844)
    public LinearLayout mSmallLayout1;

    @ViewMapping(2131230847)
    public LinearLayout mSmallLayout2;

    @ViewMapping(2131230843)
    public ImageView mBigAssortmentImg;

    @ViewMapping(2131230845)
    public ImageView mSmallAssortmentImg1;

    @ViewMapping(2131230846)
    public ImageView mSmallAssortmentImg2;

    @ViewMapping(2131230848)
    public ImageView mSmallAssortmentImg3;

    @ViewMapping(2131230849)
    public ImageView mSmallAssortmentImg4;
  }

  /**
   * One display row. mType selects the layout in getView, and the constants name the literal
   * values that setDataList writes. Slots 1 to 5 hold the row's items in display order; only the
   * head row uses slot 5, and empty slots stay null.
   */
  public static class AssortmentItemModle
  {
    public static final int ASSORTMENT_TITLE_TYPE = 0;
    public static final int ASSORTMENT_5_IMG_TYPE = 1;
    public static final int ASSORTMENT_4_IMG_TYPE = 2;
    public static final int ASSORTMENT_TEXT_TYPE = 3;
    public static final int ASSORTMENT_NULL_TYPE = 4;
    public int mType;
    public String mTitle;
    public int mColor;
    public AssortmentItem mAssortmentItem1;
    public AssortmentItem mAssortmentItem2;
    public AssortmentItem mAssortmentItem3;
    public AssortmentItem mAssortmentItem4;
    public AssortmentItem mAssortmentItem5;

    /**
     * Defaults to the title type with a fixed colour value. setDataList sets mType on every row,
     * and only title rows replace the colour.
     */
    public AssortmentItemModle()
    {
      this.mType = 0;
      this.mColor = -14829473;
    }
  }

  /**
   * Holder for type-2 rows; its four image ids are the same as those of the head holder's small
   * images.
   */
  @ViewMapping(2130903068)
  public static class AssortmentSmallImgHolder
  {

    @ViewMapping(2131230845)
    public ImageView mSmallAssortmentImg1;

    @ViewMapping(2131230846)
    public ImageView mSmallAssortmentImg2;

    @ViewMapping(2131230848)
    public ImageView mSmallAssortmentImg3;

    @ViewMapping(2131230849)
    public ImageView mSmallAssortmentImg4;
  }

  /**
   * Holder for type-3 rows: four text cells that show item names, each shown or hidden by its slot
   * in the row's model.
   */
  @ViewMapping(2130903069)
  public static class AssortmentTextHolder
  {

    @ViewMapping(2131230850)
    public TextView mAssortmentText1;

    @ViewMapping(2131230851)
    public TextView mAssortmentText2;

    @ViewMapping(2131230852)
    public TextView mAssortmentText3;

    @ViewMapping(2131230853)
    public TextView mAssortmentText4;
  }
}
