/*
 * Fills the singer list tab with the singer's songs. It takes the singer id from "main_id", loads
 * through a SingerSongListProtocol on the singer detail URL, and shows each song by name.
 */
package ho;

import android.os.Bundle;

import com.tencent.qqmusiccommon.appconfig.ServerUrls;
import com.tencent.qqmusiccommon.util.parser.Response;
import com.tencent.qqmusicpad.fragment.baseprotocol.singer.SingerSongListProtocol;

import java.util.List;

import protocol.BaseListProtocol;
import response.SingerSongListResponse;

/**
 * The singer page's Song tab: the singer's songs by name.
 */
public class SingerSongFragment extends SingerListFragment {

    @Override
    protected long readSingerId(Bundle bundle) {
        // Reads "main_id", not the "singerid" key of the album and MV tabs; it gives 0 when that
        // key is absent.
        return bundle.getLong("main_id");
    }

    @Override
    protected BaseListProtocol createProtocol(String singerId) {
        return new SingerSongListProtocol(getHostActivity(), mainHandler, ServerUrls.singerDetail.getUrl(), singerId);
    }

    @Override
    protected List<String> itemNames(Response response) {
        // Each leaf's answer is cast to SingerSongListResponse before its names are read.
        return ((SingerSongListResponse) response).getItemNames();
    }
}
