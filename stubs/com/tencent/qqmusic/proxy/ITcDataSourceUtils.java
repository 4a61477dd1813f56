// Stand-in for the video proxy SDK (com.tencent.qqmusic.proxy): the builder of the data sources the proxy downloads through.
package com.tencent.qqmusic.proxy;

public interface ITcDataSourceUtils {
}
