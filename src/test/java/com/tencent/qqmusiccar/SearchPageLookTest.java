package com.tencent.qqmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy;
import com.tencent.qqmusiccar.v2.fragment.search.SearchFragment;
import com.tencent.qqmusiccar.v3.home.HomeV3Fragment;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// The search page, opened over the home page through the app's navigation, covers it with a solid
// background of its own, and its search button shows a word saying what it does.
@RunWith(RobolectricTestRunner.class)
public class SearchPageLookTest {

    @Test
    public void theSearchPageHidesTheHomePageAndNamesItsButton() throws Exception {
        HomeV3Fragment home = HomeScreenTest.openHome();
        NavControllerProxy.INSTANCE.navigate(SearchFragment.class, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment search = home.getParentFragment().getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(search instanceof SearchFragment);
        EditText box = search.requireView().findViewById(R.id.etSearch);
        PlayerTest.await(box::isShown);

        // the page's own root (the search box's parent) is painted in one opaque colour
        Drawable background = ((View) box.getParent()).getBackground();
        assertTrue(background != null);
        assertEquals(PixelFormat.OPAQUE, background.getOpacity());

        TextView button = search.requireView().findViewById(R.id.tvSearch);
        assertTrue(button.isShown() && button.hasOnClickListeners());
        assertTrue(button.getText().toString().trim().length() > 0);
        assertTrue(box.getHint().toString().trim().length() > 0);
    }
}
