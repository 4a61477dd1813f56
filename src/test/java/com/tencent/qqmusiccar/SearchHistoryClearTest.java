/*
 * The local server answers every query with the same empty search result. That is enough for a
 * search to finish and for its word to be stored. Searching "blue" and then "red" stores two
 * words. navigateBack returns to the first page, and SearchHotWordsTest.row lays out the history
 * view and finds each word's text view. The page is then closed and reopened, which builds a new
 * SearchFragment and checks that the cleared history was not simply hidden in the old view.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.search.SearchFragment;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

// The driver searches two words, then on the search page's first page deletes one of them from the
// history and clears the rest: the history is gone, also when the search page is opened again.
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryClearTest {

    private HttpServer server;

    @After
    public void stopServer() {
        LocalServer.stop(server, Global.PROP_SERVER);
    }

    @Test
    public void aDeletedAndClearedSearchHistoryStaysGone() throws Exception {
        // The answer ignores the query, so a search for any word returns the same empty result.
        server = LocalServer.start(query -> "{\"ret\":0,\"sub_ret\":0,\"total_num\":0,\"has_more\":false,\"list\":[]}", null, Global.PROP_SERVER);

        Fragment search = OnlineSearchTest.search("blue");
        // Idling lets the first search finish before the second word is typed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((EditText) search.requireView().findViewById(R.id.etSearch)).setText("red");
        search.requireView().findViewById(R.id.tvSearch).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((SearchFragment) search).navigateBack();
        ShadowLooper.idleMainLooper();
        View history = search.requireView().findViewById(R.id.history_view);
        assertTrue(history.isShown());

        // the driver deletes "red" by its cross, then clears the history and confirms
        ((View) SearchHotWordsTest.row(history, "red").getParent()).findViewById(R.id.ivDelete).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(SearchHotWordsTest.row(history, "red"));
        assertNotNull(SearchHotWordsTest.row(history, "blue"));
        history.findViewById(R.id.ivClearAll).performClick();
        ShadowLooper.idleMainLooper();
        // Clear-all only asks for confirmation. The history is cleared once the dialog's confirm
        // button is tapped.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.dialog_common_tip_btn_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(history.isShown());

        // the search page opened again shows no history
        Fragment host = search.getParentFragment();
        // Going up and navigating again builds a fresh SearchFragment. The check that again
        // differs from search proves the empty history comes from stored state, not from the old
        // page's views.
        NavControllerProxy.INSTANCE.navigateUp();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        NavControllerProxy.INSTANCE.navigate(SearchFragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment again = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(again instanceof SearchFragment && again != search);
        assertFalse(again.requireView().findViewById(R.id.history_view).isShown());
        assertEquals(List.of(), Host.uncaught);
    }
}
