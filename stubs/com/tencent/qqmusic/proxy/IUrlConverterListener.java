// Stand-in for the video proxy SDK (com.tencent.qqmusic.proxy): the hook that rewrites a url before the proxy fetches it.
package com.tencent.qqmusic.proxy;

public interface IUrlConverterListener {
}
