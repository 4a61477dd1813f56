package com.tencent.qqmusicpad.business.profile;

import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool;
import com.tencent.qqmusic.innovation.common.util.thread.ThreadPool;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusiccommon.appconfig.ServerUrls;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.business.online.request.OnlineRequest;
import com.tencent.qqmusicpad.business.online.response.ProfileResponse;

import java.nio.charset.StandardCharsets;

import services.ServiceLocator;

/**
 * Follows or unfollows another user for the signed-in user (container slot 28), through the old
 * protocol's follow request to the user profile address, off the main thread.
 */
public class UserProfileManager {

    /** The command id of the follow request. */
    private static final int FOLLOW_CID = 336;

    /** Follows the user of that uin. */
    public void follow(long uin) {
        sendFollow(uin, true, null);
    }

    /** Follows (or unfollows) the callback's current user and tells the callback the server's answer. */
    public void setFollow(boolean follow, FollowOperationCallback callback) {
        sendFollow(callback.getcurrentQQ(), follow, callback);
    }

    private void sendFollow(final long uin, final boolean follow, final FollowOperationCallback callback) {
        UserManager userManager = UserManager.Companion.getInstance(MusicApplication.getContext());
        OnlineRequest request = new OnlineRequest(Integer.toString(FOLLOW_CID));
        LocalUser user = userManager.getUser();
        if (user != null) {
            request.setAuthToken(user.getAuthToken() != null ? user.getAuthToken() : "");
        }
        request.setUin(userManager.getMusicUin());
        request.addParam("followuin", uin);
        request.addParam("op", follow ? 1 : 2);
        final String body = request.getRequestString();
        PriorityThreadPool.getInstance().submit(new ThreadPool.Job<Object>() {
            @Override
            public Object run(ThreadPool.JobContext jc) {
                String answer = body == null ? null
                        : ServiceLocator.cgiFetcher().request(ServerUrls.USER_PROFILE_CGI.getUrl(), body);
                int result = -1;
                if (answer != null && answer.length() > 0) {
                    ProfileResponse response = new ProfileResponse();
                    response.parse(answer.getBytes(StandardCharsets.UTF_8));
                    result = response.getCode();
                }
                if (callback != null) {
                    callback.onFollowOperationResult(result, follow);
                }
                return null;
            }
        });
    }
}
