package com.tencent.qqmusic.module.common.event.base;

/**
 * This is a tag interface for proxying callback method invocations.
 * THERE IS NO ABSTRACT METHOD IN THIS INTERFACE.
 */
public interface ICallbackProxy<T> {

}
