/*
 * Fills the singer list tab with the singer's albums. It takes the singer id from "singerid",
 * loads through a SingerAlbumListProtocol on the singer detail URL, and shows each album by name.
 */
package ho;

import android.os.Bundle;

import com.tencent.qqmusiccommon.appconfig.ServerUrls;
import com.tencent.qqmusiccommon.util.parser.Response;
import com.tencent.qqmusicpad.fragment.baseprotocol.singer.SingerAlbumListProtocol;

import java.util.List;

import protocol.BaseListProtocol;
import response.SingerAlbumListResponse;

/**
 * The singer page's Album tab: the singer's albums by name.
 */
public class SingerAlbumFragment extends SingerListFragment {

    @Override
    protected long readSingerId(Bundle bundle) {
        // Bundle.getLong gives 0 when "singerid" is absent, and that 0 is then sent as the singer
        // id.
        return bundle.getLong("singerid");
    }

    @Override
    protected BaseListProtocol createProtocol(String singerId) {
        return new SingerAlbumListProtocol(getHostActivity(), mainHandler, ServerUrls.singerDetail.getUrl(), singerId);
    }

    @Override
    protected List<String> itemNames(Response response) {
        // The base class joins these names across all loaded leaves, in leaf order.
        return ((SingerAlbumListResponse) response).getItemNames();
    }
}
