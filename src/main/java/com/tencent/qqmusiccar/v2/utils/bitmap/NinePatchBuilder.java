/*
 * Builds a NinePatch or NinePatchDrawable from a plain bitmap by writing the nine-patch chunk
 * bytes by hand. addXStretch and addYStretch collect centred stretch ranges, toChunkBytes turns
 * them into the chunk, toNinePatch pairs it with the bitmap, and toDrawable wraps that with the
 * resources. Each public method first checks a bit in SwordSwitches.switches4; when the bit is set
 * and SwordProxy reports the call as supported, the proxy's result is returned instead.
 */
package com.tencent.qqmusiccar.v2.utils.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.drawable.NinePatchDrawable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class NinePatchBuilder {

    // 横向拉伸区间的起止位置
    private ArrayList<Integer> xDivs = new ArrayList();
    // 纵向拉伸区间的起止位置
    private ArrayList<Integer> yDivs = new ArrayList();

    /**
     * Size read once from the bitmap in the constructor; every stretch range is centred within it.
     */
    int width;
    int height;
    Bitmap bitmap;
    Resources resources;
    public NinePatchBuilder(Resources resources,Bitmap bitmap){
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.bitmap = bitmap;
        this.resources = resources;
    }
    /**
     * Appends a start and end pair centred horizontally: for a 100-pixel-wide bitmap and width 20,
     * x is (100-20)/2 = 40, giving 40 and 60; an odd leftover rounds down, so 101 also gives 40.
     */
    public NinePatchBuilder addXStretch(int width){
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[436] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(width, this, 37095);
            if (proxyResult.isSupported) {
                return (NinePatchBuilder) proxyResult.result;
            }
        }
        int x = (this.width-width)/2;
        xDivs.add(x);
        xDivs.add(x+width);
        return this;
    }
    /**
     * Same centring as addXStretch, on the bitmap height.
     */
    public NinePatchBuilder addYStretch(int height){
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[437] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(height, this, 37101);
            if (proxyResult.isSupported) {
                return (NinePatchBuilder) proxyResult.result;
            }
        }
        int y = (this.height-height)/2;
        yDivs.add(y);
        yDivs.add(y+height);
        return this;
    }
    public NinePatchDrawable toDrawable(){
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[438] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 37105);
            if (proxyResult.isSupported) {
                return (NinePatchDrawable) proxyResult.result;
            }
        }
        NinePatch ninePatch = toNinePatch();
        return ninePatch!=null?new NinePatchDrawable(resources,ninePatch):null;
    }
    /**
     * Layout is four header bytes, seven zero ints, the x divs, the y divs, then nine colour ints;
     * the header bytes and ints fill eight ints, so one range on each axis needs (8+2+2+9)*4 = 84
     * bytes.
     */
    public byte[] toChunkBytes(){
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[437] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 37103);
            if (proxyResult.isSupported) {
                return (byte[]) proxyResult.result;
            }
        }
        // With no range added, the whole span from 0 to width (and 0 to height below) is used;
        // these defaults are stored in the lists, so they remain for later calls.
        if (xDivs.size()==0){
            xDivs.add(0);
            xDivs.add(width);
        }
        if (yDivs.size()==0){
            yDivs.add(0);
            yDivs.add(height);
        }
        ByteBuffer byteBuffer = ByteBuffer.allocate((8+xDivs.size()+yDivs.size()+9)*4).order(ByteOrder.nativeOrder());
        byteBuffer.put((byte)0x01); //wasDeserialized;
        byteBuffer.put((byte)xDivs.size()); //numXDivs;
        byteBuffer.put((byte)yDivs.size()); //numYDivs;
        byteBuffer.put((byte)0x09);//numColors;
        // remaining header ints are left as zero
        byteBuffer.putInt(0);
        byteBuffer.putInt(0);
        byteBuffer.putInt(0);
        byteBuffer.putInt(0);
        byteBuffer.putInt(0);
        byteBuffer.putInt(0);
        byteBuffer.putInt(0);
        for(Integer xDiv : xDivs) {
            byteBuffer.putInt(xDiv);
        }
        for(Integer yDiv : yDivs) {
            byteBuffer.putInt(yDiv);
        }
        // Nine colour entries, matching the numColors byte of 9, each written as 1.
        for(int i=0;i<9;i++){
            byteBuffer.putInt(1);
        }
        return byteBuffer.array();
    }
    public NinePatch toNinePatch(){
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[437] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 37104);
            if (proxyResult.isSupported) {
                return (NinePatch) proxyResult.result;
            }
        }
        byte[] bytes = toChunkBytes();
        // Returns null only when the bitmap field is null; the name argument is passed as null.
        return bitmap!=null?new NinePatch(bitmap,bytes,null):null;
    }

}
