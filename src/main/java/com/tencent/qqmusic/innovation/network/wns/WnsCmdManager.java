/*
 * Decides whether a request is sent through WNS. A request that names its own WNS URL always is.
 * Otherwise its plain URL goes through WNS unless it contains one of the excluded substrings or
 * the "json.z" marker. The per-feature arrays below group cgi names under the labels in their
 * comments.
 */
package com.tencent.qqmusic.innovation.network.wns;

import android.text.TextUtils;

import com.tencent.qqmusic.innovation.network.request.BaseCgiRequest;

public class WnsCmdManager {

    /**
     * URLs containing any of these substrings go elsewhere instead of through WNS. Matching is
     * plain contains, so an entry also matches inside longer hosts and paths.
     */
    static private final String[] baseUrls = {
            "http://dl.example/music/mobile/hum_module_",
            "http://lyric.example/fcgi-bin/fcg_query_pic",
            "http://proxy.example/",
            "http://www.weather.com.cn/adat/sk/101010100.html",
            "stat.example/android",
            "openrpc.example",
            ".json.z"
    };

    //使用musicu协议
    static private final String[] musicuCmds = {
            "musicu.fcg",
    };

    //旧的3g的cgi
    static private final String[] cgi3gPaths = {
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
            "/3gmusic/fcgi-bin/3g_musichall_tuijian",
    };

    //歌词指纹类
    static private final String[] matchCmds = {
            "3g_lyric",
            "audio_fingerprint_new",
            "fcg_local_match_new",
    };

    //智能提示
    static private final String[] tipsCmds = {
            "query_tips.fcg", "query_tips_idlist.fcg"
    };

    //PV统计
    static private final String[] statCmds = {
            "imusic_tj",
            "fcg_mobile_imp_stat.fcg",
            "imusic_tj",
            "mobile_common_stat.fcg",
    };

    static private final String[] socialCmds = {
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

    //音乐圈
    static private final String[] yyqCmds = {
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

    //推荐
    static private final String[] recommendCmds = {
            "get_recent_listen.fcg", //0
            "set_recent_listen.fcg",
            "recent_listen_flag.fcg",
            "fcg_iphone_get_similar_song",
            "get_user_music_gene",
            "get_gene_listenlist",
            "fcg_get_location_song", //6
            "fcg_report_location_song",
            "fcg_oper_hide_option",
            "forme.fcg",
            "imusic",
            "fcg_frdmusic.fcg", //11
            "fcg_iphone_forme_cmem.fcg", //12
            "fcg_report_radio_song_behavior", //13
            "get_data_from_datateam.fcg", //14
            "fcg_guess_youlike_android.fcg", //15
    };

    //听歌识曲推荐单曲
    static private final String[] musicRecCmds = {
            "fcg_iphone_music_rec_songlist",
    };

    //专辑
    static private final String[] albumCmds = {
            "3g_album_singer",
            "3g_get_album",
            "3g_get_category_info",
            "3g_get_tuijian_for_tv.fcg",
            "3g_hot_singer.fcg",
            "3g_shoufa_song",
            "fcg_action_ctrl",
            "shoufa_cache.fcg",
    };

    //Session
    static private final String[] sessionCmds = {
            "fcg_music_express_mobile2.fcg",
            "getsession",
            "login",
    };

    //MV列表
    static private final String[] mvListCmds = {
            "fcg_getmvlist.fcg",
    };

    //歌单
    static private final String[] dissCmds = {
            "3g_get_diss",
    };

    //排行榜
    static private final String[] rankCmds = {
            "fcg_mv_rank",
            "get_toplist",
    };

    //增量更新
    static private final String[] updateCmds = {
            "fcg_unite_update",
    };

    //电台
    static private final String[] radioCmds = {
            "fcg_get_radio_songlist",
            "get_radiolist",
    };


    static private boolean isWnsUrl(String url) {
        if (url == null) return false;

        // This check also catches "json.z" without a leading dot, such as "a/json.z", which the
        // ".json.z" entry in baseUrls would miss.
        if (url.contains("json.z")) {
            return false;
        }

        for (String s : baseUrls) {
            if (url.contains(s)) {
                return false;
            }
        }
        return true;
    }


    public static boolean isWnsRequest(BaseCgiRequest request) {
        if (request == null) return false;
        // isEmpty treats both null and "" as absent, so only a real WNS URL forces this path.
        if (!TextUtils.isEmpty(request.getWnsUrl())) {
            // 指定了WNS命令的请求总是走WNS
            return true;
        }
        String url = request.getUrl();
        return isWnsUrl(url);
    }
}
