/*
 * Inflates the update layout, hides one of its views and makes the dialog the click listener for
 * both the cancel and update texts. onClick tells the two apart by comparing view identity.
 */
package dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.ui.ModelDialog;

import upgrade.UpgradeManager;
import upgrade.UpgradeTask;

/**
 * Tells of a new version with its description. Update downloads it from the address
 * UpgradeManager found; cancel only closes the dialog.
 */
public class NewVersionDialog extends ModelDialog implements View.OnClickListener {

    private final TextView notUpdateText;
    private final TextView updateText;
    private final TextView infoText;

    /**
     * The views are looked up after setContentView, because until then findViewById has nothing to
     * search.
     */
    public NewVersionDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.update_dialog);
        findViewById(R.id.div_for_yyb).setVisibility(View.GONE);
        notUpdateText = (TextView) findViewById(R.id.txtNotUpdate);
        updateText = (TextView) findViewById(R.id.txtUpdate);
        infoText = (TextView) findViewById(R.id.txtUpdateInfo);
        notUpdateText.setText(R.string.cancel);
        updateText.setText(R.string.update);
        notUpdateText.setOnClickListener(this);
        updateText.setOnClickListener(this);
    }

    public void setInfo(String info) {
        infoText.setText(info);
    }

    @Override
    public void onClick(View v) {
        if (v == updateText) {
            // Reads the address from the AppContainer instance in slot 33, cast to UpgradeManager.
            String url = ((UpgradeManager) AppContainer.getInstance(33)).getUpgradeUrl();
            // A null or empty address starts no download, but the dialog still closes.
            if (!TextUtils.isEmpty(url)) {
                new UpgradeTask(getContext()).download(url);
            }
        }
        // Reached from both texts, after any download has started.
        dismiss();
    }
}
