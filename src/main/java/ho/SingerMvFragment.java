/*
 * Fills the singer list tab with the singer's MVs. It takes the singer id from "singerid", loads
 * through a SingerMvListProtocol on the singer detail URL, and shows each MV by name.
 */
package ho;

import android.os.Bundle;

import com.tencent.qqmusiccommon.appconfig.ServerUrls;
import com.tencent.qqmusiccommon.util.parser.Response;
import com.tencent.qqmusicpad.fragment.baseprotocol.singer.SingerMvListProtocol;

import java.util.List;

import protocol.BaseListProtocol;
import response.SingerMvListResponse;

/**
 * The singer page's MV tab: the singer's MVs by name.
 */
public class SingerMvFragment extends SingerListFragment {

    @Override
    protected long readSingerId(Bundle bundle) {
        // Bundle.getLong gives 0 when "singerid" is absent, and that 0 is then sent as the singer
        // id.
        return bundle.getLong("singerid");
    }

    @Override
    protected BaseListProtocol createProtocol(String singerId) {
        return new SingerMvListProtocol(getHostActivity(), mainHandler, ServerUrls.singerDetail.getUrl(), singerId);
    }

    @Override
    protected List<String> itemNames(Response response) {
        // Each leaf's answer is cast to SingerMvListResponse before its names are read.
        return ((SingerMvListResponse) response).getItemNames();
    }
}
