package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import menu.OnPopMenuItemListener;

/**
 * A pop menu dialog: a title (with an optional button beside it), rows of items the user picks
 * from, and an action button under them. A click on a row goes to the row's listener with the
 * row's id; selectItem marks the chosen row (one at a time unless multi-choice), and
 * getSelectedId gives it back.
 */
public class BaseDialog extends Dialog {
    private static final int NO_ID = -1;

    private final LinearLayout itemsLayout;
    private final TextView titleView;
    private final Button titleButton;
    private final Button actionButton;
    private final List<Item> items = new ArrayList<>();
    private boolean multiChoice;

    private static class Item {
        final int id;
        final TextView view;
        final int markRes;
        boolean selected;

        Item(int id, TextView view, int markRes) {
            this.id = id;
            this.view = view;
            this.markRes = markRes;
        }
    }

    /** cancelOnTouchOutside: a touch outside the menu closes it. */
    public BaseDialog(Context context, boolean cancelOnTouchOutside) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = dp(12);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        header.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        titleButton = new Button(context);
        titleButton.setVisibility(View.GONE);
        header.addView(titleButton);
        root.addView(header);

        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(itemsLayout);

        actionButton = new Button(context);
        actionButton.setVisibility(View.GONE);
        root.addView(actionButton);
        setContentView(root);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    public void setMultiChoice(boolean multiChoice) {
        this.multiChoice = multiChoice;
    }

    /**
     * Adds a row. markRes is the drawable shown beside the row while it is selected and iconRes
     * one shown before its text; a colour or resource of -1 (or 0) means none.
     */
    public void addItem(final int id, String title, final OnPopMenuItemListener listener, int textColor,
                        int selectedTextColor, int markRes, int iconRes) {
        TextView row = new TextView(getContext());
        row.setText(title);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setPadding(0, dp(10), 0, dp(10));
        row.setGravity(Gravity.CENTER_VERTICAL);
        if (textColor != -1) {
            row.setTextColor(textColor);
        }
        if (selectedTextColor != -1) {
            row.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{selectedTextColor, row.getCurrentTextColor()}));
        }
        if (iconRes > 0) {
            row.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(id);
                }
            }
        });
        items.add(new Item(id, row, markRes));
        itemsLayout.addView(row);
    }

    /** Adds a row of text only, which is never marked as selected. */
    public void addTextItem(int id, int textRes, OnPopMenuItemListener listener, int textColor, int iconRes) {
        addItem(id, getContext().getString(textRes), listener, textColor == 0 ? -1 : textColor, -1, 0, iconRes);
    }

    /** Enables or disables the row at index (in the order the rows were added). */
    public void setItemEnabled(int index, boolean enabled) {
        if (index >= 0 && index < items.size()) {
            TextView view = items.get(index).view;
            view.setEnabled(enabled);
            view.setAlpha(enabled ? 1f : 0.4f);
        }
    }

    public void setDefaultItem(int id) {
        selectItem(id);
    }

    /** Marks the row with this id as selected; in single choice the others are unmarked. */
    public void selectItem(int id) {
        for (Item item : items) {
            if (item.id == id) {
                item.selected = true;
            } else if (!multiChoice) {
                item.selected = false;
            }
            item.view.setSelected(item.selected);
            item.view.setCompoundDrawablesWithIntrinsicBounds(
                    item.view.getCompoundDrawables()[0], null,
                    item.selected && item.markRes > 0 ? getContext().getDrawable(item.markRes) : null, null);
        }
    }

    /** The id of the (first) selected row, -1 when none is. */
    public int getSelectedId() {
        for (Item item : items) {
            if (item.selected) {
                return item.id;
            }
        }
        return NO_ID;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public void setActionButton(int textRes, View.OnClickListener listener) {
        actionButton.setText(textRes);
        actionButton.setOnClickListener(listener);
        actionButton.setVisibility(View.VISIBLE);
    }

    public void setTitleButton(int textRes, int iconRes, View.OnClickListener listener) {
        titleButton.setText(textRes);
        if (iconRes > 0) {
            titleButton.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        }
        titleButton.setOnClickListener(listener);
        titleButton.setVisibility(View.VISIBLE);
    }
}
