package com.tencent.qqmusicpad.business.gene;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.CoverBitmapCache;
import com.tencent.qqmusicpad.wxapi.ShareManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the music gene pages.
 */
public class GeneUtils {

    /**
     * Whether a gene list's rows name the user who put each song in: a list of one gene (an id of 0
     * or more) does; a list of no gene (-1) does not.
     */
    public static boolean shouldShowUser(long geneId) {
        return geneId >= 0;
    }

    /** The picture a gene circle shows while its own loads: the default cover. */
    public static Bitmap getDefaultBitmap() {
        return CoverBitmapCache.getDefaultBitmap();
    }

    /**
     * The opacity of the gene at that place of a user's list, first the strongest: 1 for the first,
     * a tenth less for each later one, never below 0.3.
     */
    public static float getAlpha(int index) {
        return Math.max(0.3f, 1f - 0.1f * Math.max(0, index));
    }

    /**
     * The colour of the board around a gene circle of that opacity: white at half the opacity
     * (0x80FFFFFF for a full one).
     */
    public static int getAlphaLevel(float alpha) {
        return Color.argb(Math.round(0x80 * Math.max(0f, Math.min(1f, alpha))), 255, 255, 255);
    }

    /**
     * A picture of {@code width} x {@code height} filled with the gene's colour ("#RRGGBB", grey when
     * it can't be read) at the given opacity.
     */
    public static Bitmap createBitmap(String color, int width, int height, Bitmap.Config config, float alpha) {
        int rgb;
        try {
            rgb = Color.parseColor(color);
        } catch (RuntimeException e) {
            rgb = Color.GRAY;
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), config);
        bitmap.eraseColor(Color.argb(Math.round(255 * Math.max(0f, Math.min(1f, alpha))),
                Color.red(rgb), Color.green(rgb), Color.blue(rgb)));
        return bitmap;
    }

    /** A gene's name as its label shows it: without surrounding spaces, empty for none. */
    public static String formatGeneName(String name) {
        return name == null ? "" : name.trim();
    }

    /**
     * The genes with a picture first, then those drawn in their colour, each in the order given (so
     * the first gene's picture can be the page's background); null for null.
     */
    public static List<GeneInfo> sortGeneList(List<GeneInfo> genes) {
        if (genes == null) {
            return null;
        }
        List<GeneInfo> sorted = new ArrayList<GeneInfo>(genes.size());
        for (GeneInfo gene : genes) {
            if (!TextUtils.isEmpty(gene.picUrl)) {
                sorted.add(gene);
            }
        }
        for (GeneInfo gene : genes) {
            if (TextUtils.isEmpty(gene.picUrl)) {
                sorted.add(gene);
            }
        }
        return sorted;
    }

    /** The gene page is the signed-in user's own. */
    public static boolean isMaster(long qq) {
        UserManager userManager = UserManager.Companion.getInstance(MusicApplication.getContext());
        return qq > 0 && userManager.getUinNum(userManager.getMusicUin()) == qq;
    }

    /** Shares a picture of the gene view, as it is drawn now, to the WeChat timeline (slot 49). */
    public static void shareGeneView(Activity activity, View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        ((ShareManager) AppContainer.getInstance(49)).shareImage(activity.getString(R.string.gene_title), 1, null, bitmap, 0);
    }
}
