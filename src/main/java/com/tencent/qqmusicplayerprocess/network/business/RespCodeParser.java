/*
 * Extracts a business result code from a response. parseResultCode returns 0 when the request opts
 * out, and uses the module response's code for cmd 400. Otherwise it sniffs the body as XML or
 * JSON with isXmlData and reads the first value found along a fixed list of paths. Whenever no
 * code can be read, it returns 1000008.
 */
package com.tencent.qqmusicplayerprocess.network.business;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.cgi.response.ModuleResp;
import com.tencent.qqmusiccommon.util.parser.JsonReader;
import com.tencent.qqmusiccommon.util.parser.Reader;
import com.tencent.qqmusiccommon.util.parser.XmlReader;
import com.tencent.qqmusicplayerprocess.network.CommonResponse;
import com.tencent.qqmusicplayerprocess.network.RequestArgs;
import com.tencent.qqmusicplayerprocess.network.base.Request;
import com.lordaren.cyclone.CycloneLog;

public class RespCodeParser {

    private static final String TAG = "RespCodeParser";
    /**
     * Only the first three bytes are ever examined when sniffing the format.
     */
    private static final int MAX_TRY_TO_CHECK = 3;
    private static final byte XML_FLAG = '<';
    /**
     * Paths are tried in array order and the first one that has a value wins, so earlier entries
     * take priority.
     */
    private static final String[] XML_READ_PATHS = {
            "root.meta.ret",
            "root.meta.code",
            "root.code",
            "root.result",
            "root.body.meta.ret",
            "root.ret",
            "root.cmdItem.ret",
    };
    /**
     * The same first-match order applies; a value found under msg still has to parse as an
     * integer.
     */
    private static final String[] JSON_READ_PATHS = {
            "code",
            "ret",
            "msg",
    };

    /**
     * 数据是否是xml格式
     */
    private static boolean isXmlData(byte[] data) {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[220] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(data, null, 57765);
            if (result.isSupported) {
                return ((Boolean) (result.result)).booleanValue();
            }
        }

        // 通过前几个字节中第一个非空格字符来判断
        boolean isXml = false;
        // Leading spaces are skipped, and the first other byte decides, with '<' meaning XML.
        // Example: two spaces then '<' gives true; three spaces then '<' gives false because index
        // 3 is never checked; empty data gives false, so JSON is assumed.
        for (int checkIndex = 0; checkIndex < data.length; ++checkIndex) {
            if (checkIndex >= MAX_TRY_TO_CHECK) { // check一定阶段后终止
                break;
            }
            if (data[checkIndex] == XML_FLAG) {
                isXml = true;
                break;
            } else if (data[checkIndex] != ' ') {
                break;
            }
        }

        return isXml;
    }

    /**
     * 解析并返回错误码
     *
     * @param request       请求对象
     * @param networkResponse       请求返回
     * @return 错误码信息
     */
    public static int parseResultCode(Request request, CommonResponse networkResponse) {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[220] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] { request, networkResponse }, null, 57764);
            if (result.isSupported) {
                return ((Integer) (result.result)).intValue();
            }
        }

        RequestArgs args = request.args;
        // Requests that do not ask for code parsing always count as 0.
        if (!args.parseRetCode) {
            return 0;
        }
        if (args.cmd == 400) {
            ModuleResp moduleResp = networkResponse.mModuleResp;
            if (moduleResp != null) {
                return moduleResp.code;
            } else {
                return 1000008;
            }
        }
        // This default remains for null data, for a body where none of the paths has a value, and
        // for a value that fails to parse.
        int errCode = 1000008;
        byte[] data = networkResponse.getResponseData();
        if (data == null) {
            return errCode;
        }

        try {
            boolean isXmlData = isXmlData(data);
            Reader reader = isXmlData ? new XmlReader() : new JsonReader();
            int count = isXmlData ? XML_READ_PATHS.length : JSON_READ_PATHS.length;
            reader.addKeys(isXmlData ? XML_READ_PATHS : JSON_READ_PATHS);
            reader.setData(data);
            // getFirstValue(i) follows the order in which the keys were added above.
            for (int i = 0; i < count; ++i) {
                String value = reader.getFirstValue(i);
                if (value != null) {
                    // A non-numeric value makes parseInt throw; the catch below logs the exception
                    // and the default is returned.
                    errCode = Integer.parseInt(value);
                    break;
                }
            }
        } catch (Exception e) {
            CycloneLog.logger.d(TAG, "[parseResultCode] ", e);
        }
        return errCode;
    }
}
