/*
 * Describes one share action so it can be passed between components through a Parcel: a share
 * type, texts and links, the song and where it came from, plus an Activity and a Bitmap kept only
 * in memory. writeToParcel and the private Parcel constructor must write and read the same fields
 * in the same order. The Activity reference and the bitmap are not parcelled, so a copy rebuilt
 * from a Parcel has neither. Summary, remark and the song source have no setters here and are
 * filled only from a Parcel.
 */
package com.tencent.qqmusicpad.business.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.lang.ref.WeakReference;

public class ShareMsg implements Parcelable {

   /**
    * Raw Creator whose framework methods newArray and createFromParcel delegate to typed helpers,
    * so createFromParcel ends in the private Parcel constructor.
    */
   public static final Creator<ShareMsg> CREATOR = new Creator() {
      public ShareMsg createShareMsg(Parcel in) {
         return new ShareMsg(in);
      }

      public ShareMsg[] createArray(int size) {
         return new ShareMsg[size];
      }


	   @Override
	   public Object[] newArray(int i) {
		   return createArray(i);
	   }

	   @Override
	   public Object createFromParcel(Parcel parcel) {
		   return createShareMsg(parcel);
	   }
   };
   /**
    * Weak, so a pending share message does not keep a finished Activity from being collected.
    */
   private WeakReference<Activity> activityRef;
   private int type;
   private String title;
   private String summary;
   private String link;
   private String imageUrl;
   private String sharePath;
   private String extraData;
   private String remark;
   private SongInfo songInfo;
   private ShareSongFromInfo songFromInfo;
   /**
    * Held only in memory, because writeToParcel skips it.
    */
   private Bitmap bitmap;


   /**
    * remark starts empty rather than null, so a message built here writes an empty string for it.
    */
   public ShareMsg() {
      this.remark = "";
   }

   public int describeContents() {
      return 0;
   }

   /**
    * The field order here must match writeToParcel exactly. For example, swapping title and
    * summary on one side only would silently swap their values.
    */
   private ShareMsg(Parcel in) {
      this.remark = "";
      this.type = in.readInt();
      this.title = in.readString();
      this.summary = in.readString();
      this.link = in.readString();
      this.imageUrl = in.readString();
      // Each nested Parcelable is read with its own class's loader so that Android can instantiate
      // it.
      this.songInfo = (SongInfo)in.readParcelable(SongInfo.class.getClassLoader());
      this.songFromInfo = (ShareSongFromInfo)in.readParcelable(ShareSongFromInfo.class.getClassLoader());
      this.sharePath = in.readString();
      this.extraData = in.readString();
      this.remark = in.readString();
   }

   public int getType() {
      return this.type;
   }

   public void setType(int type) {
      this.type = type;
   }

   public String getTitle() {
      return this.title;
   }

   public void setTitle(String title) {
      this.title = title;
   }

   public String getLink() {
      return this.link;
   }

   public void setLink(String link) {
      this.link = link;
   }

   public String getImageUrl() {
      return this.imageUrl;
   }

   public void setImageUrl(String imageUrl) {
      this.imageUrl = imageUrl;
   }

   public String getSharePath() {
      return this.sharePath;
   }

   public void setSharePath(String sharePath) {
      this.sharePath = sharePath;
   }

   public String getExtraData() {
      return this.extraData;
   }

   public void setExtraData(String extraData) {
      this.extraData = extraData;
   }

   /**
    * Null both when no Activity was set and when the one that was set has been collected.
    */
   public Activity getActivity() {
      return this.activityRef != null?this.activityRef.get():null;
   }

   public void setActivity(Activity activity) {
      // Replaces the reference on each call; passing null makes getActivity return null.
      this.activityRef = new WeakReference(activity);
   }

   public SongInfo getSongInfo() {
      return this.songInfo;
   }

   public void setSongInfo(SongInfo songInfo) {
      this.songInfo = songInfo;
   }

   public ShareSongFromInfo getSongFromInfo() {
      return this.songFromInfo;
   }

   public Bitmap getBitmap() {
      return this.bitmap;
   }

   public void setBitmap(Bitmap bitmap) {
      this.bitmap = bitmap;
   }

   /**
    * Writes ten values in the order the Parcel constructor reads them, leaving out the Activity
    * and the bitmap.
    */
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(this.type);
      dest.writeString(this.title);
      dest.writeString(this.summary);
      dest.writeString(this.link);
      dest.writeString(this.imageUrl);
      dest.writeParcelable(this.songInfo, 0);
      dest.writeParcelable(this.songFromInfo, 0);
      dest.writeString(this.sharePath);
      dest.writeString(this.extraData);
      dest.writeString(this.remark);
   }
}
