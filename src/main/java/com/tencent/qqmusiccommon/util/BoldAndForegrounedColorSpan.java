/*
 * Text span that runs StyleSpan's style handling and then forces the paint color to a stored color
 * int, both when drawing and when measuring. It is Parcelable: writeToParcel appends the color
 * after the StyleSpan fields, and the Parcel constructor, reached through CREATOR, reads them back
 * in the same order. Each override first checks a bit in SwordSwitches.switches1 and lets
 * SwordProxy replace it when the proxy reports isSupported.
 */
package com.tencent.qqmusiccommon.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.style.StyleSpan;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class BoldAndForegrounedColorSpan extends StyleSpan {
    /**
     * When not proxied, createFromParcel delegates to the Parcel constructor and newArray
     * allocates an array of the requested size.
     */
    public static final Parcelable.Creator<BoldAndForegrounedColorSpan> CREATOR = new Parcelable.Creator<BoldAndForegrounedColorSpan>()
    {
        public BoldAndForegrounedColorSpan createFromParcel(Parcel parcel)
        {
            byte[] switches = SwordSwitches.switches1;
            if ((switches != null) && ((switches[121] >> 3 & 0x1) > 0))
            {
                SwordProxyResult result = SwordProxy.proxyOneArg(parcel, this, 972);
                if (result.isSupported) {
                    return (BoldAndForegrounedColorSpan)result.result;
                }
            }
            return new BoldAndForegrounedColorSpan(parcel);
        }
        
        public BoldAndForegrounedColorSpan[] newArray(int size)
        {
            byte[] switches = SwordSwitches.switches1;
            if ((switches != null) && ((switches[121] >> 4 & 0x1) > 0))
            {
                SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(size), this, 973);
                if (result.isSupported) {
                    return (BoldAndForegrounedColorSpan[])result.result;
                }
            }
            return new BoldAndForegrounedColorSpan[size];
        }
    };
    private final int color;
    
    public BoldAndForegrounedColorSpan(int color)
    {
        super(0);
        this.color = color;
    }
    
    public BoldAndForegrounedColorSpan(Parcel in)
    {
        super(in);
        // This must come after super(in), because the int follows StyleSpan's fields in the
        // parcel, as writeToParcel lays them out.
        this.color = in.readInt();
    }
    
    public void updateDrawState(TextPaint ds)
    {
        byte[] switches = SwordSwitches.switches1;
        if ((switches != null) && ((switches[121] >> 6 & 0x1) > 0)) {
            if (SwordProxy.proxyOneArg(ds, this, 975).isSupported) {
                return;
            }
        }
        try
        {
            // Any exception from the style step is swallowed so that the color below is still
            // applied.
            super.updateDrawState(ds);
        }
        catch (Exception e)
        {
        }
        // The color is set after super so the stored color wins over whatever the style step left
        // on the paint.
        ds.setColor(this.color);
    }
    
    public void updateMeasureState(TextPaint paint)
    {
        byte[] switches = SwordSwitches.switches1;
        if ((switches != null) && ((switches[121] >> 7 & 0x1) > 0)) {
            if (SwordProxy.proxyOneArg(paint, this, 976).isSupported) {
                return;
            }
        }
        super.updateMeasureState(paint);
        // Measuring also sets the color; unlike in updateDrawState, an exception from super here
        // propagates.
        paint.setColor(this.color);
    }
    
    public void writeToParcel(Parcel parcel, int flags)
    {
        byte[] switches = SwordSwitches.switches1;
        if ((switches != null) && ((switches[121] >> 5 & 0x1) > 0))
        {
            Object[] args = new Object[2];
            args[0] = parcel;
            args[1] = Integer.valueOf(flags);
            if (SwordProxy.proxyMoreArgs(args, this, 974).isSupported) {
                return;
            }
        }
        super.writeToParcel(parcel, flags);
        // The color is written after the StyleSpan fields, and the Parcel constructor depends on
        // this order.
        parcel.writeInt(this.color);
    }
}
