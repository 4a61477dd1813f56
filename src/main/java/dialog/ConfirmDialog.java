package dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.tencent.qqmusicpad.R;

/**
 * Asks before a download goes over mobile data. Allowing it is remembered for the rest of the
 * process: choice then equals allowChoice and callers skip the question.
 */
public class ConfirmDialog {

    /** The answer that lets downloads use mobile data. */
    public static final int allowChoice = 1;
    /** The answer given so far in this process; 0 while none was. */
    public static int choice = 0;

    public interface ConfirmDialogListener {
        void onConfirm();

        void onCancel();
    }

    private final AlertDialog dialog;

    public ConfirmDialog(Activity activity, final ConfirmDialogListener listener) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.dialog_mobile_download_title)
                .setMessage(R.string.dialog_mobile_download_message)
                .setPositiveButton(R.string.dialog_mobile_download_allow, (d, which) -> {
                    choice = allowChoice;
                    listener.onConfirm();
                })
                .setNegativeButton(R.string.dialog_mobile_download_cancel, (d, which) -> listener.onCancel())
                .setOnCancelListener(d -> listener.onCancel())
                .create();
    }

    public void show() {
        dialog.show();
    }
}
