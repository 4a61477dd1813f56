/*
 * Holds a user's profile: nickname, gender, location, logo, a closed flag and a birth date kept as
 * year, month and day strings. It moves between three forms. Android Parcel transport uses
 * writeToParcel and readFromParcel, which must list the ten fields in the same order. toString
 * produces a plain "#"-joined string holding only the first seven fields, which fromFormatedStr
 * reads back. toSafeFormatedStr passes every field, date included, through Convert.b, and
 * fromSafeFormatedStr reads that form back through Convert.f.
 */
package com.tencent.wns.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.base.data.Convert;

public class UserInfoObj implements Parcelable {
   public static final Parcelable.Creator<UserInfoObj> CREATOR = new Parcelable.Creator<UserInfoObj>() {
      public UserInfoObj createFromParcel(Parcel parcel) {
         UserInfoObj obj = new UserInfoObj();
         // Parcel reading happens only in readFromParcel, so its order has one place to keep in
         // step with writeToParcel.
         obj.readFromParcel(parcel);
         return obj;
      }

      public UserInfoObj[] newArray(int size) {
         return new UserInfoObj[size];
      }
   };

   private String city;
   private String country;
   private String day;
   private String gender;
   private boolean isClosed;
   private String logo;
   private String month;
   private String nickName;
   private String province;
   /**
    * The birth date defaults to year 1990, month 1, day 1. Year is set here and month and day in
    * each constructor, so a parsed object lacking date parts keeps these values.
    */
   private String year = "1990";

   public UserInfoObj() {
      this.month = "1";
      this.day = "1";
   }

   public UserInfoObj(String nickName, String gender, String country, String province, String city, String logo, boolean isClosed) {
      this.month = "1";
      this.day = "1";
      this.nickName = nickName;
      this.gender = gender;
      this.country = country;
      this.province = province;
      this.city = city;
      this.logo = logo;
      this.isClosed = isClosed;
   }

   // Parses the seven-field "#"-separated form produced by toString()
   public static UserInfoObj fromFormatedStr(String str) {
      UserInfoObj result = null;
      if(str != null) {
         if(str.length() == 0) {
            result = null;
         } else {
            // split drops trailing empty strings, but toString always ends with a non-empty "0" or
            // "1", so a well-formed string gives exactly seven parts. A "#" inside any field
            // raises the count, and the method then returns null.
            String[] parts = str.split("#");
            int count = parts.length;
            result = null;
            if(count == 7) {
               UserInfoObj info = new UserInfoObj();
               info.setNickName(parts[0]);
               info.setGender(parts[1]);
               info.setCountry(parts[2]);
               info.setProvince(parts[3]);
               info.setCity(parts[4]);
               info.setLogo(parts[5]);
               String closedStr = parts[6];
               boolean closed = false;
               // Anything other than exactly "1", such as "0" or "true", leaves the flag false.
               if(closedStr.equals("1")) {
                  closed = true;
               }

               info.setClosed(closed);
               return info;
            }
         }
      }

      return result;
   }

   // Parses the form produced by toSafeFormatedStr(), where every field is encoded with Convert
   public static UserInfoObj fromSafeFormatedStr(String str) {
      UserInfoObj result = null;
      if(str != null) {
         if(str.length() == 0) {
            result = null;
         } else {
            String[] parts = str.split("#");
            int count = parts.length;
            result = null;
            // Seven to nine parts give the profile with the default birth date. Ten or more also
            // fill year, month and day, and any parts past ten are ignored. Fewer than seven
            // parts, null or empty input all return null.
            if(count >= 7) {
               result = new UserInfoObj();
               result.setNickName(new String(Convert.f(parts[0])));
               result.setGender(new String(Convert.f(parts[1])));
               result.setCountry(new String(Convert.f(parts[2])));
               result.setProvince(new String(Convert.f(parts[3])));
               result.setCity(new String(Convert.f(parts[4])));
               result.setLogo(new String(Convert.f(parts[5])));
               // toSafeFormatedStr encodes "1" or "0" here, and any other decoded text means not
               // closed.
               result.setClosed(new String(Convert.f(parts[6])).equals("1"));
               if(count >= 10) {
                  result.setYear(new String(Convert.f(parts[7])));
                  result.setMonth(new String(Convert.f(parts[8])));
                  result.setDay(new String(Convert.f(parts[9])));
               }
            }
         }
      }

      return result;
   }

   public int describeContents() {
      return 0;
   }

   public String getCity() {
      return this.city;
   }

   public String getCountry() {
      return this.country;
   }

   public String getDay() {
      return this.day;
   }

   public String getGender() {
      return this.gender;
   }

   public String getLogo() {
      return this.logo;
   }

   public String getMonth() {
      return this.month;
   }

   public String getNickName() {
      return this.nickName;
   }

   public String getProvince() {
      return this.province;
   }

   public String getYear() {
      return this.year;
   }

   public boolean isClosed() {
      return this.isClosed;
   }

   /**
    * Must match writeToParcel field for field: city, country, gender, logo, nickName, province,
    * closed byte, year, month, day. Any reordering assigns values to the wrong fields.
    */
   public void readFromParcel(Parcel parcel) {
      this.city = parcel.readString();
      this.country = parcel.readString();
      this.gender = parcel.readString();
      this.logo = parcel.readString();
      this.nickName = parcel.readString();
      this.province = parcel.readString();
      // Only a byte of 1 reads as closed, and writeToParcel writes 1 or 0.
      this.isClosed = parcel.readByte() == 1;
      this.year = parcel.readString();
      this.month = parcel.readString();
      this.day = parcel.readString();
   }

   public void setCity(String city) {
      this.city = city;
   }

   public void setClosed(boolean isClosed) {
      this.isClosed = isClosed;
   }

   public void setCountry(String country) {
      this.country = country;
   }

   public void setDay(String day) {
      this.day = day;
   }

   public void setGender(String gender) {
      this.gender = gender;
   }

   public void setLogo(String logo) {
      this.logo = logo;
   }

   public void setMonth(String month) {
      this.month = month;
   }

   public void setNickName(String nickName) {
      this.nickName = nickName;
   }

   public void setProvince(String province) {
      this.province = province;
   }

   public void setYear(String year) {
      this.year = year;
   }

   /** @deprecated */
   @Deprecated
   public String toFormatedStr() {
      // Returns the same seven-part string as toString, so the birth date is lost on this path.
      return this.toString();
   }

   public String toSafeFormatedStr() {
      String closedStr = "1";
      StringBuilder builder = new StringBuilder();
      // A null field appends nothing, leaving an empty segment between separators. The output
      // therefore always has ten "#"-separated parts.
      if(this.nickName != null) {
         // getBytes here and new String in fromSafeFormatedStr both use the platform default
         // charset.
         builder.append(Convert.b(this.nickName.getBytes()));
      }

      builder.append("#");
      if(this.gender != null) {
         builder.append(Convert.b(this.gender.getBytes()));
      }

      builder.append("#");
      if(this.country != null) {
         builder.append(Convert.b(this.country.getBytes()));
      }

      builder.append("#");
      if(this.province != null) {
         builder.append(Convert.b(this.province.getBytes()));
      }

      builder.append("#");
      if(this.city != null) {
         builder.append(Convert.b(this.city.getBytes()));
      }

      builder.append("#");
      if(this.logo != null) {
         builder.append(Convert.b(this.logo.getBytes()));
      }

      // append returns the same builder, so closedPart is builder itself and the encoded flag
      // lands right after this separator.
      StringBuilder closedPart = builder.append("#");
      if(!this.isClosed) {
         closedStr = "0";
      }

      String encodedClosed = Convert.b(closedStr.getBytes());
      closedPart.append(encodedClosed);
      // The birth date goes last as parts eight to ten, which fromSafeFormatedStr reads only when
      // at least ten parts are present.
      builder.append("#").append(Convert.b(this.year.getBytes()));
      builder.append("#").append(Convert.b(this.month.getBytes()));
      builder.append("#").append(Convert.b(this.day.getBytes()));
      return builder.toString();
   }

   /** @deprecated */
   @Deprecated
   public String toString() {
      StringBuilder builder = new StringBuilder();
      // String concatenation writes a null field as the text "null", which fromFormatedStr reads
      // back as that text. For example, "Ann", "f", "CN", "GD", "SZ", "x" and closed give
      // "Ann#f#CN#GD#SZ#x#1". No date fields are included.
      String fields = "" + this.nickName + "#" + this.gender + "#" + this.country + "#" + this.province + "#" + this.city + "#" + this.logo + "#";
      String closedStr;
      if(this.isClosed) {
         closedStr = "1";
      } else {
         closedStr = "0";
      }

      return builder.append(fields).append(closedStr).toString();
   }

   public void writeToParcel(Parcel parcel, int flags) {
      byte closedByte;
      if(this.isClosed) {
         closedByte = 1;
      } else {
         closedByte = 0;
      }

      parcel.writeString(this.city);
      parcel.writeString(this.country);
      parcel.writeString(this.gender);
      parcel.writeString(this.logo);
      parcel.writeString(this.nickName);
      parcel.writeString(this.province);
      // The flag travels as one byte, 1 for closed and 0 otherwise, matching the == 1 test in
      // readFromParcel.
      parcel.writeByte(closedByte);
      parcel.writeString(this.year);
      parcel.writeString(this.month);
      parcel.writeString(this.day);
   }
}
