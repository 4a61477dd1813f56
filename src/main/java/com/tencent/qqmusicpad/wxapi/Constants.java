package com.tencent.qqmusicpad.wxapi;

/**
 * Login and sharing endpoints. URLs ending in '?' expect query parameters appended straight after.
 */
public interface Constants {
    // WX 取 access token
    String WX_AUTH_ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token?";
    // 微信 app id
    String appId = "YOUR_WX_APP_ID";
    // 微信 app secret
    String appSecret = "YOUR_WX_APP_SECRET";


    /**
     * OAuth2 redirect address; the authorization server compares it with the one registered for
     * the app.
     */
    String REDIRECT_URL = "http://www.sina.com";
    /**
     * OAuth2.0 授权时请求的权限，用逗号分隔。
     */
    String SCOPE =
            "email," +
                    "direct_messages_read," +
                    "direct_messages_write," +
                    "friendships_groups_read," +
                    "friendships_groups_write," +
                    "statuses_to_me_read," +
                    "follow_app_official_microblog," + "invitation_write";

    /**
     * 新浪微博 oauth2 authorization code url
     */
    String OAUTH2_ACCESS_CODE_URL = "https://api.weibo.com/oauth2/authorize?";

    /**
     * 新浪微博 oauth2 撤消应用授权 url
     */
    String REVOKE_OAUTH_URL = "https://api.weibo.com/oauth2/revokeoauth2?";

    /**
     * 新浪微博 oauth2 在线获取access token url
     */
    String OAUTH2_ACCESS_TOKEN_URL = "https://open.weibo.cn/oauth2/access_token?";

    /**
     * 获取用户信息
     */
    String SHARE_TXT_USERINFO_URL = "https://api.weibo.com/2/users/show.json?";
    /**
     * 发送文本描述内容, 只文本, 无多媒体
     */
    String SHARE_TXT_URL_URL = "https://api.weibo.com/2/statuses/upload_url_text.json";
}
