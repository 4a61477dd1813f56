package com.tencent.qqmusicpad.business.online.pageelement;

import android.view.LayoutInflater;
import android.view.View;

/**
 * One row of an online page's list. viewType tells the list adapters which rows may share a
 * recycled view. A row builds its view in getView or in createView (each list asks for one of
 * them, so the one a row does not build hands over to the other); a reused view is passed with
 * the boolean set.
 */
public abstract class PageElement {

    public int viewType;

    public PageElement(int type) {
        this.viewType = type;
    }

    public View getView(LayoutInflater inflater, boolean reuse, View convertView, int position) {
        return createView(inflater, reuse, convertView, position);
    }

    public View createView(LayoutInflater inflater, boolean reuse, View convertView, int position) {
        return getView(inflater, reuse, convertView, position);
    }

    public void onItemClick() {
    }

    public void onItemLongClick() {
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isSelectable() {
        return isEnabled();
    }

    public boolean isClickable() {
        return isEnabled();
    }

    public boolean hasFooterDivider() {
        return true;
    }

    public void playSong() {
    }

    public void showPopMenu() {
    }

    public void onRelease() {
    }

    /** The row's view was put in / taken out of the list. */
    public void onAttach() {
    }

    public void onDetach() {
    }

    /** The page holding the row was shown / hidden. */
    public void onShow() {
    }

    public void onHide() {
    }

    /** Rows that run work of their own while the page is in front (see isSupported). */
    public void onStart() {
    }

    public void onStop() {
    }

    public boolean isSupported() {
        return false;
    }

    /** The row's first and second action buttons. */
    public void onClick() {
    }

    public void onClick2() {
    }

    /** Rows that load their own data, and whether they can load it again. */
    public void loadData() {
    }

    public boolean canRefresh() {
        return false;
    }

    public boolean isVisible() {
        return true;
    }
}
