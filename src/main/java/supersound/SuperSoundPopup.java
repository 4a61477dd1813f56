/*
 * Builds one vertical list of five rows from four arrays read at the same index, and shows it as a
 * popup centred over a given view. A row's click writes its effect id to the SuperSoundViewModel
 * taken from the context, where the screen observing it sees the pick, then dismisses the popup.
 */
package supersound;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.tencent.qqmusicpad.R;

/**
 * The list of super-sound effects shown over the player screen; picking one sets it on the
 * screen's SuperSoundViewModel and closes the list. The context must be the screen's activity.
 */
public class SuperSoundPopup {

    /**
     * The arrays are indexed together, so they must keep the same length and order; -1 is the row
     * for no effect.
     */
    private static final int[] EFFECT_IDS = {-1, 500, 501, 502, 503};
    private static final int[] ICONS = {R.drawable.supersound_effect_disable,
            R.drawable.supersound_effect_setting_surround_enable, R.drawable.supersound_effect_setting_bass_enable,
            R.drawable.supersound_effect_setting_vocal_enable, R.drawable.supersound_effect_setting_studio_enable};
    private static final int[] NAMES = {R.string.super_sound_effect_none, R.string.super_sound_effect_surround,
            R.string.super_sound_effect_bass, R.string.super_sound_effect_vocal, R.string.super_sound_effect_studio};
    private static final int[] HINTS = {R.string.super_sound_effect_none_hint, R.string.super_sound_effect_surround_hint,
            R.string.super_sound_effect_base_hint, R.string.super_sound_effect_vocal_hint,
            R.string.super_sound_effect_studio_hint};

    private final PopupWindow popupWindow;

    public SuperSoundPopup(Context context) {
        // The cast fails unless context is a ViewModelStoreOwner; other code taking the model from
        // the same owner gets this instance.
        final SuperSoundViewModel viewModel =
                new ViewModelProvider((ViewModelStoreOwner) context).get(SuperSoundViewModel.class);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // The last argument makes the popup focusable, so it takes key input such as back.
        popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < EFFECT_IDS.length; i++) {
            View item = inflater.inflate(R.layout.supersound_item, list, false);
            ((ImageView) item.findViewById(R.id.supersound_item_image)).setImageResource(ICONS[i]);
            ((TextView) item.findViewById(R.id.supersound_item_text)).setText(NAMES[i]);
            ((TextView) item.findViewById(R.id.supersound_item_text_sub)).setText(HINTS[i]);
            // Copied per row so each listener keeps its own row's id.
            final int effectId = EFFECT_IDS[i];
            item.setOnClickListener(view -> {
                viewModel.setEffectId(effectId);
                popupWindow.dismiss();
            });
            list.addView(item);
        }
    }

    public void show(View parent) {
        // With zero offsets the popup sits in the centre of the window that holds parent.
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
