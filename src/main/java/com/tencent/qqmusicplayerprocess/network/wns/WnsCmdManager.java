/*
 * Rewrites CGI request URLs into addresses under per-module hosts, turns a URL into the command
 * string sent with a request, and decides whether a request may go through WNS. convertUrl first
 * tries the module tables in a fixed order through checkModule, which compares the URL's last path
 * segment exactly. The first table that matches wins, and the query string is dropped. If no table
 * matches, the first path segment becomes the host in URL_FORMAT and the rest of the path and
 * query is kept. supportWns accepts any request that has its own WNS URL and otherwise rejects
 * URLs matching URL_NOT_WNS.
 */
package com.tencent.qqmusicplayerprocess.network.wns;

import android.text.TextUtils;

import com.tencent.qqmusiccommon.util.MLog;
import com.tencent.qqmusic.innovation.network.request.BaseCgiRequest;

public class WnsCmdManager {

    private static final String TAG = "WnsCmdManager";

    /** 格式化URL字符串 http://www.xxx.com/xxx/xx/xxx?= */
    private static final String URL_FORMAT = "http://%s.media-svc.example%s";

    /**
     * These are substrings, not prefixes: supportCMDByUrl rejects any URL that contains one of
     * them anywhere.
     */
    private static final String[] URL_NOT_WNS = {
            "http://dldir1.media-cdn.example/music/mobile/hum_module_", // 哼唱
            "http://lyric.media-svc.example/fcgi-bin/fcg_query_pic", // 图片
            "http://musicd.proxy.media-svc.example/", // 代理
            "http://www.weather.com.cn/adat/sk/101010100.html" // 天气
    };

    /**
     * Used only in convertUrl's fallback when the first path segment is 3gmusic: a URL containing
     * any of these paths goes to the musichall host, otherwise to the 3g host. Several last
     * segments here also appear in the module tables, which are checked first, so .../get_toplist
     * reaches the toplist host before this list is consulted.
     */
    private static final String[] CGI_3gmusic_TO_musichall = {
            "/3gmusic/fcgi-bin/3g_get_mv_by_tag",
            "/3gmusic/fcgi-bin/song_query",
            "/3gmusic/fcgi-bin/get_musichall_homepage",
            "/3gmusic/fcgi-bin/shoufa_cache.fcg",
            "/3gmusic/fcgi-bin/3g_get_subscribe",
            "/3gmusic/fcgi-bin/3g_subscribe",
            "/3gmusic/fcgi-bin/get_toplist",
            "/3gmusic/fcgi-bin/get_radiolist",
            "/3gmusic/fcgi-bin/3g_get_radiolist_conf",
            "/3gmusic/fcgi-bin/3g_get_category_conf",
            "/3gmusic/fcgi-bin/3g_get_category_info",
            "/3gmusic/fcgi-bin/3g_get_diss_tag_conf",
            "/3gmusic/fcgi-bin/3g_get_comb_diss_by_tag",
            "/3gmusic/fcgi-bin/3g_get_diss_by_tag",
            "/3gmusic/fcgi-bin/3g_album_singer",
            "/3gmusic/fcgi-bin/fcg_mv_theme",
            "/3gmusic/fcgi-bin/fcg_mv_rank",
            "/3gmusic/fcgi-bin/3g_musichall_tuijian", };

    /**
     * Each module table lists CGI names compared by exact equality with the URL's last path
     * segment; repeated entries change nothing because the first match stops the search.
     */
    private static final String[] MODULE_LYRIC = { "3g_lyric", };

    private static final String[] MODULE_TIP = {
            "query_tips.fcg",
            "query_tips_idlist.fcg",

    };

    private static final String[] MODULE_STAT = {
            "imusic_tj",
            "fcg_mobile_imp_stat.fcg",
            "imusic_tj",
            "mobile_common_stat.fcg",
    };

    /**
     * login is also in MODULE_BASE, which convertUrl checks earlier, so a login URL always maps to
     * the base host, not the 3g one.
     */
    private static final String[] MODULE_3GMUSIC = {
            "fcg_frdmusic.fcg",

            "login",
            "publish_miniblog",

            "3g_order",

            "feedback",
            "display_user",

            "fcg_apptoweibo.fcg",
            "publish_miniblog",

            "3g_order",
            "feedback",
            "display_user",

            "fcg_apptoweibo.fcg",

            "3g_realtime_search_json",

    };

    private static final String[] MODULE_RSC = {
            "3g_profile_homepage",
            "3g_order_diss_creator",
            "3g_fav_lock",
            "fcg_yinyuequan.fcg",
            "fcg_yyq_square.fcg",
            "fcg_yyq_banner.fcg",
            "fcg_yyq_intr.fcg",
            "fcg_add_del_feed_cm_zan.fcg",
            "fcg_get_feed_cm_zan.fcg",
            "fcg_get_new_feedinfo.fcg",

    };

    /**
     * fcg_frdmusic.fcg also sits in MODULE_3GMUSIC, which is checked earlier, so it never maps to
     * the rc host.
     */
    private static final String[] MODULE_RC = {
            "get_recent_listen.fcg",
            "set_recent_listen.fcg",
            "recent_listen_flag.fcg",
            "fcg_iphone_get_similar_song",
            "get_user_music_gene",
            "get_gene_listenlist",
            "fcg_get_location_song",
            "fcg_report_location_song",
            "fcg_oper_hide_option",
            "forme.fcg",
            "imusic",

            "fcg_frdmusic.fcg",

            "fcg_iphone_forme_cmem.fcg",

            "fcg_report_radio_song_behavior",
            "get_data_from_datateam.fcg",

            "fcg_guess_youlike_android.fcg",

    };

    private static final String[] MODULE_RC2 = {
            "fcg_iphone_music_rec_songlist",
    };

    private static final String[] MODULE_MUSICHALL = {
            "3g_album_singer",
            "3g_get_album",
            "3g_get_category_info",
            "3g_get_tuijian_for_tv.fcg",
            "3g_hot_singer.fcg",
            "3g_shoufa_song",
            "fcg_action_ctrl",
            "shoufa_cache.fcg",

    };

    private static final String[] MODULE_BASE = {
            "fcg_music_express_mobile2.fcg",
            "getsession",
            "login",
    };

    private static final String[] MODULE_MV = {
            "fcg_getmvlist.fcg",
            "fcg_mv_theme",
    };

    private static final String[] MODULE_FOLDER = {
            "3g_get_diss",
    };

    private static final String[] MODULE_TOPLIST = {
            "fcg_mv_rank",
            "get_toplist",
    };

    private static final String[] MODULE_UPGRADE = {
            "fcg_unite_update"
    };

    private static final String[] MODULE_MUSICRADIO = {
            "fcg_get_radio_songlist", "get_radiolist" };

    /**
     * Returns null for a null or empty url, and also when no table matches and the URL lacks two
     * slashes after the scheme. The order of the checkModule calls below decides which host wins
     * when a name is in more than one table.
     */
    public static String convertUrl(String url) {
        String convertUrl = null;
        if (TextUtils.isEmpty(url)) {
            MLog.e(TAG, "TextUtils.isEmpty(url)");
        } else {
            convertUrl = checkModule(MODULE_RSC, "http://rsc.media-svc.example/fcgi-bin/", url);
            if (convertUrl != null)
                return convertUrl;
            convertUrl = checkModule(MODULE_MUSICHALL, "http://musichall.media-svc.example/fcgi-bin/", url);
            if (convertUrl != null)
                return convertUrl;
            convertUrl = checkModule(MODULE_BASE, "http://base.media-svc.example/fcgi-bin/", url);
            if (convertUrl != null)
                return convertUrl;
            convertUrl = checkModule(MODULE_MV, "http://mv.media-svc.example/fcgi-bin/", url);
            if (convertUrl != null)
                return convertUrl;
            convertUrl = checkModule(MODULE_FOLDER, "http://folder.media-svc.example/fcgi-bin/", url);
            if (convertUrl != null)
                return convertUrl;
            convertUrl = checkModule(MODULE_TOPLIST, "http://toplist.media-svc.example/fcgi-bin/", url);
            if (convertUrl != null)
                return convertUrl;
            convertUrl = checkModule(MODULE_UPGRADE, "http://upgrade.media-svc.example/fcgi-bin/", url);
            if (convertUrl != null)
                return convertUrl;
            convertUrl = checkModule(MODULE_MUSICRADIO, "http://musicradio.media-svc.example/fcgi-bin/", url);
            if (convertUrl != null)
                return convertUrl;
            convertUrl = checkModule(MODULE_3GMUSIC, "http://3g.media-svc.example/fcgi-bin/", url);
            if (convertUrl != null)
                return convertUrl;
            convertUrl = checkModule(MODULE_STAT, "http://stat.3g.media-svc.example/fcgi-bin/", url);
            if (convertUrl != null)
                return convertUrl;
            convertUrl = checkModule(MODULE_TIP, "http://tips.3g.media-svc.example/fcgi-bin/", url);
            if (convertUrl != null)
                return convertUrl;
            convertUrl = checkModule(MODULE_LYRIC, "http://lyric.media-svc.example/fcgi-bin/", url);
            if (convertUrl != null)
                return convertUrl;
            convertUrl = checkModule(MODULE_RC, "http://rc.media-svc.example/fcgi-bin/", url);
            if (convertUrl != null)
                return convertUrl;
            convertUrl = checkModule(MODULE_RC2, "http://rc2.media-svc.example/fcgi-bin/", url);
            if (convertUrl != null)
                return convertUrl;

            int baseUrlFirstSlashPos = url.indexOf("/", "http://".length());
            if (baseUrlFirstSlashPos >= 0) {
                int baseUrlSecondSlashPos = url.indexOf("/", baseUrlFirstSlashPos + 1);
                if (baseUrlSecondSlashPos >= 0 && baseUrlFirstSlashPos + 1 <= baseUrlSecondSlashPos
                        && baseUrlSecondSlashPos <= url.length() - 1) {
                    String host = url.substring(baseUrlFirstSlashPos + 1, baseUrlSecondSlashPos);

                    // Any first segment other than 3gmusic is used as the host unchanged.
                    if (host.equals("3gmusic")) {
                        boolean isMusichall = false;

                        // There is no break: every entry is checked, but any match sets the same
                        // musichall host.
                        for (String musichall : CGI_3gmusic_TO_musichall) {
                            if (url.contains(musichall)) {
                                host = "musichall";
                                isMusichall = true;
                            }
                        }

                        if (isMusichall == false) {
                            host = "3g";
                        }
                    }

                    convertUrl = String.format(URL_FORMAT, host, url.substring(baseUrlSecondSlashPos));
                }
            }

        }
        return convertUrl;
    }

    /** 从URL中获取协议号 */
    public static String generateCmdFormUrl(String url) {
        String cmd = null;
        if (TextUtils.isEmpty(url)) {
        } else {
            MLog.i(TAG, "generateCmdFormUrl:" + url);
            int queryMarkIndex = url.indexOf('?');
            int httpPrefixLength = "http://".length();
            if (queryMarkIndex > httpPrefixLength) {
                cmd = url.substring(httpPrefixLength, queryMarkIndex);
            } else {
                cmd = url.substring(httpPrefixLength);
            }
        }
        return cmd;
    }

    /** 是否支持wns */
    public static boolean supportWns(BaseCgiRequest request) {
        // A null request gives false. A non-empty WNS URL on the request is enough for true;
        // otherwise the plain URL decides.
        boolean supportWns = false;
        if (request != null) {
            if (TextUtils.isEmpty(request.getWnsUrl())) {
                supportWns = supportCMDByUrl(request.getUrl());
            } else {
                supportWns = true;
            }
        }
        return supportWns;
    }

    /**
     * Takes the segment between the last slash before any '?' and that '?', or the end of the
     * string. It returns related_url plus the matching table entry, or null when there is no
     * slash, when the segment is empty (a URL ending in '/') or when nothing matches. The query is
     * never carried into the result.
     */
    private static String checkModule(final String[] module, final String related_url, final String cgi_url) {
        String convertUrl = null;

        int questionMarkPos = cgi_url.indexOf("?");
        int lastSlashPos = cgi_url.lastIndexOf("/", questionMarkPos < 0 ? cgi_url.length() : questionMarkPos);
        if (lastSlashPos < 0) {
            MLog.e(TAG, "lastSlash < 0");
        } else {
            String lastPart = null;
            if (questionMarkPos < 0) {
                lastPart = cgi_url.substring(lastSlashPos + 1);
            } else {
                lastPart = cgi_url.substring(lastSlashPos + 1, questionMarkPos);
            }

            if (TextUtils.isEmpty(lastPart)) {
                MLog.e(TAG, "TextUtils.isEmpty(lastPart)");
            } else {
                for (int i = 0; i < module.length; i++) {
                    if (lastPart.equals(module[i])) {
                        convertUrl = related_url + module[i];
                        break;
                    }
                }
            }
        }
        return convertUrl;
    }

    /**
     * Gives false for null, for any URL containing json.z and for any URL containing a URL_NOT_WNS
     * entry; every other URL gives true.
     */
    private static boolean supportCMDByUrl(String url) {
        boolean supportCMDByUrl = false;
        if (url == null) {
        } else if (url.contains("json.z")) {
        } else {
            boolean matchUrlNotWns = false;
            for (String notSupport : URL_NOT_WNS) {
                if (url.contains(notSupport)) {
                    matchUrlNotWns = true;
                    break;
                }
            }
            if (matchUrlNotWns == false) {
                supportCMDByUrl = true;
            }
        }
        return supportCMDByUrl;
    }
}
