/*
 * Turns a flat list of singers into list rows and renders them in a list view. Building or
 * appending data can pack the first singers into up to two group rows of columnCount each, plus a
 * two-singer row when columnCount is 4. Every remaining singer gets its own item row, and grouped
 * singers are removed from the caller's list as they are placed. getView picks the five-slot group
 * layout when columnCount is 5 and the four-slot one otherwise. It reuses a recycled view when its
 * holder tag matches the row type and falls back to a plain layout when mapping fails. Clicks on
 * any slot or item row go to the listener set by setItemClickListener.
 */
package com.tencent.qqmusicpad.fragment.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.image.ImageLoader;
import com.tencent.image.options.AlbumCircleCircle;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapUtil;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapping;
import com.tencent.qqmusicpad.business.online.singer.SingerItem;

import java.util.ArrayList;
import java.util.List;

public class FindSingerListAdapter extends BaseAdapter {
	/**
	 * Per-singer view references, filled by mapping the ids below inside one existing detail
	 * layout of a group row; it carries no layout annotation of its own.
	 */
	public static class SingerHolder {
		@ViewMapping(R.id.singer_head_image)
		public SimpleDraweeView headImage;
		@ViewMapping(R.id.singer_vip_flag)
		public ImageView vipFlag;
		@ViewMapping(R.id.singer_name)
		public TextView nameView;	
	}

	/**
	 * Holder for item rows: the class annotation names the layout to build and each field
	 * annotation names the view id its field is bound to.
	 */
	@ViewMapping(R.layout.singer_list_normal_item)
	public static class NormalItemHolder {
		@ViewMapping(R.id.singer_head_image)
		public SimpleDraweeView headImage;
		@ViewMapping(R.id.singer_vip_flag)
		public ImageView vipFlag;
		@ViewMapping(R.id.singer_name)
		public TextView nameView;
		@ViewMapping(R.id.singer_top_line)
		public View topLine;
		@ViewMapping(R.id.singer_bottom_line1)
		public View bottomLine1;
		@ViewMapping(R.id.singer_bottom_line2)
		public View bottomLine2;
		@ViewMapping(R.id.singer_detail_layout)
		LinearLayout detailLayout;
	}

	/**
	 * Group-row holder for five columns; the detailHolder fields carry no annotation and are
	 * filled lazily by bindTopItem from the matching detail layout.
	 */
	@ViewMapping(R.layout.singer_list_top_item)
	public static class TopItemHolder {
		@ViewMapping(R.id.singer_detail_1)
		public LinearLayout detailLayout1;
		public SingerHolder detailHolder1;

		@ViewMapping(R.id.singer_detail_2)
		public LinearLayout detailLayout2;
		public SingerHolder detailHolder2;

		@ViewMapping(R.id.singer_detail_3)
		public LinearLayout detailLayout3;
		public SingerHolder detailHolder3;

		@ViewMapping(R.id.singer_detail_4)
		public LinearLayout detailLayout4;
		public SingerHolder detailHolder4;

		@ViewMapping(R.id.singer_detail_5)
		public LinearLayout detailLayout5;
		public SingerHolder detailHolder5;
	}

    /**
     * Four-slot counterpart of TopItemHolder, used when columnCount is not 5; its detail holders
     * are filled lazily by bindLandTopItem.
     */
    @ViewMapping(R.layout.singer_list_top_item_land)
	public static class LandTopItemHolder {
		@ViewMapping(R.id.singer_detail_1)
		public LinearLayout detailLayout1;
		public SingerHolder detailHolder1;

		@ViewMapping(R.id.singer_detail_2)
		public LinearLayout detailLayout2;
		public SingerHolder detailHolder2;

		@ViewMapping(R.id.singer_detail_3)
		public LinearLayout detailLayout3;
		public SingerHolder detailHolder3;

		@ViewMapping(R.id.singer_detail_4)
		public LinearLayout detailLayout4;
		public SingerHolder detailHolder4;

	}

	/**
	 * One list row: an item row holds exactly one singer, while a group row holds up to
	 * columnCount singers, or columnCount/2 for the compact row.
	 */
	public static class SingerRow {
        /**
         * These values double as adapter view types, so they must stay within 0 and
         * getViewTypeCount() - 1, that is 0 or 1.
         */
        public static int TYPE_ITEM = 0;
        public static int TYPE_GROUP = 1;

	    public int viewType = TYPE_ITEM;

	    /**
	     * 是否高亮（显示顶部线）
	     */
	    public boolean highlighted = false;

	    public ArrayList<SingerItem> singers  = new ArrayList<SingerItem>(5);
	}

	public interface IOnFindSingerItemClickListener {
		void onFindSingerItemClick(SingerItem singerItem);
	}

	private Context context;
	private LayoutInflater inflater;
	private IOnFindSingerItemClickListener itemClickListener;
	/**
	 * Rows in display order; when grouping is used, group rows sit at the start (indexes 0 and 1,
	 * plus 2 for the compact row), and appendData relies on that layout.
	 */
	private List<SingerRow> rows = new ArrayList<SingerRow>();
    /**
     * Slots per group row; it also decides which group layout getView uses, with 5 giving five
     * slots and any other value four.
     */
    private int columnCount;

	private AlbumCircleCircle avatarOptions = new AlbumCircleCircle(0, Color.LTGRAY);
	/**
	 * Rows are built right away only when singers is non-empty; group rows are filled by removing
	 * singers from the passed list, so with canSort the caller's list is shortened.
	 */
	public FindSingerListAdapter(Context context, ArrayList<SingerItem> singers, boolean canSort, int columnCount) {
        this.columnCount = columnCount;

		if (singers != null && singers.size() > 0) {
			rows.clear();
			buildRows(singers, canSort);
		}

		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * A null or empty list leaves the current rows in place and sends no notification.
	 */
	public void setData(ArrayList<SingerItem> singers, boolean canSort) {
		if (replaceData(singers, canSort)) {
			notifyDataSetInvalidated();
		}
	}

	/**
	 * Returns true only when rows were rebuilt, so the caller can decide whether to notify the
	 * list itself.
	 */
	public boolean replaceData(ArrayList<SingerItem> singers, boolean canSort) {
		if (singers != null && singers.size() > 0) {
			rows.clear();
			buildRows(singers, canSort);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Notifies a change only when appendData actually added something.
	 */
	public void updateData(ArrayList<SingerItem> singers, boolean canSort) {
		if (appendData(singers, canSort)) {
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Merges a new page into the rows, topping up the last group row before creating more. Example
	 * with columnCount 5, one group row of 3 singers and 9 new ones: two singers fill row 0 to 5,
	 * addTopRow moves the next 5 into a second group row, and the last 2 become plain,
	 * unhighlighted item rows. Returns false only for a null or empty list.
	 */
	public boolean appendData(ArrayList<SingerItem> singers, boolean canSort) {
		if (singers == null || singers.size() <= 0) {
			return false;
		}

	    // More than two rows means the group section is complete (or, with four columns, the
	    // compact row exists), so new singers only become item rows.
	    if (!canSort || rows.size() > 2) {
	        // 不用排序或已排序, 则直接添加
            addRows(singers, canSort, false);
            return true;
        }

        // 当前数据还没排序, 而新数据需要, 直接重新加载所有
        if (rows.size() == 0) {
            // With no rows yet, appending is the same as a full build, including group rows and
            // the highlighted first item.
            buildRows(singers, canSort);
            return true;
        }

        if (rows.size() == 1) {
            SingerRow lastRow = rows.get(0);
            if (lastRow.singers.size() < columnCount) {
                // fillNum is the number of free slots, e.g. 5 - 3 = 2; the loop also stops early
                // when the new list runs out.
                int fillNum = columnCount - lastRow.singers.size();
                // 最后一行还不满, 则补齐
                while (lastRow.singers.size() < columnCount && singers.size() > 0 && fillNum > 0) {
                    lastRow.singers.add(singers.remove(0));
                    fillNum--;
                }

                // Every new singer fitted into the existing group row, so no further rows are
                // created.
                if (singers.size() == 0) {
                    // 新数据都添加完了
                    return true;
                }
            }

            // 剩余的新数据另起一组
            addTopRow(singers);
        } else {
            // With exactly two rows, the second group row is the one that may still have free
            // slots; no compact row is added on this path.
            SingerRow lastRow = rows.get(1);
            if (lastRow.singers.size() < columnCount) {
                int fillNum = columnCount - lastRow.singers.size();
                // 最后一行还不满, 则补齐
                while (lastRow.singers.size() < columnCount && singers.size() > 0 && fillNum > 0) {
                    lastRow.singers.add(singers.remove(0));
                    fillNum--;
                }

                if (singers.size() == 0) {
                    // 新数据都添加完了
                    return true;
                }
            }
        }

        // Whatever remains after the group rows are topped up becomes one item row per singer,
        // none highlighted.
        addRows(singers, canSort, false);
        return true;
	}

	/**
	 * Discards all rows and rebuilds. With canSort, the first columnCount singers form group row 0
	 * and the next columnCount form group row 1. Example: columnCount 5 and 13 singers gives two
	 * groups of 5 and three item rows, the first of them highlighted.
	 */
	private void buildRows(ArrayList<SingerItem> singers, boolean canSort) {
		if (singers == null || singers.size() <= 0) {
			return;
		}

		rows.clear();

        // 分组
        if (canSort) {
            addTopRow(singers);
            addTopRow(singers);
            // With four columns a compact group of columnCount/2 = 2 singers follows the two full
            // groups.
            if (columnCount == 4) {
                // 四列时再加一组两个
                addCompactRow(singers);
            }
        }
        // With canSort false nothing was removed, so every singer becomes an item row.
        addRows(singers, canSort, true);
	}
	
    /**
     * Adds one item row per singer without removing anything from the list. Only the first new row
     * is highlighted, and only when both canSort and makeHightlight are true, which only buildRows
     * passes.
     */
    private void addRows(ArrayList<SingerItem> singers, boolean canSort, boolean makeHightlight) {
		if (singers.size() <= 0) {
			return;
		}

        SingerRow row;
        int i = 0;
        for (SingerItem singer : singers) {
            row = new SingerRow();
            row.viewType = SingerRow.TYPE_ITEM;
            row.singers.add(singer);
            if (i == 0 && canSort && makeHightlight) {
                row.highlighted = true;
            }
            i++;            
            rows.add(row);
        }
	}

    /**
     * Moves up to columnCount singers from the head of the list into a new group row; a list of
     * columnCount or fewer is emptied entirely, and the early return keeps the row from ever being
     * empty.
     */
    private void addTopRow(ArrayList<SingerItem> singers) {
		if (singers.size() <= 0) {
			return;
		}

		// 分组
		SingerRow row = new SingerRow();
		row.viewType = SingerRow.TYPE_GROUP;
		if (singers.size() > columnCount) {
			for (int i=0; i<columnCount; i++) {
				row.singers.add(singers.remove(0));
			}
		} else {
			while (singers.size() > 0) {
				row.singers.add(singers.remove(0));
			}
		}
		rows.add(row);

	}
    
    /**
     * Works like addTopRow but is capped at columnCount/2 singers; with columnCount 4 that is 2,
     * so a list of 3 leaves 1 singer behind.
     */
    private void addCompactRow(ArrayList<SingerItem> singers) {
		if (singers.size() <= 0) {
			return;
		}

		// 分组
		SingerRow row = new SingerRow();
		row.viewType = SingerRow.TYPE_GROUP;
		if (singers.size() > (columnCount/2)) {
            int range=columnCount/2;
			for (int i=0; i<range; i++) {
				row.singers.add(singers.remove(0));
			}
 
		} else {
			while (singers.size() > 0) {
				row.singers.add(singers.remove(0));
			}
		}
		rows.add(row);

	}

	public void setItemClickListener(IOnFindSingerItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * Two view types, matching TYPE_ITEM and TYPE_GROUP, so the list only hands back recycled
	 * views of the same row type.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Out-of-range positions report TYPE_ITEM instead of throwing.
		if (rows == null || position < 0 || position >= rows.size()) {
			return SingerRow.TYPE_ITEM;
		} else {
			return rows.get(position).viewType;
		}
	}

	@Override
	public int getCount() {
		return rows != null ? rows.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return rows != null && position >= 0 && position < rows.size() ? rows.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return rows != null && position >= 0 && position < rows.size() ? position : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Unlike getItem, there is no range check here, so position must be a valid row index.
		final SingerRow row = rows.get(position);
		if (columnCount == 5) {
            // A recycled view is reused only if its tag holds a holder matching this row's type;
            // otherwise a new view is mapped and tagged so later calls can rebind it.
            if (!(convertView != null && tryRebindView(convertView, row, position))) {
            if (row.viewType == SingerRow.TYPE_GROUP) {
                Pair<TopItemHolder, View> pair = ViewMapUtil.viewMapping(TopItemHolder.class);
                if (pair != null) {
                    TopItemHolder holder = pair.first;
                    convertView = pair.second;
                    convertView.setTag(holder);
                    bindTopItem(holder, row, position);
                } else {
                    convertView = null;
                }
            } else {
                Pair<NormalItemHolder, View> pair = ViewMapUtil.viewMapping(NormalItemHolder.class);
                if (pair != null) {
                    NormalItemHolder holder = pair.first;
                    convertView = pair.second;
                    convertView.setTag(holder);
                    bindNormalItem(holder, row, position);
                } else {
                    convertView = null;
                }
            }

            // When view mapping yields nothing, a plain layout is inflated so getView never
            // returns null.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.online_other_item, null);
            }
        }
        } else {
            // tryRebindView recognises only TopItemHolder and NormalItemHolder tags, so group rows
            // in this branch always get a newly mapped LandTopItemHolder view.
            if (!(convertView != null && tryRebindView(convertView, row, position))) {
                if (row.viewType == SingerRow.TYPE_GROUP) {
                    Pair<LandTopItemHolder, View> pair = ViewMapUtil.viewMapping(LandTopItemHolder.class);
                    if (pair != null) {
                        LandTopItemHolder holder = pair.first;
                        convertView = pair.second;
                        convertView.setTag(holder);
                        bindLandTopItem(holder, row, position);
                    } else {
                        convertView = null;
                    }
                } else {
                    Pair<NormalItemHolder, View> pair = ViewMapUtil.viewMapping(NormalItemHolder.class);
                    if (pair != null) {
                        NormalItemHolder holder = pair.first;
                        convertView = pair.second;
                        convertView.setTag(holder);
                        bindNormalItem(holder, row, position);
                    } else {
                        convertView = null;
                    }
                }

                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.online_other_item, null);
                }
            }
        }
		return convertView;
	}

	/**
	 * Rebinds in place and returns true when the tag's holder type fits the row type; false tells
	 * getView to build a new view.
	 */
	private boolean tryRebindView(View convertView, final SingerRow row, int position) {
		Object tag = convertView.getTag();
		if (tag instanceof TopItemHolder && row.viewType == SingerRow.TYPE_GROUP) {
			bindTopItem((TopItemHolder)tag, row, position);
			return true;
		} else if (tag instanceof NormalItemHolder && row.viewType == SingerRow.TYPE_ITEM) {
			bindNormalItem((NormalItemHolder)tag, row, position);
			return true;
		}

		return false;
	}

	/**
	 * Sub-holders are mapped once per view and cached on the holder, so rebinding a recycled group
	 * view reuses them. Slot 1 always shows row.singers.get(0), which addTopRow guarantees exists;
	 * later slots are shown and bound only when the row has a singer there.
	 */
	private void bindTopItem(TopItemHolder holder, final SingerRow row, int position) {
		if (holder.detailHolder1 == null) {
			holder.detailHolder1 = new SingerHolder();
			ViewMapUtil.viewMapping(holder.detailHolder1, holder.detailLayout1);
		}
		if (holder.detailHolder2 == null) {
			holder.detailHolder2 = new SingerHolder();
			ViewMapUtil.viewMapping(holder.detailHolder2, holder.detailLayout2);
		}
		if (holder.detailHolder3 == null) {
			holder.detailHolder3 = new SingerHolder();
			ViewMapUtil.viewMapping(holder.detailHolder3, holder.detailLayout3);
		}
		if (holder.detailHolder4 == null) {
			holder.detailHolder4 = new SingerHolder();
			ViewMapUtil.viewMapping(holder.detailHolder4, holder.detailLayout4);
		}
		if (holder.detailHolder5 == null) {
			holder.detailHolder5 = new SingerHolder();
			ViewMapUtil.viewMapping(holder.detailHolder5, holder.detailLayout5);
		}

 
		bindSingerInfo(holder.detailHolder1, row.singers.get(0));
		// Listeners are reassigned on every bind, so a recycled view reports the singers of its
		// current row.
		holder.detailLayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onFindSingerItemClick(row.singers.get(0));
				}
			}
		});
		if (row.singers.size() > 1 && row.singers.get(1) != null) {
			holder.detailLayout2.setVisibility(View.VISIBLE);
			bindSingerInfo(holder.detailHolder2, row.singers.get(1));
			holder.detailLayout2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onFindSingerItemClick(row.singers.get(1));
					}
				}
			});
		} else {
			// INVISIBLE rather than GONE keeps the empty slot's space, so a short group keeps the
			// same column positions.
			holder.detailLayout2.setVisibility(View.INVISIBLE);
		}
		if (row.singers.size() > 2 && row.singers.get(2) != null) {
			holder.detailLayout3.setVisibility(View.VISIBLE);
			bindSingerInfo(holder.detailHolder3, row.singers.get(2));
			holder.detailLayout3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onFindSingerItemClick(row.singers.get(2));
					}
				}
			});
		} else {
			holder.detailLayout3.setVisibility(View.INVISIBLE);
		}
		if (row.singers.size() > 3 && row.singers.get(3) != null) {
			holder.detailLayout4.setVisibility(View.VISIBLE);
			bindSingerInfo(holder.detailHolder4, row.singers.get(3));
			holder.detailLayout4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onFindSingerItemClick(row.singers.get(3));
					}
				}
			});
		} else {
			holder.detailLayout4.setVisibility(View.INVISIBLE);
		}
		if (row.singers.size() > 4 && row.singers.get(4) != null) {
			holder.detailLayout5.setVisibility(View.VISIBLE);
			bindSingerInfo(holder.detailHolder5, row.singers.get(4));
			holder.detailLayout5.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onFindSingerItemClick(row.singers.get(4));
					}
				}
			});
		} else {
			holder.detailLayout5.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Four-slot version of bindTopItem that binds at most the first four singers of the row.
	 */
	private void bindLandTopItem(LandTopItemHolder holder, final SingerRow row, int position) {
		if (holder.detailHolder1 == null) {
			holder.detailHolder1 = new SingerHolder();
			ViewMapUtil.viewMapping(holder.detailHolder1, holder.detailLayout1);
		}
		if (holder.detailHolder2 == null) {
			holder.detailHolder2 = new SingerHolder();
			ViewMapUtil.viewMapping(holder.detailHolder2, holder.detailLayout2);
		}
		if (holder.detailHolder3 == null) {
			holder.detailHolder3 = new SingerHolder();
			ViewMapUtil.viewMapping(holder.detailHolder3, holder.detailLayout3);
		}
		if (holder.detailHolder4 == null) {
			holder.detailHolder4 = new SingerHolder();
			ViewMapUtil.viewMapping(holder.detailHolder4, holder.detailLayout4);
		}

        // An empty row binds slot 1 with null, which shows the VIP flag and the default avatar.
        if(row.singers != null && row.singers.size() > 0){
		    bindSingerInfo(holder.detailHolder1, row.singers.get(0));
        } else {
            bindSingerInfo(holder.detailHolder1, null);
        }
		holder.detailLayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onFindSingerItemClick(row.singers.get(0));
				}
			}
		});
		if (row.singers.size() > 1 && row.singers.get(1) != null) {
			holder.detailLayout2.setVisibility(View.VISIBLE);
			bindSingerInfo(holder.detailHolder2, row.singers.get(1));
			holder.detailLayout2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onFindSingerItemClick(row.singers.get(1));
					}
				}
			});
		} else {
			holder.detailLayout2.setVisibility(View.INVISIBLE);
		}
		if (row.singers.size() > 2 && row.singers.get(2) != null) {
			holder.detailLayout3.setVisibility(View.VISIBLE);
			bindSingerInfo(holder.detailHolder3, row.singers.get(2));
			holder.detailLayout3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onFindSingerItemClick(row.singers.get(2));
					}
				}
			});
		} else {
			holder.detailLayout3.setVisibility(View.INVISIBLE);
		}
		if (row.singers.size() > 3 && row.singers.get(3) != null) {
			holder.detailLayout4.setVisibility(View.VISIBLE);
			bindSingerInfo(holder.detailHolder4, row.singers.get(3));
			holder.detailLayout4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onFindSingerItemClick(row.singers.get(3));
					}
				}
			});
		} else {
			holder.detailLayout4.setVisibility(View.INVISIBLE);
		}
	}

	private void bindSingerInfo(SingerHolder holder, SingerItem singer) {
		if (holder == null) {
			return;
		}

		// The VIP flag is hidden only when the flag is exactly "0"; a null singer or a null flag
		// shows it.
		if (singer == null || singer.getVipFlag() == null || !singer.getVipFlag().equals("0")) {
			holder.vipFlag.setVisibility(View.VISIBLE);
		} else {
			holder.vipFlag.setVisibility(View.GONE);
		}
		// A null singer sets no name text.
		if(singer != null) {
		    holder.nameView.setText(singer.getName());
        }
		// Without a picture URL the default avatar is set explicitly, so a recycled slot does not
		// keep the previous singer's image.
		if (singer != null && singer.getPicUrl() != null) {
			ImageLoader loader = (ImageLoader) AppContainer.getInstance(2);
			loader.loadImage(singer.getPicUrl(), holder.headImage);
		} else {
            holder.headImage.setImageResource(R.drawable.default_avatar);
        }
	}

	/**
	 * Binds an item row from its only singer; unlike bindSingerInfo, it expects the singer and its
	 * VIP flag to be non-null.
	 */
	private void bindNormalItem(NormalItemHolder holder, final SingerRow row, int position) {
		final SingerItem singer = row.singers.get(0);
		if (!singer.getVipFlag().equals("0")) {
			holder.vipFlag.setVisibility(View.VISIBLE);
		} else {
			holder.vipFlag.setVisibility(View.GONE);
		}
		holder.nameView.setText(singer.getName());
		if (singer.getPicUrl() != null) {
			ImageLoader loader = (ImageLoader) AppContainer.getInstance(2);
			loader.loadImage(singer.getPicUrl(), holder.headImage);
		} else {
            holder.headImage.setImageResource(R.drawable.default_avatar);
        }

		// 高亮
		if (row.highlighted) {
			holder.topLine.setVisibility(View.VISIBLE);
		} else {
			holder.topLine.setVisibility(View.GONE);
		}
		// Only the last row overall shows bottomLine1 and every other row shows bottomLine2;
		// because position is compared with the full row count, the result changes when rows are
		// appended.
		if (position == rows.size() - 1) {
			holder.bottomLine1.setVisibility(View.VISIBLE);
			holder.bottomLine2.setVisibility(View.GONE);
		} else {
			holder.bottomLine1.setVisibility(View.GONE);
			holder.bottomLine2.setVisibility(View.VISIBLE);
		}

		// Click
		holder.detailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onFindSingerItemClick(singer);
				}
			}
		});
	}
}
