/*
 * A builder gathers the title, icon, message and up to two buttons, and build() lays them out top
 * to bottom in a new dialog. Each button can be given as a string or as a string resource, and a
 * non-empty string wins when both are set. Both button setters for one position write the same
 * listener field, so whichever setter is called last decides that listener. Nothing is drawn until
 * build() runs.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message box: an optional title with its icon, the message, and one or two buttons. A button
 * runs its listener, then closes the dialog. Made with {@link MessageDialogBuilder}.
 */
public class MessageDialog extends Dialog {

    /**
     * Private, so the builder is the only way to make one; the window feature is requested before
     * build() sets any content view.
     */
    private MessageDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setOwnerActivity(activity);
    }

    /**
     * Every field starts empty or zero, so nothing appears until a setter fills it; only
     * titleVisible starts true.
     */
    public static class MessageDialogBuilder {
        private final Activity activity;
        private String title;
        private int titleIcon;
        private boolean titleVisible = true;
        private String message;
        /**
         * A resource id of 0 or less means no resource; addButton checks this together with
         * firstButtonLabel.
         */
        private int firstButtonText;
        private String firstButtonLabel;
        private View.OnClickListener firstListener;
        private int secondButtonText;
        private String secondButtonLabel;
        private View.OnClickListener secondListener;

        public MessageDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        /**
         * An iconRes of 0 or less shows the title without an icon.
         */
        public MessageDialogBuilder setTitle(String title, int iconRes) {
            this.title = title;
            this.titleIcon = iconRes;
            return this;
        }

        public MessageDialogBuilder setTitleVisible(boolean visible) {
            this.titleVisible = visible;
            return this;
        }

        public MessageDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Calling this and the String overload both keeps both texts, but the listener comes from
         * the later call.
         */
        public MessageDialogBuilder setFirstButton(int textRes, View.OnClickListener listener) {
            this.firstButtonText = textRes;
            this.firstListener = listener;
            return this;
        }

        public MessageDialogBuilder setSecondButton(int textRes, View.OnClickListener listener) {
            this.secondButtonText = textRes;
            this.secondListener = listener;
            return this;
        }

        /** The first button with its text given as such; a null or empty text shows no button. */
        public MessageDialogBuilder setFirstButton(String text, View.OnClickListener listener) {
            this.firstButtonLabel = text;
            this.firstListener = listener;
            return this;
        }

        public MessageDialogBuilder setSecondButton(String text, View.OnClickListener listener) {
            this.secondButtonLabel = text;
            this.secondListener = listener;
            return this;
        }

        /**
         * Each call makes a fresh dialog and fresh views from the current fields, so one builder
         * can build several dialogs; 16 dp becomes 32 px at a density of 2.
         */
        public MessageDialog build() {
            final MessageDialog dialog = new MessageDialog(activity);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    activity.getResources().getDisplayMetrics());
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(padding, padding, padding, padding);
            // Both a visible flag and a non-null title are needed; an empty title still adds an
            // empty row.
            if (titleVisible && title != null) {
                TextView titleView = new TextView(activity);
                titleView.setText(title);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                titleView.setGravity(Gravity.CENTER_VERTICAL);
                if (titleIcon > 0) {
                    titleView.setCompoundDrawablesWithIntrinsicBounds(titleIcon, 0, 0, 0);
                    // Half the padding, so 16 px when the padding is 32 px.
                    titleView.setCompoundDrawablePadding(padding / 2);
                }
                root.addView(titleView);
            }
            // The message view is added whether or not setMessage was called.
            TextView messageView = new TextView(activity);
            messageView.setText(message);
            messageView.setPadding(0, padding, 0, padding);
            root.addView(messageView);
            LinearLayout buttons = new LinearLayout(activity);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // The first button goes in before the second; when only one position has text, that
            // button fills the whole row.
            addButton(dialog, buttons, firstButtonLabel, firstButtonText, firstListener);
            addButton(dialog, buttons, secondButtonLabel, secondButtonText, secondListener);
            root.addView(buttons);
            dialog.setContentView(root);
            return dialog;
        }

        private void addButton(final MessageDialog dialog, LinearLayout buttons, String label, int textRes,
                               final View.OnClickListener listener) {
            // Skips the button only when it has neither a non-empty label nor a resource id above
            // 0.
            if ((label == null || label.length() == 0) && textRes <= 0) {
                return;
            }
            Button button = new Button(activity);
            if (label != null && label.length() > 0) {
                button.setText(label);
            } else {
                button.setText(textRes);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    // Runs after the listener, and also when no listener was set, so every button
                    // closes the dialog.
                    dialog.dismiss();
                }
            });
            // A zero width with weight 1 splits the row evenly, so two buttons each take half.
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
