/*
 * Runs the player page against a local HTTP server that answers both the sign-in requests and the
 * roles request. The test then follows the AI dialog through choosing a role while signed out. The
 * confirmed flag is read on the server's thread but set by the test thread, hence volatile. The
 * test sets it only once the sign-in dialog is up. Rows are reached through role, which scrolls to
 * a position and waits until it is bound.
 */
package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqmusic.openapisdk.business_common.Global;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.player.PlayerFragment;
import com.tencent.qqmusiccar.v3.dialog.AIAccompanimentDialog;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// The AI button of the player page opens the accompaniment dialog on the roles the server offers
// (ListAiPlayerCompanionsInfos); the dialog marks the first as the one in use, and the role the
// driver taps (signing in first) takes the mark; closed, the dialog leaves the player page's top
// bar showing the accompaniment in place of the AI button.
@RunWith(RobolectricTestRunner.class)
public class AiAccompanyRoleTest {

    private HttpServer server;
    private volatile boolean confirmed;

    /**
     * Every request first gets the shared sign-in answer built from its decoded query. A body
     * naming the ListAiPlayerCompanionsInfos command is instead answered with two roles: id 71
     * named Luna and id 72 named Sol.
     */
    private void answer(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String body = FavouritesTest.loginAnswer(URLDecoder.decode(String.valueOf(exchange.getRequestURI().getRawQuery()), "UTF-8"), confirmed);
        if (request.contains("\"opi_cmd\":\"ListAiPlayerCompanionsInfos\"")) {
            body = "{\"ret\":0,\"sub_ret\":0,\"characters\":[{\"characterId\":71,\"characterName\":\"Luna\"},"
                    + "{\"characterId\":72,\"characterName\":\"Sol\"}]}";
        }
        // When neither gives a body, a ret and sub_ret of -1 go back, still with status 200.
        byte[] bytes = (body != null ? body : "{\"ret\":-1,\"sub_ret\":-1}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @After
    public void stopServer() {
        // Runs after each test, whether it passed or failed, so the server started inside the test
        // does not outlive it.
        LocalServer.stop(server, Global.PROP_SERVER);
    }

    /**
     * A row off screen has no view holder until layout runs. role therefore scrolls first and
     * waits for the holder before handing back its item view.
     */
    private static View role(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        PlayerTest.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theTappedRoleAccompaniesThePlayer() throws Exception {
        server = LocalServer.start(this::answer, true, Global.PROP_SERVER);
        HomeV3Fragment home = HomeScreenTest.openHome();
        PlayerTest.playFirstAndSecond(home.requireContext());
        Fragment host = home.getParentFragment();
        NavControllerProxy.INSTANCE.navigate(PlayerFragment.class, null);
        // the first-run prompt goes after 5 s, leaving the AI button
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // The page is kept from before the dialog opens, so the last check reads the same top bar
        // after the dialog closes.
        View page = host.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
        View button = page.findViewById(R.id.player_top_ai_accompaniment_button);
        assertTrue(button.isShown());
        button.performClick();
        // The dialog is sought among the activity's fragments, and only once its view exists,
        // because its role list is read from that view.
        PlayerTest.await(() -> home.requireActivity().getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof AIAccompanimentDialog && f.getView() != null));
        AIAccompanimentDialog dialog = (AIAccompanimentDialog) home.requireActivity().getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof AIAccompanimentDialog).findFirst().get();
        RecyclerView list = dialog.requireView().findViewById(R.id.dialog_ai_role_list);
        // Two items mean the roles answer has reached the dialog's adapter.
        PlayerTest.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Luna", ((TextView) role(list, 0).findViewById(R.id.ai_role_name)).getText().toString());
        // Before any tap, the first role carries the in-use mark.
        assertEquals(View.VISIBLE, role(list, 0).findViewById(R.id.ai_role_select).getVisibility());

        // Sol tapped signed out: the sign-in comes first (as in PlayerStyleChoiceTest)
        View sol = role(list, 1);
        assertEquals("Sol", ((TextView) sol.findViewById(R.id.ai_role_name)).getText().toString());
        sol.performClick();
        // Tapping Sol while signed out brings up the sign-in dialog. Only then is confirmed set,
        // so later sign-in answers are built with it, and the test waits for the dialog to go.
        PlayerTest.await(() -> QrLoginTest.loginDialog(home) != null);
        confirmed = true;
        PlayerTest.await(() -> QrLoginTest.loginDialog(home) == null);
        // Waiting for Sol's mark and then finding Luna's gone shows that the mark moved rather
        // than being added to a second row.
        PlayerTest.await(() -> sol.findViewById(R.id.ai_role_select).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, role(list, 0).findViewById(R.id.ai_role_select).getVisibility());

        // closed, the dialog leaves the top bar showing the accompaniment in place of the button
        dialog.requireView().findViewById(R.id.dialog_close).performClick();
        PlayerTest.await(() -> page.findViewById(R.id.player_top_ai_notice).isShown() && !button.isShown());
        // The whole walk must end with nothing recorded in Host.uncaught.
        assertEquals(List.of(), Host.uncaught);
    }
}
