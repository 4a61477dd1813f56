/*
 * Delegates data source creation to the Component currently held by its DataSourcePlayer owner, so
 * the source the media player reads always comes from whichever component the owner's factory last
 * installed. Before each method body runs, a SwordSwitches bit is tested; when it is set and
 * SwordProxy reports support, the proxy's result is returned instead.
 */
package com.tencent.qqmusicsdk.player.playermanager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.mediaplayer.upstream.DataSourceException;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSourceFactory;
import com.tencent.qqmusic.mediaplayer.upstream.INativeDataSource;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

class ComponentDataSourceFactory implements IDataSourceFactory {

    /**
     * Must be assigned before createDataSource runs; a null owner, or an owner whose component is
     * still null, makes that call throw NullPointerException.
     */
    DataSourcePlayer owner;

    @NonNull
    @Override
    public IDataSource createDataSource() throws DataSourceException {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1388] >> 6 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 67111);
            if (proxyOneArg.isSupported) {
                return (IDataSource) proxyOneArg.result;
            }
        }
        // Reads owner.component at call time rather than caching it, so a component replaced on
        // the owner is picked up by the next call.
        return owner.component.createDataSource();
    }

    @Nullable
    @Override
    public INativeDataSource createNativeDataSource() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1389] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 67113);
            if (proxyOneArg.isSupported) {
                return (INativeDataSource) proxyOneArg.result;
            }
        }
        // Without the proxy no native source is offered, so callers get only the Java IDataSource
        // from createDataSource.
        return null;
    }
}
