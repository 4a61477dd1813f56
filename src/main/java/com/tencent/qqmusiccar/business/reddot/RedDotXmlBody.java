/*
 * Empty subclass of BaseXmlBody that adds no fields or behavior.
 */
package com.tencent.qqmusiccar.business.reddot;

import com.tencent.qqmusiccar.network.request.xmlbody.BaseXmlBody;

public class RedDotXmlBody extends BaseXmlBody {
}
