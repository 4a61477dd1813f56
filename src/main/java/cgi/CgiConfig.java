package cgi;

import com.tencent.qqmusiccommon.appconfig.Cgi;
import com.tencent.qqmusiccommon.appconfig.QQMusicCGIConfig;

/**
 * The CGIs the pad's module requests post to. The unified CGI, which takes any module and method,
 * is the app's own (QQMusicCGIConfig.carMusicu), its address resolved from the app's host setting.
 */
public class CgiConfig {

    public static final Cgi UNIFIED_CGI = QQMusicCGIConfig.carMusicu;
}
