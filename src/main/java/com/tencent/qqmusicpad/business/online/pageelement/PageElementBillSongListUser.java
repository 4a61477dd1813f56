/*
 * Renders the creator row of a song list: avatar, nickname, verified badge, and a listener or
 * favourite count. createView fills the text from FolderDesInfo and FolderInfo, then loadAvatar
 * picks an avatar URL and starts a circular image load. A Handler on the main looper passes
 * message codes 16, 17 and 18 to updateImage. updateImage then sets the cover, saves a bitmap to
 * file or sets the badge from the drawable fields. Clicks on the avatar or the name go to the
 * ProfileJumpAction given to setJumpAction.
 */
package com.tencent.qqmusicpad.business.online.pageelement;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.image.ImageLoader;
import com.tencent.image.options.FaceCircle;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusiccommon.util.Util4File;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.common.pojo.FolderCreator;
import com.tencent.qqmusicpad.common.pojo.FolderDesInfo;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;

import java.text.DecimalFormat;

public class PageElementBillSongListUser extends PageElement {
    private String tag = "PageElementBillSongListAlbum";
    private ImageView userLogoImage;
    private ImageView coverImage;
    private ImageView identifyImage;
    int index = 0;
    private BitmapDrawable coverDrawable = null;
    private BitmapDrawable savedDrawable = null;
    private BitmapDrawable identifyDrawable = null;
    private FolderDesInfo folderDesInfo;
    private FolderInfo folderInfo;
    private Context context;
    private boolean loaded = false;
    public FaceCircle faceCircle = new FaceCircle();

    public PageElementBillSongListUser(FolderDesInfo folderDesInfo, FolderInfo folderInfo, Context ctx) {
        super(54);
        this.context = ctx;
        this.folderDesInfo = folderDesInfo;
        this.folderInfo = folderInfo;
    }

    @Override
    public View createView(LayoutInflater mInflater, boolean isFling, View view, int position) {
        if (view == null) {
            view = mInflater.inflate(R.layout.my_music_list_head_user_item, null);
        }
        userLogoImage = (ImageView) view.findViewById(R.id.userLogoImg);
        identifyImage = (ImageView) view.findViewById(R.id.identifyImg);
        userLogoImage.setOnClickListener(this.profileClickListener);
        TextView myName = (TextView) view.findViewById(R.id.userNameTxt);
        myName.setOnClickListener(this.profileClickListener);
        TextView listenerNum = (TextView) view.findViewById(R.id.descTxt);
        // The count and nickname are filled only when both objects are present; otherwise only the
        // badge is hidden and the count text stays as it was.
        if (folderDesInfo != null && folderInfo != null) {
            String fansNumText = "";
            int listener = 0;
            // An isOwnQq folder shows its order number; any other folder shows its listen number.
            if (folderInfo.isOwnQq()) {
                listener = folderDesInfo.getOrderNum();
            } else {
                listener = folderDesInfo.getListenNum();
            }
            // Counts above 100000 are shown in units of ten thousand using integer division, so
            // 123456 becomes "12万"; smaller counts get comma grouping, so 98765 becomes "98,765".
            if (listener > 100000) {
                fansNumText = listener / 10000 + "万";
            } else {
                fansNumText = new DecimalFormat("#,###").format(listener);
            }
            // fansNumText is never null at this point, so isOwnQq alone chooses between the
            // favourites suffix and the listeners string.
            if (folderInfo.isOwnQq() && fansNumText != null) {
                fansNumText = fansNumText + "人收藏";
                listenerNum.setText(fansNumText);
            } else {
                listenerNum.setText(fansNumText + context.getString(R.string.music_bill_listeners));
            }
            // A zero count clears the text that was just set, so nothing is shown.
            if (listener == 0) {
                listenerNum.setText("");
            }
            FolderCreator folderCreator = folderDesInfo.getFolderCreator();
            String nickname = folderCreator.getNickName();
            if (nickname != null && nickname.length() > 0) {
                myName.setText(nickname.trim());
                // The badge shows only when the nickname is non-empty and the creator is verified.
                if (folderCreator.isVerified()) {
                    identifyImage.setVisibility(View.VISIBLE);
                } else {
                    identifyImage.setVisibility(View.GONE);
                }
            } else {
                myName.setText("");
                identifyImage.setVisibility(View.GONE);
            }
        } else {
            identifyImage.setVisibility(View.GONE);
        }
        // This runs after the block above, so for a non-null FolderInfo its nickname replaces the
        // creator nickname written there.
        if (folderInfo != null) {
            myName.setText(folderInfo.getNickName());
        }
        loadAvatar();
        return view;
    }

    /**
     * For an isOwnQq folder the avatar comes from the logged-in user; otherwise it comes from the
     * folder's creator. With no URL no load starts and the view keeps its current image.
     */
    private void loadAvatar() {
        String url = null;
        if (folderInfo != null && folderInfo.isOwnQq()) {
            UserManager manager = UserManager.Companion.getInstance(MusicApplication.getContext());
            LocalUser user = manager.getUser();
            if (user != null) {
                url = user.getImageUrl();
            }
        } else if (folderDesInfo != null) {
            FolderCreator folderCreator = folderDesInfo.getFolderCreator();
            if (folderCreator != null) {
                url = folderCreator.getAvatarUrl();
            }
        }
        if (url != null) {
            ((ImageLoader) AppContainer.getInstance(2)).loadImage(url,
                            userLogoImage, -1, faceCircle);
        }
    }

    /**
     * Code 16 shows the cover or a default image, 17 saves the saved drawable's bitmap to file,
     * and 18 sets the badge bitmap; case 18 continues into default, which only breaks.
     */
    private void updateImage(int what) {
        switch (what) {
            case 16:
                if (coverImage != null) {
                    if (coverDrawable != null) {
                        Bitmap bmp = coverDrawable.getBitmap();
                        coverImage.setImageBitmap(bmp);
                    } else {
                        coverImage.setImageResource(R.drawable.default_mini_album);
                    }
                }
                break;
            case 17:
                if (savedDrawable != null) {
                    Util4File.saveBitmap(savedDrawable.getBitmap());
                }
                break;
            case 18:
                if (identifyDrawable != null) {
                    identifyImage.setImageBitmap(identifyDrawable.getBitmap());
                }
            default:
                break;
        }
    }

    @Override
    public void onRelease() {
    }

    /**
     * Bound to the main looper, so updateImage touches views on the UI thread whichever thread
     * sends the message.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 17:
                case 16:
                case 18:
                    updateImage(msg.what);
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onItemClick() {
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public interface ProfileJumpAction {
        public void onProfileJump();
    };

    private ProfileJumpAction jumpAction = null;

    /**
     * Shared by the avatar and the name view; does nothing until setJumpAction supplies an action.
     */
    private View.OnClickListener profileClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (jumpAction != null) {
                jumpAction.onProfileJump();
            }
        }
    };

    public void setJumpAction(ProfileJumpAction action) {
        this.jumpAction = action;
    }

    /**
     * Releases only the avatar view's drawable and drops its callback; the cover and badge views
     * are left as they are.
     */
    public void releaseImage() {
        if (userLogoImage != null) {
            Drawable bmp = userLogoImage.getDrawable();
            userLogoImage.setImageDrawable(null);
            if (bmp != null) {
                bmp.setCallback(null);
            }
        }
    }

}
