package menu;

/**
 * Click on an item of a pop menu; id is the item's id.
 */
public interface OnPopMenuItemListener {
    void onItemClick(int id);
}
