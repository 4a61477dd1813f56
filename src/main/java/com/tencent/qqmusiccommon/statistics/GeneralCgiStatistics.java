/*
 * Collects one CGI request's outcome under the report id given to the constructor. Each setter
 * adds one field: result, errcode, delaytime, cid or errmsg. The class never ends the build
 * itself, so finishing the report is left to the caller through the base builder.
 */
package com.tencent.qqmusiccommon.statistics;

public class GeneralCgiStatistics extends StaticsXmlBuilder {
    public GeneralCgiStatistics(int mid) {
        super(mid);
    }

    /**
     * Cgi 结果
     */
    public void setResult(int result) {
        addValue("result", result);
    }

    /**
     * 后台返回的错误码
     */
    public void setErrCode(int errCode) {
        addValue("errcode", errCode);
    }

    /**
     * 请求时间
     */
    public void setDelayTime(long delayTime) {
        addValue("delaytime", delayTime);
    }

    /**
     * 请求的命令字
     */
    public void setCid(int cid) {
        addValue("cid", cid);
    }

    /**
     * 请求的错误信息
     */
    public void setErrMsg(String msg) {
        addText("errmsg", msg, false);
    }
}
