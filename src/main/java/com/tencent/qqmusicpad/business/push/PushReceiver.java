/*
 * Handles the push broadcast. For the push action it cancels the notification, reports statistics
 * and opens the target named by the jump ID. With in-app jumps off, every jump goes through
 * startLauncherWithPushExtras, which starts the app's launcher activity with extras describing the
 * target. With them on, onReceive checks the pushed id and title and compares them with
 * OnlineManager's current page request. It then reopens that page or builds a new request, and
 * starts the chosen activity in a new task. Any exception, such as a non-numeric id, is logged and
 * ends the handling.
 */
package com.tencent.qqmusicpad.business.push;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.tencent.broadcast.BroadcastActions;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusiccommon.appconfig.AppRuntimeFlags;
import com.tencent.qqmusiccommon.appconfig.ServerUrls;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiccommon.statistics.PushStatics;
import com.tencent.qqmusiccommon.util.toast.ToastUtil;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.activity.DownloadNewActivity;
import com.tencent.qqmusicpad.activity.MiniPlayerWebViewActivity;
import com.tencent.qqmusicpad.business.online.OnlineManager;
import com.tencent.qqmusicpad.business.online.page.OnlinePageState;
import com.tencent.qqmusicpad.business.online.request.AlbumRequest;
import com.tencent.qqmusicpad.business.online.request.FolderDetailRequest;
import com.tencent.qqmusicpad.business.online.request.NewSongListRequest;
import com.tencent.qqmusicpad.business.online.request.NewSongSingleRequest;
import com.tencent.qqmusicpad.business.online.page.PageRequest;
import com.tencent.qqmusicpad.business.online.request.RadioRequest;
import com.tencent.qqmusicpad.business.online.request.RankSceneOperation;
import com.tencent.qqmusicpad.business.online.request.SingerListRequest;
import com.tencent.qqmusicpad.business.online.request.ThemeDetailRequest;
import com.tencent.qqmusicpad.business.online.request.ThemeListRequest;
import com.tencent.qqmusicpad.common.pojo.FolderInfo;

import java.util.List;

public class PushReceiver extends BroadcastReceiver {

    private static String TAG = "PushReceiver";

    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        try {

            String action = paramIntent.getAction();
            // Only the push action is handled; any other broadcast is ignored.
            if (action == null || !action.equals("com.tencent.qqmusicpad.business.push.ACTION_PUSH"))
                return;

            // A missing notification id defaults to 0, and that id is still cancelled.
            int notificationID = paramIntent.getIntExtra("com.tencent.qqmusicpad.business.push.NOTIFICATION_ID", 0);
            NotificationManager notificationMgr = (NotificationManager) paramContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationMgr.cancel(notificationID);

            // Statistics are best effort: any failure, such as the user manager throwing, is
            // swallowed so the jump still runs.
            try {
                String uin = "0";
                UserManager.Companion manager = UserManager.Companion;
                Context context = MusicApplication.getContext();
                uin =  manager.getInstance(context).getMusicUin();
                
                // A null music uin is reported as "0".
                if (uin == null) {
                    uin = "0";
                }
                new PushStatics(5, paramIntent.getIntExtra("com.tencent.qqmusicpad.business.push.TIPS_ID", 0), uin);
                new ClickStatistics(6008);
            } catch (Exception e) {
            }
            // -1 marks a push with no jump action; it matches no case in either switch, so nothing
            // opens.
            int jumpID = paramIntent.getIntExtra("com.tencent.qqmusicpad.business.push.JUMP_ACTION", -1);
            // With in-app jumps off, every jump ID is handed to the launcher activity with extras
            // instead of being opened here.
            if (!AppRuntimeFlags.inAppJumpEnabled) {
                startLauncherWithPushExtras(paramContext, paramIntent);
            } else {
                // The URL extra holds the target's id for page jumps and the web address for
                // 10009.
                String targetID = paramIntent.getStringExtra("com.tencent.qqmusicpad.business.push.PUSH_URL");
                String targetTitle = paramIntent.getStringExtra("com.tencent.qqmusicpad.business.push.PUSH_TITLE");

                OnlineManager manager = (OnlineManager) AppContainer.getInstance(22);
                // The current page state decides whether a pushed target can reuse the page
                // already open.
                OnlinePageState state = manager.getPageState();
                // This check runs before the switch, so every jump ID needs a non-blank id and
                // title, except IDs that ignore both: 10003, 10006 and 10008.
                if (jumpID != 10003 && jumpID != 10006 && jumpID != 10008
                        && (targetID == null || "".equals(targetID.trim()) || targetTitle == null
                        || "".equals(targetTitle.trim()))) {
                    ToastUtil.show(paramContext, 500, R.string.push_url_null);
                    return;
                }
                PageRequest currentRequestData = null;
                boolean isReSetRequest = false;
                // With no state or no request there is nothing to reuse, so every case builds a
                // fresh request.
                if (state == null || state.getRequest() == null) {
                    isReSetRequest = true;
                } else {
                    currentRequestData = state.getRequest();
                }

                Intent jumpIntent = null;
                // For 10010 the decision is made here: isReSetRequest becomes true unless the
                // current request is a ThemeDetailRequest with the same id.
                if (!isReSetRequest) {
                    if (jumpID == 10010) {
                        if (currentRequestData instanceof ThemeDetailRequest
                                && targetID.equals(((ThemeDetailRequest) currentRequestData).getId()))
                            isReSetRequest = false;
                        else
                            isReSetRequest = true;
                    }
                }

                // Each page case reuses the current page when its request has the same type and
                // id, calling the getOperationSActivity overload without a request; otherwise it
                // passes a new request built from the pushed id and title.
                switch (jumpID) {
                    case 10001: {
                        if (!isReSetRequest && currentRequestData instanceof NewSongSingleRequest
                                && targetID.equals(((NewSongSingleRequest) currentRequestData).getId())) {
                            jumpIntent = BaseActivity.getOperationSActivity(paramContext);
                        } else {
                            // The new single-song request takes its title from a string resource,
                            // not from the pushed title.
                            jumpIntent = BaseActivity.getOperationSActivity(new NewSongSingleRequest(targetID,
                                    paramContext.getString(R.string.viewpage_title_singlesong)), paramContext);
                        }
                    }
                        break;
                    case 2001: {
                        // Any current new-song list counts as a match; no id is compared, and a
                        // new request takes only the title.
                        if (!isReSetRequest && currentRequestData instanceof NewSongListRequest) {
                            jumpIntent = BaseActivity.getOperationSActivity(paramContext);
                        } else {
                            jumpIntent = BaseActivity.getOperationSActivity(new NewSongListRequest(paramContext, targetTitle),
                                    paramContext);
                        }
                    }
                        break;
                    case 10002: {
                        if (!isReSetRequest && currentRequestData instanceof AlbumRequest
                                && targetID.equals(((AlbumRequest) currentRequestData).getId())) {
                            jumpIntent = BaseActivity.getOperationSActivity(paramContext);
                        } else {
                            // The album request also takes its title from a string resource.
                            jumpIntent = BaseActivity.getOperationSActivity(new AlbumRequest(targetID, paramContext
                                    .getResources().getString(R.string.viewpage_title_album)), paramContext);
                        }
                    }
                        break;

                    case 10007: {
                        if (!isReSetRequest && currentRequestData instanceof SingerListRequest
                                && targetID.equals(((SingerListRequest) currentRequestData).getId())) {
                            jumpIntent = BaseActivity.getOperationSActivity(paramContext);
                        } else {
                            jumpIntent = BaseActivity.getOperationSActivity(new SingerListRequest(targetID, targetTitle),
                                    paramContext);
                        }
                    }
                        break;

                    // 10003 is handed to the launcher as well.
                    case 10003:
                    // Both leave jumpIntent null, so nothing more starts below; the launcher
                    // helper does the whole jump.
                    case 10008: {
                        startLauncherWithPushExtras(paramContext, paramIntent);
                    }

                        break;
                    case 10004: {
                        // Long.valueOf throws NumberFormatException for an id such as "abc"; the
                        // outer catch logs it and no activity starts.
                        long _targetID = Long.valueOf(targetID);
                        if (!isReSetRequest && currentRequestData instanceof RadioRequest
                                && _targetID == ((RadioRequest) currentRequestData).getId()) {
                            jumpIntent = BaseActivity.getOperationSActivity(paramContext);
                        } else {
                            // A new radio request also carries the radio URL from ServerUrls.
                            jumpIntent = BaseActivity.getOperationSActivity(new RadioRequest(
                                    ServerUrls.radioUrl.getUrl(), _targetID, paramContext.getResources().getString(R.string.viewpage_title_radio)), paramContext);
                        }
                    }
                        break;
                    case 10005: {
                        long _targetID = Long.valueOf(targetID);
                        // PUSH_TYPE is read as an int, or parsed when sent as a string, where a
                        // non-numeric value throws and aborts the jump. Reuse needs both rank type and id to match.
                        String typeStr = paramIntent.getStringExtra("com.tencent.qqmusicpad.business.push.PUSH_TYPE");
                        // For example, a string "3" gives type 3; if the extra is absent in both
                        // forms, the type is -1.
                        int type = typeStr != null ? Integer.valueOf(typeStr)
                                : paramIntent.getIntExtra("com.tencent.qqmusicpad.business.push.PUSH_TYPE", -1);
                        if (!isReSetRequest && currentRequestData instanceof RankSceneOperation
                                && type == ((RankSceneOperation) currentRequestData).getRankType()&& _targetID == ((RankSceneOperation) currentRequestData).getId()) {
                            jumpIntent = BaseActivity.getOperationSActivity(paramContext);
                        } else {
                            jumpIntent = BaseActivity.getOperationSActivity(new RankSceneOperation(ServerUrls.rankUrl.getUrl(),
                                    _targetID, type, targetTitle), paramContext);
                        }

                    }
                        break;
                    case 2003: {
                        // A theme list is reused only when its id matches the pushed id.
                        if (!isReSetRequest && currentRequestData instanceof ThemeListRequest
                                && targetID.equals(((ThemeListRequest) currentRequestData).getId())) {
                            jumpIntent = BaseActivity.getOperationSActivity(paramContext);
                        } else {
                            jumpIntent = BaseActivity.getOperationSActivity(new ThemeListRequest(targetID, targetTitle),
                                    paramContext);
                        }
                    }
                        break;
                    case 10010: {
                        // This repeats the test already folded into isReSetRequest above, so the
                        // outcome is the same.
                        if (!isReSetRequest && currentRequestData instanceof ThemeDetailRequest
                                && targetID.equals(((ThemeDetailRequest) currentRequestData).getId())) {
                            jumpIntent = BaseActivity.getOperationSActivity(paramContext);
                        } else {
                            jumpIntent = BaseActivity.getOperationSActivity(new ThemeDetailRequest(targetID, targetTitle),
                                    paramContext);
                        }
                    }
                        break;

                    case 10009:
                        // The check before the switch has already required a non-blank targetID,
                        // so the web view gets the pushed URL under "url".
                        if (targetID != null && !"".equals(targetID.trim())) {
                            jumpIntent = new Intent(paramContext, MiniPlayerWebViewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", targetID);
                            jumpIntent.putExtras(bundle);
                        }
                        break;
                    case 10006: {
                        // setFlags replaces any existing flags with CLEAR_TOP; NEW_TASK is added
                        // after the switch.
                        jumpIntent = new Intent(paramContext, DownloadNewActivity.class);
                        jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                        break;
                    case 10011: {
                        long _targetID = Long.valueOf(targetID);
                        if (!isReSetRequest && currentRequestData instanceof FolderDetailRequest
                                && _targetID == ((FolderDetailRequest) currentRequestData).getFolderId()) {
                            jumpIntent = BaseActivity.getOperationSActivity(paramContext);
                        } else {
                            // The new request carries a FolderInfo with only the id and type 2
                            // set, and takes its title from that object's getName.
                            FolderInfo info = new FolderInfo();
                            info.setId(_targetID);
                            info.setType(2);
                            jumpIntent = BaseActivity.getOperationSActivity(new FolderDetailRequest(info, info.getName()), paramContext);
                        }
                    }
                        break;
                    // Unknown IDs leave jumpIntent null, so nothing opens, although they still had
                    // to pass the id and title check.
                    default:
                        break;
                }
                // NEW_TASK is required because a receiver's context is not an Activity.
                if (jumpIntent != null) {
                    jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    paramContext.startActivity(jumpIntent);
                }
            }
        } catch (Exception e) {
            // This also catches id-parsing errors and a null NotificationManager, so such failures
            // are logged instead of escaping onReceive.
            MLog.e(TAG, e);
        }
    }

    /**
     * Starts this app's launcher activity with extras describing the push target, and returns true
     * only when it was started. It resolves the package's ACTION_MAIN / CATEGORY_LAUNCHER
     * activity, adds per-jump extras and an app_index_key, then targets that component explicitly.
     */
    private boolean startLauncherWithPushExtras(Context context, Intent paramIntent) {

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            Intent mainLauncher = new Intent(Intent.ACTION_MAIN, null);
            mainLauncher.addCategory(Intent.CATEGORY_LAUNCHER);
            mainLauncher.setPackage(info.packageName);

            PackageManager manager = context.getPackageManager();
            // Takes the first matching launcher activity; an empty result makes next() throw
            // NoSuchElementException, and the catch turns that into false.
            List apps = manager.queryIntentActivities(mainLauncher, 0);
            ResolveInfo launcher = (ResolveInfo) apps.iterator().next();

            int jumpAction = paramIntent.getIntExtra("com.tencent.qqmusicpad.business.push.JUMP_ACTION", -1);

            // A -1 jump action means there is no push target, so nothing starts.
            if (launcher == null || jumpAction == -1)
                return false;

            String packageStr = launcher.activityInfo.packageName;
            String activityStr = launcher.activityInfo.name;

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK is needed from a non-Activity context; RESET_TASK_IF_NEEDED lets an
            // existing task be reset when it is brought forward.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            switch (jumpAction) {
                case 10007: {
                    intent.putExtra("singer_id", paramIntent.getStringExtra("com.tencent.qqmusicpad.business.push.PUSH_URL"));
                    intent.putExtra("singer_name", paramIntent.getStringExtra("com.tencent.qqmusicpad.business.push.PUSH_TITLE"));
                    intent.putExtra("app_index_key", 1029);
                }
                    break;

                case 2001:
                    intent.putExtra("newsong_url", paramIntent.getStringExtra("com.tencent.qqmusicpad.business.push.PUSH_URL"));
                    intent.putExtra("newsong_name", paramIntent.getStringExtra("com.tencent.qqmusicpad.business.push.PUSH_TITLE"));
                    intent.putExtra("app_index_key", 1034);
                    break;

                case 10001:
                    intent.putExtra("newsongsingle_id", paramIntent.getStringExtra("com.tencent.qqmusicpad.business.push.PUSH_URL"));
                    // Unlike the other cases, the name comes from a string resource rather than
                    // the push title.
                    intent.putExtra("newsongsingle_name", context.getString(R.string.viewpage_title_singlesong));
                    intent.putExtra("app_index_key", 1035);
                    break;

                case 10002:
                    intent.putExtra("album_url", paramIntent.getStringExtra("com.tencent.qqmusicpad.business.push.PUSH_URL"));
                    intent.putExtra("album_name", paramIntent.getStringExtra("com.tencent.qqmusicpad.business.push.PUSH_TITLE"));
                    intent.putExtra("app_index_key", 1030);
                    break;

                case 10003:
                    intent.putExtra("app_index_key", 1026);
                    break;

                case 10008:
                    // On the in-app path, which is how onReceive reaches this case, 10008
                    // broadcasts ACTION_JUMP_HOME and still starts the launcher activity, with no
                    // app_index_key.
                    if (AppRuntimeFlags.inAppJumpEnabled) {
                        context.sendBroadcast(new Intent(BroadcastActions.ACTION_JUMP_HOME));
                    } else {
                        intent.putExtra("app_index_key", 1000);
                    }
                    break;

                case 2003:
                    intent.putExtra("theme_url", paramIntent.getStringExtra("com.tencent.qqmusicpad.business.push.PUSH_URL"));
                    intent.putExtra("theme_name", paramIntent.getStringExtra("com.tencent.qqmusicpad.business.push.PUSH_TITLE"));
                    intent.putExtra("app_index_key", 1025);
                    break;

                case 10010:
                    intent.putExtra("theme_url", paramIntent.getStringExtra("com.tencent.qqmusicpad.business.push.PUSH_URL"));
                    intent.putExtra("theme_name", paramIntent.getStringExtra("com.tencent.qqmusicpad.business.push.PUSH_TITLE"));
                    intent.putExtra("app_index_key", 1031);
                    break;

                case 10005:
                    // The id is parsed to a long, so a null or non-numeric URL throws here and the
                    // method returns false.
                    intent.putExtra("rank_id", Long.valueOf(paramIntent.getStringExtra("com.tencent.qqmusicpad.business.push.PUSH_URL")));
                    intent.putExtra("rank_name", paramIntent.getStringExtra("com.tencent.qqmusicpad.business.push.PUSH_TITLE"));
                    // PUSH_TYPE is read only as an int here, so a type sent as a string gives -1.
                    intent.putExtra("rank_type", Integer.valueOf(paramIntent.getIntExtra("com.tencent.qqmusicpad.business.push.PUSH_TYPE", -1)));
                    intent.putExtra("app_index_key", 1033);
                    break;
                case 10004:
                    // The radio id is parsed like the rank id, with the same failure path.
                    intent.putExtra("radio_id", Long.valueOf(paramIntent.getStringExtra("com.tencent.qqmusicpad.business.push.PUSH_URL")));
                    intent.putExtra("app_index_key", 1032);
                    break;
                case 10006:
                    intent.putExtra("app_index_key", 1036);
                    break;
                case 10009:
                    intent.putExtra("app_index_key", 1037);
                    intent.putExtra("url", paramIntent.getStringExtra("com.tencent.qqmusicpad.business.push.PUSH_URL"));
                    break;
                case 10011:
                    // Only the folder id travels, inside a serialized FolderInfo under
                    // KEY_FOLDER_INFO.
                    FolderInfo info2 = new FolderInfo();
                    info2.setId(Long.valueOf(paramIntent.getStringExtra("com.tencent.qqmusicpad.business.push.PUSH_URL")));
                    Bundle b = new Bundle();
                    b.putSerializable(BroadcastActions.KEY_FOLDER_INFO, info2);
                    intent.putExtras(b);
                    intent.putExtra("app_index_key", 1038);
                    break;
                default:
                    // Unknown jump actions start nothing.
                    return false;
            }
            // The explicit component sends the intent only to the resolved launcher activity.
            intent.setComponent(new ComponentName(packageStr, activityStr));
            // Every launch from this helper carries open_app_from_id 6085.
            intent.putExtra("open_app_from_id", 6085);
            context.startActivity(intent);

            return true;
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return false;
    }
}
