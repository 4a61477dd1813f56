package com.tencent.qqmusiccommon.util.parser;

/**
 * One page of a paged list's XML answer, as a list protocol keeps it (keys are XML paths like
 * "root.body.x").
 */
public abstract class Response2 extends XmlResponse {
}
