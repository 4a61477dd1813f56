/*
 * A list row for one album that can be built from either an album-detail response or a search
 * result; the two sources are told apart by the item type passed to the base class. getView fills
 * a recycled or new row with the name, then either the publish date or the singer, then the cover.
 * A click hands the parsed numeric id and the mid to an optional listener.
 */
package com.tencent.qqmusicpad.fragment.customarrayadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.image.ImageLoader;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.OnlineSearchManager;
import com.tencent.qqmusicpad.business.online.response.AlbumDetail;
import com.tencent.qqmusicpad.network.response.model.item.SearchResultItemAlbum;

public class AlbumItem extends AdapterItem {
	private boolean showYear = true;
	private String picUrl;
	private String albumMid;
	private String albumId;
	private String albumName;
	private String singerName;
	private String albumUrl;
	private String publishDate;

	public AlbumItem(Context context, AlbumDetail item) {
		// Type 8 marks rows built from album details, which are shown as plain text.
		super(context, 8);
		albumName = item.getAlbumName();
		picUrl = item.getPicUrl();
		albumId = item.getAlbumId();
		// String concatenation means albumMid is never null, even if the source mid is.
		albumMid = "" + item.getAlbumMid();
		publishDate = item.getPublishDate();
		albumUrl = item.getAlbumUrl();
		singerName = item.getSingerName();
	}

	public AlbumItem(Context context, SearchResultItemAlbum item) {
		// Type 102 marks search results. Their name and singer fields are rendered through
		// OnlineSearchManager.setHtmlText instead of plain setText.
		super(context, 102);
		albumName = item.getName();
		picUrl = item.getPic();
		albumId = "" + item.getId();
		albumMid = item.getAlbummid();
		publishDate = item.getPublish_date();
		albumUrl = item.getUrl();
		singerName = item.getSinger();
	}

	private OnAlbumItemClickListener clickListener = null;

	public void setClickListener(OnAlbumItemClickListener listener) {
		clickListener = listener;
	}

	public void setShowYear(boolean show) {
		showYear = show;
	}


	private String getPublishDate() {
		// Returns the stored date unchanged, or an empty string when it is null, so the caller can
		// test with equals("").
		String pubyear = "";
		if (publishDate != null) {
			try {
				pubyear = publishDate;
			} catch (Exception e) {
				MLog.e("CustomArrayAdapterItem", e);
			}
		}
		return pubyear;
	}

	private Context context;

	@Override
	public View getView(LayoutInflater inflater, View convertView, int position) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.page_element_album_list_item, null);
		}
		context = convertView.getContext();

		TextView albumNameText = (TextView) convertView.findViewById(R.id.album_name);

		if (itemType == 102) {
			OnlineSearchManager.setHtmlText(albumNameText, albumName);
		} else
			albumNameText.setText(albumName);
		TextView albumIssueYearText = (TextView) convertView.findViewById(R.id.album_year);
		// One text view serves two roles. With showYear set, it shows the publish date, or a fixed
		// placeholder when the date is null or empty. Otherwise it shows the singer name.
		if (showYear) {
			String pubyear = getPublishDate();
			if (!pubyear.equals(""))
				albumIssueYearText.setText(pubyear);
			else albumIssueYearText.setText("未知发行时间");
		} else {
			if (itemType == 102) {
				OnlineSearchManager.setHtmlText(albumIssueYearText, singerName);
			}else
				albumIssueYearText.setText(singerName);

		}
		SimpleDraweeView albumImageView = (SimpleDraweeView) convertView.findViewById(R.id.mini_album);
		albumImageView.setVisibility(View.VISIBLE);
		// The cover is requested only for a non-empty URL.
		if (picUrl != null && picUrl.length() > 0) {
			((ImageLoader) AppContainer.getInstance(2)).loadImage(picUrl, albumImageView);
		}

		return convertView;
	}

	@Override
	public boolean isClickable() {
		return true;
	}

	@Override
	public void onItemClick() {
		if (clickListener != null) {
			// albumId must hold a decimal number here, since Long.valueOf throws for null or
			// non-numeric text. With no listener set, a click does nothing.
			clickListener.onAlbumClick(Long.valueOf(albumId), albumMid);
		}
	}

	@Override
	public void onItemLongClick() {

	}

	public interface OnAlbumItemClickListener {
		public void onAlbumClick(long id, String mid);

	}
}
