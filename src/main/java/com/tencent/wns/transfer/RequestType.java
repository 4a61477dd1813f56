/*
 * Assigns int codes to request types by giving each nested group its own block of 100 numbers.
 * Each group's base (REQUEST_TYPE_BASE, or REQUEST_FORDWAR in Forward) is the previous group's
 * base plus 100, starting from Billboard at 0. Each constant adds a small offset to its group's
 * base. The groups chain in an order that differs from the order they are declared in, ending with
 * Ass at 3000. Every value is a compile-time constant, so a group can refer to a base declared
 * further down, and callers get the numbers inlined when they are compiled.
 */
package com.tencent.wns.transfer;

/**
 * 请求类型
 *
 */
public final class RequestType
{
    /**
     * Width of each group's block of codes; every chained base adds it except LiveReplay, LiveConn
     * and BindAccount, which add a literal 100. A group's offsets must stay between 1 and 99 so
     * that its codes never reach the next group's base. Changing this value renumbers every code
     * after Billboard; for example, 200 would put Feed at 200, Detail at 400 and Config at 600.
     */
    private static final int REQUEST_TYPE_SECTION_SIZE = 100;
    /**
     * -1 is below Billboard's base of 0, and every code defined here is at least 101, so it cannot
     * equal any of them.
     */
    public static final int REQUEST_TYPE_UNKNOWN = -1;

    /**
     * Only anchors the chain: it has base 0 and no request constants of its own, so no code from 0
     * to 99 is defined.
     */
    public static final class Billboard
    {
        /**
         * Start of the chain; every other group's base is derived from this value through the
         * bases before it.
         */
        private static final int REQUEST_TYPE_BASE = 0;
    }

    public static final class Feed
    {
        /**
         * 0 + 100 = 100, so the Feed codes run from 101 (GET_FEED) to 106 (GET_SHORT_VIDEO).
         */
        private static final int REQUEST_TYPE_BASE = Billboard.REQUEST_TYPE_BASE + REQUEST_TYPE_SECTION_SIZE;

        public static final int GET_FEED = REQUEST_TYPE_BASE + 1;
        public static final int DELETE_FEED = REQUEST_TYPE_BASE + 2;
        public static final int IGNORE_USER = REQUEST_TYPE_BASE + 3;
        public static final int IGNORE_AD = REQUEST_TYPE_BASE + 4;
        public static final int GET_KTV_LIVE = REQUEST_TYPE_BASE + 5;
        public static final int GET_SHORT_VIDEO = REQUEST_TYPE_BASE + 6;
    }

    public static final class Detail
    {
        /**
         * 100 + 100 = 200, so the Detail codes run from 201 to 229, with offset 2 not assigned.
         */
        private static final int REQUEST_TYPE_BASE = Feed.REQUEST_TYPE_BASE + REQUEST_TYPE_SECTION_SIZE;

        public static final int ADD_COMMENT = REQUEST_TYPE_BASE + 1;
        /**
         * 200 + 4 = 204; Comment.GET_TOPIC has the same name but is 2801, so the two are separate
         * codes.
         */
        public static final int GET_TOPIC = REQUEST_TYPE_BASE + 4;
        /**
         * Offset 3 is declared after offset 4, and SEND_TO_PUBLIC (215) comes after DEL_FAVOR
         * (217); order in the source means nothing, only the offset counts, so check the whole
         * group for a free offset before adding one.
         */
        public static final int DEL_COMMENT = REQUEST_TYPE_BASE + 3;
        public static final int DEL_TOPIC = REQUEST_TYPE_BASE + 5;
        public static final int GET_GIFT_DETAIL = REQUEST_TYPE_BASE + 6;
        public static final int GET_GIFT_BILLBOARD = REQUEST_TYPE_BASE + 7;
        public static final int GET_FLOWER = REQUEST_TYPE_BASE + 8;
        public static final int SEND_FLOWER = REQUEST_TYPE_BASE + 9;
        public static final int GET_MVCOMMENT = REQUEST_TYPE_BASE + 10;
        /** 获取歌曲(MV)点播曲库数据 */
        public static final int GET_PLAYBACK = REQUEST_TYPE_BASE + 11;
        /** 首页中，手机公开资源和小视频设置封面 */
        public static final int SET_COVER = REQUEST_TYPE_BASE + 12;
        /** 获取短链地址*/
        public static final int GET_SHORT_URL = REQUEST_TYPE_BASE + 13;
        /** 首页小视频功能，获取小视频开头-结尾的 广告数据*/
        public static final int GET_TAIL_NAME = REQUEST_TYPE_BASE + 14;
        /** 添加赞*/
        public static final int ADD_FAVOR = REQUEST_TYPE_BASE + 16;
        /** 删除赞*/
        public static final int DEL_FAVOR = REQUEST_TYPE_BASE + 17;
        /** 发公开资源接口，提取出来单独进行配置*/
        public static final int SEND_TO_PUBLIC = REQUEST_TYPE_BASE + 15;
        /** 设置、取消音乐墙的主题*/
        public static final int SET_TOPIC_TOP = REQUEST_TYPE_BASE + 18;
        /** 删除置顶、取消音乐墙的主题*/
        public static final int DEL_TOPIC_TOP = REQUEST_TYPE_BASE + 19;
        /** 发布到独奏会，我的直播间*/
        public static final int SEND_TO_PRIVATE = REQUEST_TYPE_BASE + 20;
        /** 获取详情页歌曲信息*/
        public static final int GET_SONG_INFO = REQUEST_TYPE_BASE + 21;
        /** 对歌曲资源的修改 ：音轨和歌词的修改*/
        public static final int MODIFY_UGC_CONTENT = REQUEST_TYPE_BASE + 22;
        /** 七日大咖秀 听众栏目点击后的 数据 点击视频,歌曲 跳转到歌曲播放界面*/
        public static final int GET_DETAIL_NAVIGATE_ITEM = REQUEST_TYPE_BASE + 23;
        /** 七日大咖秀 听众栏目点击后的 数据 上报听众 点击栏目日志*/
        public static final int REPORT_CLICK_NAVIGATE_ITEM = REQUEST_TYPE_BASE + 24;
        /** 获取麦霸栏目的数据*/
        public static final int GET_MIC_TAIL_LIST = REQUEST_TYPE_BASE + 25;
        /** 对演唱会的评价 */
	    public static final int EDIT = REQUEST_TYPE_BASE + 26;
        /** 教学视频评分获取*/
        public static final int GET_TEACH_RATE = REQUEST_TYPE_BASE + 27;
        /** 教学视频评分上报*/
        public static final int FAVOR_TEACH_RATE = REQUEST_TYPE_BASE + 28;
        /**
         * 获取比赛ugc*/
        public static final int PROPS_COMPETITION_GET= REQUEST_TYPE_BASE + 29;
    }

    /**
     * Declared before Config but numbered after it: Extra's base is read from Config, so it comes
     * next in the chain.
     */
    public static final class Extra
    {
        /**
         * Config's 300 + 100 = 400, so the Extra codes are 401 to 404. The forward reference to
         * Config compiles because both sides are constant expressions.
         */
        public static final int REQUEST_TYPE_BASE = Config.REQUEST_TYPE_BASE + REQUEST_TYPE_SECTION_SIZE;

        public static final int SEND_REPORT = REQUEST_TYPE_BASE + 1;
        public static final int SEND_SONG_CORRECT = REQUEST_TYPE_BASE + 2;
        public static final int SEND_SONG_ERR_LIST = REQUEST_TYPE_BASE + 3;
        public static final int GET_FEEDBACK_INFO = REQUEST_TYPE_BASE + 4;
    }

    public static final class Config
    {
        /**
         * Detail's 200 + 100 = 300, so the Config codes 301 to 310 lie between Detail and Extra in
         * the numbering.
         */
        public static final int REQUEST_TYPE_BASE = Detail.REQUEST_TYPE_BASE + REQUEST_TYPE_SECTION_SIZE;

        public static final int SET_MVCOMMENT = REQUEST_TYPE_BASE + 1;
        public static final int SET_MESSAGE = REQUEST_TYPE_BASE + 2;
        public static final int GET_BLACKLIST = REQUEST_TYPE_BASE + 3;
        public static final int ADD_BLACKLIST = REQUEST_TYPE_BASE + 4;
        public static final int DEL_BLACKLIST = REQUEST_TYPE_BASE + 5;
        public static final int GET_OPTIONS = REQUEST_TYPE_BASE + 6;
        public static final int SET_SYS_MSG_OPTION = REQUEST_TYPE_BASE + 7;
        public static final int SET_HIDE_PHONE_NUMBER = REQUEST_TYPE_BASE + 8;
        public static final int PUSH_CONFIG_REQUEST = REQUEST_TYPE_BASE + 9;
        public static final int SET_PUSH_CONFIG_REQUEST = REQUEST_TYPE_BASE + 10;
    }

    public static final class Mail
    {
        /**
         * Extra's 400 + 100 = 500, giving codes 501 (GET_LIST) to 509 (GET_RECENT_CONTRACT).
         */
        public static final int REQUEST_TYPE_BASE = Extra.REQUEST_TYPE_BASE + REQUEST_TYPE_SECTION_SIZE;

        public static final int GET_LIST = REQUEST_TYPE_BASE + 1;
        public static final int GET_NEW_DETAIL = REQUEST_TYPE_BASE + 2;
        public static final int GET_OLD_DETAIL = REQUEST_TYPE_BASE + 3;
        public static final int SEND_SINGLE = REQUEST_TYPE_BASE + 4;
        public static final int SEND_BATCH = REQUEST_TYPE_BASE + 5;
        public static final int ADD_BLACK = REQUEST_TYPE_BASE + 6;
        public static final int DEL_LIST_ITEM = REQUEST_TYPE_BASE + 7;
        public static final int DEL_DETAIL = REQUEST_TYPE_BASE + 8;
        public static final int GET_RECENT_CONTRACT = REQUEST_TYPE_BASE + 9;
    }


    public static final class Discovery
    {
        /**
         * Mail's 500 + 100 = 600, giving codes 601 to 608.
         */
        public static final int REQUEST_TYPE_BASE = Mail.REQUEST_TYPE_BASE + REQUEST_TYPE_SECTION_SIZE;

        public static final int PLAY_HISTORY = REQUEST_TYPE_BASE + 1;
        public static final int RECOMM = REQUEST_TYPE_BASE + 2;
        public static final int RANK_LIST = REQUEST_TYPE_BASE + 3;
        public static final int RANK_OLD = REQUEST_TYPE_BASE + 4;
        public static final int RANK_SONG = REQUEST_TYPE_BASE + 5;
        public static final int RECOMM_SINGER = REQUEST_TYPE_BASE + 6;
        //删除当前传入item至history
        public static final int DELETE_HISTORY = REQUEST_TYPE_BASE + 7;
        //请求自运营位生成信息
        public static final int PORTALITEM = REQUEST_TYPE_BASE + 8;
    }

    public static final class QRCode
    {
        /**
         * Discovery's 600 + 100 = 700, so PC_LOGIN is 701 and LOGIN_CONFIRM is 702.
         */
        public static final int REQUEST_TYPE_BASE = Discovery.REQUEST_TYPE_BASE + REQUEST_TYPE_SECTION_SIZE;

        public static final int PC_LOGIN = REQUEST_TYPE_BASE + 1;
        public static final int LOGIN_CONFIRM = REQUEST_TYPE_BASE + 2;
    }

    public static final class LiveRoom
    {
        /**
         * QRCode's 700 + 100 = 800. Offsets here go as high as 73 (GET_RECOMMEND_LIVE_LIST = 873)
         * and are declared far out of order. Offset 2 and offsets 25 to 49 are not taken, so look
         * over the whole group before picking a new one under 100.
         */
        public static final int REQUEST_TYPE_BASE = QRCode.REQUEST_TYPE_BASE + REQUEST_TYPE_SECTION_SIZE;

        /** 登录 */
        public static final int GET_LOGIN_INFO = REQUEST_TYPE_BASE + 1;
        /** 上麦申请房间 */
        public static final int ROOM_LIVE = REQUEST_TYPE_BASE + 7;
        /** 获取观众列表 */
        public static final int GET_AUDIENCE_LIST = REQUEST_TYPE_BASE + 6;
        /** 获取房间信息 */
        public static final int GET_ROOM_INFO = REQUEST_TYPE_BASE + 3;
        /** 修改房间信息 */
        public static final int MODIFY_ROOM_INFO = REQUEST_TYPE_BASE + 4;
        /** 获取房间主播信息 */
        public static final int GET_ROOM_ANCHOR = REQUEST_TYPE_BASE + 5;
        /** 额外数据加减(原tms接口) */
        public static final int UPDATE_PLAYING_STATE = REQUEST_TYPE_BASE + 10;
        /** 送礼排行榜(原tms接口) */
        public static final int SHOW_GIFT_RANK = REQUEST_TYPE_BASE + 11;
        /** 送礼榜单(原tms接口) */
        public static final int ONE_SONG_GIFT_RANK = REQUEST_TYPE_BASE + 12;
        /** 单曲打赏(原tms接口) */
        public static final int ONE_SONG_GIFT = REQUEST_TYPE_BASE + 13;
        /** 获取直播间列表(原tms接口) */
        public static final int ROOM_LIST = REQUEST_TYPE_BASE + 14;
        /** bannerUrl(原tms接口) */
        public static final int ROOM_BANNER = REQUEST_TYPE_BASE + 15;
        /** 获取用户信息(原wns接口) */
        public static final int ROOM_USER_INFO = REQUEST_TYPE_BASE + 16;
        /** 直播间鉴权获取用户信息(原wns接口) */
        public static final int ROOM_AUTH_USER = REQUEST_TYPE_BASE + 17;
        /** 获取热门歌曲 */
        public static final int GET_TOP_SONG = REQUEST_TYPE_BASE + 18;
        /** 主播上麦心跳 */
        public static final int ANCHOR_HEAR_BEAT = REQUEST_TYPE_BASE + 19;
        /** 获取当前歌曲信息 */
        public static final int GET_CURRENT_SONG = REQUEST_TYPE_BASE + 20;
        /** 获得直播间配置 */
        public static final int GET_ROOM_CONF = REQUEST_TYPE_BASE + 21;
        /** 存储录播 */
        public static final int STORE_VIDEO = REQUEST_TYPE_BASE + 22;
        /** 获取直播间列表 */
        public static final int GET_LIVE_ROOM_LIST = REQUEST_TYPE_BASE + 23;
        /** 获取直播间用户权限列表 */
        public static final int GET_LIVE_ROOM_RIGHT_LIST = REQUEST_TYPE_BASE + 24;
        /** 添加歌曲到歌单 */
        public static final int ADD_SONG_TO_FOLDER = REQUEST_TYPE_BASE + 8;
        /** 从歌单中删除歌曲 */
        public static final int DEL_SONG_FROM_FOLDER = REQUEST_TYPE_BASE + 9;
        /** 推荐直播 */
        public static final int GET_RECOMMEND_LIVE_LIST = REQUEST_TYPE_BASE + 72;
        /** 获取直播详情 */
        public static final int GET_RECOMMEND_LIVE_STATUS_DETAIL = REQUEST_TYPE_BASE + 73;
        /** 获取Av信息 */
        public static final int GET_AV_ROLE= REQUEST_TYPE_BASE + 71;
        /** 直播间拉去分享上下串信息*/
        public static final int GET_UP_DOWN_ROOM_LIST= REQUEST_TYPE_BASE + 70;

        /** 粉丝领取红包 */
        public static final int FANS_GET_BASIC_DATA = REQUEST_TYPE_BASE + 69;
        /** 粉丝获取最近动态 */
        public static final int FANS_GET_RECENT_MEMBERS = REQUEST_TYPE_BASE + 68;
        /** 粉丝获取主播 */
        public static final int FANS_GET_AUCHOR_LIST = REQUEST_TYPE_BASE + 67;
        /** 粉丝设置名称 */
        public static final int FANS_SET_FANS_NAME = REQUEST_TYPE_BASE + 66;
        /** 直接购买金币 */
        public static final int DIRECT_PAY = REQUEST_TYPE_BASE + 65;
        /** 新手礼包任务 */
        public static final int GET_TASK_STATUS = REQUEST_TYPE_BASE + 64;
        /** 主播等级排行榜 */
        public static final int ANCHOR_LEVEL_BILLBOARD = REQUEST_TYPE_BASE + 62;
        /** 主播等级信息 */
        public static final int ANCHOR_LEVEL_INFO = REQUEST_TYPE_BASE + 61;
        /** 骑士榜帮助信息 */
        public static final int KNIGHT_TOTAL_RANK = REQUEST_TYPE_BASE + 63;
        /** 上报上行视频因网络状况导致视频流暂停等恢复后的状态 */
        public static final int REPORT_UP_STREAM_USER = REQUEST_TYPE_BASE + 57;
        /** 获得骑士榜前三 */
        public static final int KNIGHT_GET_TOP = REQUEST_TYPE_BASE + 58;
        /** 获得骑士榜排行 */
        public static final int KNIGHT_GET_RANK = REQUEST_TYPE_BASE + 59;
        /** 购买骑士*/
        public static final int KNIGHT_PAY = REQUEST_TYPE_BASE + 60;
        /** 活动入口信息 */
        public static final int ACTIVITY_ENTRY_INFO = REQUEST_TYPE_BASE + 56;
        /** 红人pk创建 */
        public static final int PK_CREATE = REQUEST_TYPE_BASE + 50;
        /** 红人pk销毁 */
        public static final int PK_DESTORY = REQUEST_TYPE_BASE + 51;
        /** 红人pk获取pk状态 */
        public static final int PK_GET_RANK_STATE = REQUEST_TYPE_BASE + 52;
        /** 红人pk详情 */
        public static final int PK_GET_GIFT_RANK_DETAIL = REQUEST_TYPE_BASE + 53;
        /** 红人pk用戶送礼信息 */
        public static final int PK_GET_USER_GIFT_DETAIL = REQUEST_TYPE_BASE + 55;
        /** 红人pk结果查询 */
        public static final int PK_GET_RANK_RESULT = REQUEST_TYPE_BASE + 54;

    }

    public static final class LiveReplay
    {
        /**
         * Adds a literal 100 rather than REQUEST_TYPE_SECTION_SIZE: 800 + 100 = 900, giving codes
         * 901 to 903. This step stays 100 whatever the section size constant holds.
         */
        public static final int REQUEST_TYPE_BASE = LiveRoom.REQUEST_TYPE_BASE + 100;

        /** 回放列表(原tms接口) */
        public static final int GET_REPLAY_LIST = REQUEST_TYPE_BASE + 1;
        /** 回放详情(原tms接口) */
        public static final int GET_REPLAY_DETAIL = REQUEST_TYPE_BASE + 2;
        /** 获取回放消息(原wns接口) */
        public static final int GET_REPLAY_MESSAGE = REQUEST_TYPE_BASE + 3;
    }

    public static final class LiveConn
    {
        /**
         * Package-private while most chained bases are public; BindAccount still reads it. 900 +
         * 100 = 1000, so the codes run from 1001 (REQUEST_CONN) to 1017 (PUNISH_STICKER).
         */
        static final int REQUEST_TYPE_BASE = LiveReplay.REQUEST_TYPE_BASE + 100;

        /** 连麦请求   原tms*/
        public static final int REQUEST_CONN = REQUEST_TYPE_BASE +1;
        /** 连麦回应   原tms*/
        public static final int RESPONSE_CONN = REQUEST_TYPE_BASE+2;
        /** 用户上麦通知  原TMS （连麦成功后通知观众和主播）*/
        public static final int AUDIENCE_CONN_RESULT = REQUEST_TYPE_BASE +3;
        /** 主播上线*/
        public static final int ANCHOR_REQUEST_CONN = REQUEST_TYPE_BASE +4;
        /** 连麦者下线 */
        public static final int AUDIENCE_FINISH_CONN = REQUEST_TYPE_BASE +5;
        /** 主播下线 */
        public static final int ANCHOR_FINISH_CONN = REQUEST_TYPE_BASE +6;
        /** 连麦者列表  原TMS */
        public static final int CONN_LIST = REQUEST_TYPE_BASE +7;
        /** PK 主播切换面板 */
        public static final int PK_CHANGE_FROM_CONN = REQUEST_TYPE_BASE +8;
        /** PK 邀请 主播切换面板 */
        public static final int PK_RESPONSE_FROM_CONN = REQUEST_TYPE_BASE +9;
        /** PK 邀请 主播切换面板 */
        public static final int PK_START_FROM_CONN = REQUEST_TYPE_BASE + 10;

        /** pk结束 */
        public static final int PK_FINISH_CONN = REQUEST_TYPE_BASE +11;

        /** pk贡献度排行榜 原wns*/
        public static final int CONN_PK_RANK= REQUEST_TYPE_BASE +12;
        /** pk排行榜详情 原tms*/
        public static final int CONN_PK_DETAIL= REQUEST_TYPE_BASE +13;
        /** ktv pk */
        public static final int RANDOM_PK_REQUEST = REQUEST_TYPE_BASE + 14;
        /**
         * 1000 + 15 = 1015; the separate AgileGame group's REQUEST_GAME_RANK is 2903, so the
         * similar names map to different codes.
         */
        public static final int AGILE_GAME_RANK = REQUEST_TYPE_BASE + 15;

        /** 快手Cancel游戏 */
        public static final int AGILE_GAME_STOP = REQUEST_TYPE_BASE + 16;
        /** 快手游戏惩罚状态贴纸 */
        public static final int PUNISH_STICKER = REQUEST_TYPE_BASE + 17;
    }

    public static final class BindAccount
    {
        /**
         * LiveConn's 1000 plus a literal 100 = 1100, giving codes 1101 to 1105.
         */
        public static final int REQUEST_TYPE_BASE = LiveConn.REQUEST_TYPE_BASE + 100;

        /** 绑定账户信息 */
        public static final int REQUEST_SET_BIND_INFO = REQUEST_TYPE_BASE + 1;
        /** 获取绑定账户信息 */
        public static final int RESPONSE_GET_BIND_INFO = REQUEST_TYPE_BASE + 2;
        /** 获取绑定好友 */
        public static final int RESPONSE_GET_BIND_FRIEND = REQUEST_TYPE_BASE + 3;
        /** 取消绑定 */
        public static final int RESPONSE_CANCEL_BIND_INFO = REQUEST_TYPE_BASE + 4;
        /** 获取额外配置 */
        public static final int REQUEST_GET_EXTRA_CONFIG = REQUEST_TYPE_BASE + 5;
    }

    public static final class ToSing
    {
        /**
         * BindAccount's 1100 + 100 = 1200, giving codes 1201 and 1202. The field is private, yet
         * Forward reads it, which Java allows between nested classes of one top-level class.
         */
        private static final int REQUEST_TYPE_BASE = BindAccount.REQUEST_TYPE_BASE + REQUEST_TYPE_SECTION_SIZE;

        public static final int REQUEST_GET_SONG_TEMPLATES = REQUEST_TYPE_BASE + 1;
        public static final int REQUEST_GET_TOSING_LYRIC = REQUEST_TYPE_BASE + 2;
    }

    public static final class Forward
    {
        /**
         * Acts as Forward's base under another name: 1200 + 100 = 1300, so the forward codes are
         * 1301 to 1303. Privilege chains from this name, so renaming it means changing that
         * reference too.
         */
        public static final int REQUEST_FORDWAR = ToSing.REQUEST_TYPE_BASE + REQUEST_TYPE_SECTION_SIZE;

        /** 添加转发项到自己转发池 */
        public static final int REUQEST_ADD_FORWARD = REQUEST_FORDWAR + 1;
        /** 分页获取自己转发池数据 */
        public static final int REUQEST_GET_MY_FORWARD_LIST = REQUEST_FORDWAR + 2;
        /** 删除转发池某一项或清空转发池 */
        public static final int REUQEST_DEL_MY_FORWARD_ITEM = REQUEST_FORDWAR + 3;
    }
    public static final class Privilege
    {
        /**
         * Forward's 1300 + 100 = 1400, giving codes 1401 to 1406.
         */
        private static final int REQUEST_TYPE_BASE = Forward.REQUEST_FORDWAR + REQUEST_TYPE_SECTION_SIZE;
        public static final int REQUEST_GET_PRV_AND_NOTIFY = REQUEST_TYPE_BASE +1;
        public static final int REQUEST_GET_HQ_KSONGINFO_TRIAL = REQUEST_TYPE_BASE +2;
        public static final int REQUEST_REMOVE_REMINDER = REQUEST_TYPE_BASE +3;
        /** 再领取状态下*/
        public static final int REQUEST_RELATION = REQUEST_TYPE_BASE +4;
        /** 帖子 头像 外框的图片地址 */
        public static final int REQUEST_PENDANT_INFO = REQUEST_TYPE_BASE +5;
        /** VipActivity-红点入口 */
        public static final int REQUEST_VIP_ENTRANCE = REQUEST_TYPE_BASE +6;
    }
    public static final class Download
    {
        /**
         * Privilege's 1400 + 100 = 1500, giving codes 1501 (REQUEST_AUTH_DOWNLOAD) to 1505.
         */
        private static final int REQUEST_TYPE_BASE = Privilege.REQUEST_TYPE_BASE + REQUEST_TYPE_SECTION_SIZE;
        /** 授权下载 */
        public static final int REQUEST_AUTH_DOWNLOAD = REQUEST_TYPE_BASE +1;
        /** 授权导出 */
        public static final int REQUEST_AUTH_EXPORT = REQUEST_TYPE_BASE +2;
        /** 获取下载汇总 */
        public static final int REQUEST_DOWNLOAD_COUNT = REQUEST_TYPE_BASE +3;
        /** 获取下载 */
        public static final int REQUEST_DOWNLOAD_LIST = REQUEST_TYPE_BASE +4;
        /** 删除下载歌曲 */
        public static final int REQUEST_DEL_DOWNLOAD_LIST = REQUEST_TYPE_BASE +5;
    }

    public static final class UserPage
    {
        /**
         * Download's 1500 + 100 = 1600, giving codes 1601 to 1606.
         */
        private static final int REQUEST_TYPE_BASE = Download.REQUEST_TYPE_BASE + REQUEST_TYPE_SECTION_SIZE;
        /** 个人粉丝榜单 */
        public static final int REQUEST_FANS_BILL = REQUEST_TYPE_BASE +1;
        /** 用户(歌手)歌曲打赏排行榜 */
        public static final int REQUEST_USER_STAR_SONG_BILLBOARD = REQUEST_TYPE_BASE +2;
        /** 获取用户(歌手)粉丝财富榜的前三名 */
        public static final int REQUEST_USER_STAR_FANS_WEALTH_BILLBOARD = REQUEST_TYPE_BASE +3;
        /** 获取用户(歌手)粉丝榜 */
        public static final int REQUEST_USER_STAR_FANS_BILLBOARD = REQUEST_TYPE_BASE +4;
        /** 获取粉丝  歌手(歌曲)打赏 连续胜利场次榜单   */
        public static final int REQUEST_USER_FANS_TAB_DATA = REQUEST_TYPE_BASE +5;
        /** 榜单规则   */
        public static final int REQUEST_BILLBOARD_RULE = REQUEST_TYPE_BASE +6;
    }

    public static final class PlayList
    {
        /**
         * UserPage's 1600 + 100 = 1700, so REQUEST_GET_LIST is 1701.
         */
        private static final int REQUEST_TYPE_BASE = UserPage.REQUEST_TYPE_BASE + REQUEST_TYPE_SECTION_SIZE;

        public static final int REQUEST_GET_LIST = REQUEST_TYPE_BASE + 1;
    }

    public static final class KtvRoom
    {
        /**
         * PlayList's 1700 + 100 = 1800. Offsets 1 to 40 are all taken, though partly declared out
         * of order (for example, 15 comes before 14), so the next free code in this group is 1841.
         */
        private static final int REQUEST_TYPE_BASE =  PlayList.REQUEST_TYPE_BASE + REQUEST_TYPE_SECTION_SIZE;

        /** 获取麦序列表 */
        public static final int REQUEST_GET_MIC_LIST = REQUEST_TYPE_BASE + 1;
        /** 设置麦序列表 */
        public static final int REQUEST_SET_MIC_LIST = REQUEST_TYPE_BASE + 2;
        /** 获取座位控制 */
        public static final int REQUEST_GET_MIC_CONTROL = REQUEST_TYPE_BASE + 3;
        /** 应答座位控制申请 */
        public static final int REQUEST_APPLY_MIC_CONTROL = REQUEST_TYPE_BASE + 6;
        /** 释放座位控制 */
        public static final int REQUEST_REALSE_MIC_CONTROL = REQUEST_TYPE_BASE + 4;
        /** 申请座位控制 */
        public static final int REQUEST_REQUEST_MIC_CONTROL = REQUEST_TYPE_BASE + 5;
        /** 上行用户合唱申请 */
        public static final int REQUEST_AUD_REQUEST_CHORUS = REQUEST_TYPE_BASE + 7;
        /** 大主唱同意上行用户合唱申请 */
        public static final int REQUEST_MAJORSINGER_RESPONSE_AUD_APPLY = REQUEST_TYPE_BASE + 8;
        /** 大主唱邀请上行用户合唱 */
        public static final int REQUEST_MAJORSINGER_INVITE_AUD_CHORUS = REQUEST_TYPE_BASE + 9;
        /** 上行用户应答大主唱合唱邀请 */
        public static final int REQUEST_AUD_RESPONSE_MAJORSINGER_INV = REQUEST_TYPE_BASE + 10;
        /** 操作歌曲 */
        public static final int REQUEST_OPERATE_KTV_SONG = REQUEST_TYPE_BASE + 11;
        /** 获取segId */
        public static final int REQUEST_GET_CURRENT_MIC_SONG_INFOR = REQUEST_TYPE_BASE + 12;
        /** 获取合唱申请列表 */
        public static final int REQUEST_GET_CHORUS_REQUEST_LIST = REQUEST_TYPE_BASE + 13;
        /** 创建ktv房间 */
        public static final int REQUEST_CREATE_KTV_ROOM = REQUEST_TYPE_BASE + 15;
        /** 获取KTV房间信息 */
        public static final int REQUEST_GET_KTV_ROOM_INFO = REQUEST_TYPE_BASE + 14;
        /** 修改ktv房间信息 */
        public static final int REQUEST_MODIFY_KTV_ROOM_INFO = REQUEST_TYPE_BASE + 16;
        /** 销毁ktv房间 */
        public static final int REQUEST_DESTORY_KTV_ROOM = REQUEST_TYPE_BASE + 17;
        /** 获取当前麦位信息 */
        public static final int REQUEST_GET_CURRENT_MIC_INFO = REQUEST_TYPE_BASE + 18;
        /** 获取观众列表 */
        public static final int REQUEST_GET_AUDIENCE_LIST = REQUEST_TYPE_BASE + 19;
        /** 合唱转独唱 */
        public static final int REQUEST_CHANGE_CHORUS_TO_SOLO = REQUEST_TYPE_BASE + 20;
        /** 上报评分*/
        public static final int REQUEST_REPORT_KTV_SCORE = REQUEST_TYPE_BASE + 21;
        /** 房间主动邀请上行视频连接请求 */
        public static final int REQUEST_ROOM_OWNER_INVITE_ADU_VOICE_CONN = REQUEST_TYPE_BASE + 22;
        /** 判断用户是否存在连麦*/
        public static final int REQUEST_ADU_HAS_ON_CONN = REQUEST_TYPE_BASE + 23;
        /** 中断直播连接请求 */
        public static final int REQUEST_ADU_REQUEST_VOICE_DISCONN = REQUEST_TYPE_BASE +24;
        /** 主播中断用户连麦*/
        public static final int REQUEST_ROOM_OWNER_ASK_ADU_DISCONN = REQUEST_TYPE_BASE + 25;
        /** 获取房间的声音列表以及这个主播的 唱功值和学习值榜单*/
        public static final int REQUEST_GET_VOICE_LIST_AND_RICHER_LIST = REQUEST_TYPE_BASE + 26;
        /** 直播心跳 */
        public static final int REQUEST_KTV_ROOM_HEART_BEAT = REQUEST_TYPE_BASE + 27;
        /** 获取付费置顶信息 */
        public static final int REQUEST_GET_KTV_PAY_TOP_POS = REQUEST_TYPE_BASE + 28;
        /** 上麦，下麦   --   点亮 学习*/
        public static final int REQUEST_KTV_KING_BILLBOARD = REQUEST_TYPE_BASE + 29;
        /** 礼物送给 舞台上所有用户 */
        public static final int REQUEST_KTV_MIKE_GIFT= REQUEST_TYPE_BASE + 30;
        /** 获取房间权限列表 */
        public static final int REQUEST_KTV_RIGHT_LIST = REQUEST_TYPE_BASE + 31;
        /** 设置房间权限 */
        public static final int REQUEST_KTV_SET_RIGHT = REQUEST_TYPE_BASE + 32;
        /** 送礼时拉取 */
        public static final int REQUEST_KTV_SEND_GIFT_BILLBOARD = REQUEST_TYPE_BASE + 33;
        /** 代持校验信息 */
        public static final int REQUEST_KTV_VERIFY_RELATION = REQUEST_TYPE_BASE + 34;
        /** 公麦发布 */
        public static final int REQUEST_KTV_PUBLISH_MIKE = REQUEST_TYPE_BASE + 35;
        /** mike hls通知 */
        public static final int REQUEST_KTV_MIKE_HLS_REPORT= REQUEST_TYPE_BASE + 36;
        /** mike 版权录制上报 */
        public static final int REQUEST_KTV_MIKE_TAPED_REPORT= REQUEST_TYPE_BASE + 37;
        /** at 回复 */
        public static final int REQUEST_KTV_AT_REPLY= REQUEST_TYPE_BASE + 38;
        /** 点唱 */
        public static final int REQUEST_GET_KTV_PAY_VOD = REQUEST_TYPE_BASE + 39;
        /** 房间内DAU 或者演唱会DAU */
        public static final int REQUEST_KTV_REPORT_ACTION = REQUEST_TYPE_BASE + 40;



    }

    /**
     * Declared before the groups it depends on; the chain runs KtvRoom, Search, Props,
     * PopUpPreview and then Anonymous.
     */
    public static final class Anonymous
    {
        /**
         * PopUpPreview's 2100 + 100 = 2200, giving codes 2201 to 2207.
         */
        private static final int REQUEST_TYPE_BASE =  PopUpPreview.REQUEST_TYPE_BASE + REQUEST_TYPE_SECTION_SIZE;

        /**获取不可见好友列表*/
        public static final int REQUEST_GET_INVISIBLE_LIST = REQUEST_TYPE_BASE + 1;
        /**添加不可见好友列表*/
        public static final int REQUEST_ADD_INVISIBLE_LIST = REQUEST_TYPE_BASE + 2;
        /**删除不可见好友列表*/
        public static final int REQUEST_DEL_INVISIBLE_LIST = REQUEST_TYPE_BASE + 3;
        /**是否设置不可见好友权限*/
        public static final int REQUEST_SET_INVISIBLE_RIGHT = REQUEST_TYPE_BASE + 4;
        /**匿名礼物秀榜单*/
        public static final int REQUEST_GET_ANONYMOUS_GIFT_LIST = REQUEST_TYPE_BASE + 5;
        /**设置送礼是否匿名标志*/
        public static final int REQUEST_SET_ANONYMOUS_GIFT_LIST = REQUEST_TYPE_BASE + 6;
        /**查询送礼是否匿名标志*/
        public static final int REQUEST_GET_ANONYMOUS_GIFT_STATUS = REQUEST_TYPE_BASE + 7;
    }
    public static final class PopUpPreview
    {
        /**
         * Props's 2000 + 100 = 2100, giving codes 2101 to 2111.
         */
        private static final int REQUEST_TYPE_BASE = Props.REQUEST_TYPE_BASE + REQUEST_TYPE_SECTION_SIZE;

        public static final int GET_RECOMMEND_LIST = REQUEST_TYPE_BASE + 1;
        /** 获取热门小视频列表信息和推荐歌曲数据*/
        public static final int GET_HOT_MINI_VIDEO = REQUEST_TYPE_BASE + 2;
        /** 获取发现推荐的数据*/
        public static final int GET_FIND_FEED_DATA_VIDEO = REQUEST_TYPE_BASE + 3;
        /** 获取排名榜的数据*/
        public static final int GET_RANK_LIST_VIDEO = REQUEST_TYPE_BASE + 4;
        /** 反馈反馈,一键举报*/
        public static final int FEED_BACK_REPORT = REQUEST_TYPE_BASE + 5;
        /** 获取ugc All话题的赛钻方案 唱过人和说过人的头像*/
        public static final int GET_TOPIC_UGC_LIST = REQUEST_TYPE_BASE + 6;
        /** 获取弹窗列表数据*/
        public static final int GET_PROFILE_POPUP_LIST = REQUEST_TYPE_BASE + 7;
        /** 获取视频和歌曲信息*/
        public static final int GET_VIDEO_FEED = REQUEST_TYPE_BASE + 8;
        /** 获取点播歌在个人主页上展示的信息*/
        public static final int GET_RECUGC_PLAYTIME = REQUEST_TYPE_BASE + 9;
        /** 上报点播歌在个人主页上展示的信息*/
        public static final int REPORT_RECUGC_PLAYTIME = REQUEST_TYPE_BASE + 10;
        /**
         * 2100 + 11 = 2111, the highest PopUpPreview code, so the next free one in this group is
         * 2112.
         */
        public static final int GET_RECUGC_AWARD = REQUEST_TYPE_BASE + 11;


    }
    public static final class Props
    {
        /**
         * Search's 1900 + 100 = 2000, giving codes 2001 to 2016.
         */
        private static final int REQUEST_TYPE_BASE = Search.REQUEST_TYPE_BASE + REQUEST_TYPE_SECTION_SIZE;

        /** 礼包配置*/
        public static final int REQUEST_GET_PACKAGE_CONFIG = REQUEST_TYPE_BASE + 1;
        /** 礼包列表*/
        public static final int REQUEST_GET_PACKAGE_LIST = REQUEST_TYPE_BASE + 2;
        /** 抢礼包*/
        public static final int REQUEST_GRAB_PACKAGE = REQUEST_TYPE_BASE + 3;
        /** 抢礼包结果*/
        public static final int REQUEST_GRAB_PACKAGE_RESULT = REQUEST_TYPE_BASE + 4;
        /** 获取用户道具(通用道具和专属道具)*/
        public static final int REQUEST_GET_USER_PROPS = REQUEST_TYPE_BASE + 5;
        /** 点直播歌*/
        public static final int REQUEST_PROPS_ORDER = REQUEST_TYPE_BASE + 6;
        /** 直播拍照*/
        public static final int REQUEST_PROPS_UGC = REQUEST_TYPE_BASE + 7;
        /** 直播间道具*/
        public static final int REQUEST_PROPS_LIVE = REQUEST_TYPE_BASE + 8;
        /** 直播间K歌道具*/
        public static final int REQUEST_PROPS_LIVE_SONG = REQUEST_TYPE_BASE + 9;
        /** K歌道具*/
        public static final int REQUEST_PROPS_KTV = REQUEST_TYPE_BASE + 10;
        /** 分享道具*/
        public static final int REQUEST_PROPS_SHARE = REQUEST_TYPE_BASE + 11;
        /** K歌(直点唱)道具*/
        public static final int REQUEST_PROPS_KTV_VOD = REQUEST_TYPE_BASE + 12;
        /** K歌(置顶歌曲)道具*/
        public static final int REQUEST_PROPS_KTV_SET_TOP = REQUEST_TYPE_BASE + 13;
        /** 点歌功能道具*/
        public static final int REQUEST_PROPS_ORDER_FUNC = REQUEST_TYPE_BASE + 14;
        /** 付费道具(点歌功能和分享功能)*/
        public static final int REQUEST_PROPS_PAY_DIRECT = REQUEST_TYPE_BASE + 15;
        /** 通用道具*/
        public static final int REQUEST_PROPS_COMMON = REQUEST_TYPE_BASE + 16;

    }

    public static final class Search
    {
        /**
         * KtvRoom's 1800 + 100 = 1900; the only code in this group is REQUEST_SEARCH_OPUS = 1901.
         */
        private static final int REQUEST_TYPE_BASE = KtvRoom.REQUEST_TYPE_BASE + REQUEST_TYPE_SECTION_SIZE;

        public static final int REQUEST_SEARCH_OPUS = REQUEST_TYPE_BASE + 1;
    }




    public static final class Task
    {
        /**
         * ABTest's 2400 + 100 = 2500, giving codes 2501 and 2502; AudioLive takes its base from
         * here.
         */
        private static final int REQUEST_TYPE_BASE = ABTest.REQUEST_TYPE_BASE + REQUEST_TYPE_SECTION_SIZE;
        /**任务完成事件上报："我唱过"*/
        public static final int TASK_IN_FEED = REQUEST_TYPE_BASE + 1;
        /**任务完成事件上报*/
        public static final int TASK_IGNORE = REQUEST_TYPE_BASE + 2;
    }
    public static final class ABTest
    {
        /**
         * Common's 2300 + 100 = 2400, so ABTEST_GET_ROLE is 2401, separate from
         * ABUITest.REQUEST_GET_AB_TEST at 2701.
         */
        private static final int REQUEST_TYPE_BASE = Common.REQUEST_TYPE_BASE + REQUEST_TYPE_SECTION_SIZE;
        /**获取AB测试角色*/
        public static final int ABTEST_GET_ROLE = REQUEST_TYPE_BASE + 1;
    }

    /**
     * avsdk 多人语音请求命令字定义
     */
    public static final class Common
    {
        /**
         * Anonymous's 2200 + 100 = 2300, giving codes 2301 to 2306.
         */
        private static final int REQUEST_TYPE_BASE = Anonymous.REQUEST_TYPE_BASE + REQUEST_TYPE_SECTION_SIZE;
        /** 房间请求内容 */
        public static final int REQUEST_AVSDK_CMD = REQUEST_TYPE_BASE + 1;
        /** 房间请求内容 */
        public static final int REQUEST_AVSDK_2TINTID = REQUEST_TYPE_BASE + 2;
        /** 房间请求内容 */
        public static final int REQUEST_AVSDK_2ID = REQUEST_TYPE_BASE + 3;
        /** 拉取历史消息 */
        public static final int REQUEST_GET_IM_MESSAGE = REQUEST_TYPE_BASE + 4;
        /** 发送IM消息 */
        public static final int REQUEST_SEND_IM_MESSAGE = REQUEST_TYPE_BASE + 5;
        /**离开房间 */
        public static final int REQUEST_LEAVE_ROOM= REQUEST_TYPE_BASE + 6;
    }

    /**
     * Last link of the chain: no group derives its base from Ass, so its codes 3001 to 3003 are
     * the highest defined here, and a new group chained after it would start at 3100.
     */
    public static final class Ass {
        /**
         * Ass chains from AgileGame, giving a base of 3000.
         */
        private static final int REQUEST_TYPE_BASE = AgileGame.REQUEST_TYPE_BASE + REQUEST_TYPE_SECTION_SIZE;
        /**获取字幕列表*/
        public static final int REQUEST_GET_ASS_LIST = REQUEST_TYPE_BASE + 1;
        /**下载字幕*/
        public static final int REQUEST_GET_ASS_FILE = REQUEST_TYPE_BASE + 2;
        /**上传字幕*/
        public static final int REQUEST_SET_UGC_ASS= REQUEST_TYPE_BASE + 3;
    }
    public static final class AudioLive{
        /**
         * Task's 2500 + 100 = 2600, giving codes 2601 to 2603.
         */
        private static final int REQUEST_TYPE_BASE = Task.REQUEST_TYPE_BASE + REQUEST_TYPE_SECTION_SIZE;

        /**获取直播封面列表*/
        public static final int REQUEST_GET_LIVE_PIC_LIST = REQUEST_TYPE_BASE + 1;
        /**设置照片直播封面*/
        public static final int REQUEST_SET_LIVE_PIC = REQUEST_TYPE_BASE + 2;
        /**获取直播封面*/
        public static final int REQUEST_GET_LIVE_PIC = REQUEST_TYPE_BASE + 3;
    }

    public static final class ABUITest{
        /**
         * ABUITest's base is 2700. Comment takes its base from here.
         */
        private static final int REQUEST_TYPE_BASE = AudioLive.REQUEST_TYPE_BASE + REQUEST_TYPE_SECTION_SIZE;
        /**
         * 2700 + 1 = 2701, the only ABUITest code.
         */
        public static final int REQUEST_GET_AB_TEST = REQUEST_TYPE_BASE + 1;
    }

    public static final class AgileGame{
        /**
         * Comment's 2800 + 100 = 2900, giving codes 2901 to 2903; Ass takes its base of 3000 from
         * here.
         */
        private static final int REQUEST_TYPE_BASE = Comment.REQUEST_TYPE_BASE + REQUEST_TYPE_SECTION_SIZE;
        public static final int REQUEST_REPORT_TASKS = REQUEST_TYPE_BASE + 1;
        public static final int REQUEST_START_GAME = REQUEST_TYPE_BASE + 2;
        public static final int REQUEST_GAME_RANK = REQUEST_TYPE_BASE + 3;
    }

    public static final class Comment {
        /**
         * ABUITest's 2700 + 100 = 2800, so GET_TOPIC here is 2801.
         */
        private static final int REQUEST_TYPE_BASE = ABUITest.REQUEST_TYPE_BASE + REQUEST_TYPE_SECTION_SIZE;
        public static final int GET_TOPIC = REQUEST_TYPE_BASE + 1;
    }
}
