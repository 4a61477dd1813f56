/*
 * Records the category picked in the flag selector on the shared MusicHallsView and turns its
 * loading indicator on; it starts no fetch itself.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import com.tencent.qqmusicpad.business.musichall.model.FlagItem;

class CategoryFlagSelectedListener implements IFlagSelectedListener {
    final MusicHallsView musicHallsView;

    CategoryFlagSelectedListener(MusicHallsView hallsView) {
        musicHallsView = hallsView;
    }

    public void onFlagSelected(FlagItem flag) {
        this.musicHallsView.mSelectCategoryId = flag.categoryId;
        musicHallsView.showLoading(true);
    }
}
