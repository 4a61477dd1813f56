/*
 * A RecyclerView view holder whose item view is a full-size FrameLayout, built fresh for each
 * holder. create makes that container with a generated id and with view-state saving turned off,
 * and getLayout returns it typed as FrameLayout. Both methods first test a bit of
 * SwordSwitches.switches4; when SwordProxy reports the call as supported, they return the proxy's
 * result instead of running their own body.
 */
package com.tencent.qqmusiccar.androidx.viewpager2.adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class FragmentViewHolder extends RecyclerView.ViewHolder {
    /**
     * The constructor is private, so holders come only from create, and itemView is the
     * FrameLayout passed in here.
     */
    private FragmentViewHolder(@NonNull FrameLayout container) {
        super(container);
    }
    @NonNull
    static FragmentViewHolder create(@NonNull ViewGroup parent) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[282] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(parent, null, 35859);
            if (result.isSupported) {
                return (FragmentViewHolder) result.result;
            }
        }
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // A generated id differs from every other id that generateViewId hands out, so each
        // holder's container can be told apart and found by its id.
        container.setId(ViewCompat.generateViewId());
        // With saving turned off, the container does not save or restore its own view state.
        container.setSaveEnabled(false);
        return new FragmentViewHolder(container);
    }

    @NonNull
    FrameLayout getLayout() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[282] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35860);
            if (result.isSupported) {
                return (FrameLayout) result.result;
            }
        }
        // The cast cannot fail, because the only constructor takes a FrameLayout as the item view.
        return (FrameLayout) itemView;
    }
}
