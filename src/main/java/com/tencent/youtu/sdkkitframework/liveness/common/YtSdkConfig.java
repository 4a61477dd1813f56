/*
 * Holds the SDK's tunable settings in five nested groups that start from their field defaults, and
 * overlays them from a JSON object through updateSdkConfig. The method checks keys in a fixed
 * order and writes each value it finds into one or more groups; for a few keys it writes a
 * fallback when the key is missing, so a call can change fields the JSON does not mention. Several
 * keys feed more than one group, so those copies stay equal only while this method is their sole
 * writer. On the first parse failure the method stops, logs the error and returns -1, and fields
 * written before that key keep their new values. The groups expose plain public fields with no
 * range checks.
 */
package com.tencent.youtu.sdkkitframework.liveness.common;

import android.os.Environment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.tencent.youtu.sdkkitframework.liveness.framework.LivenessFramework;

/**
 * One instance owns one object of each settings group, and updateSdkConfig is the only method that
 * fills them from outside input.
 */
public class YtSdkConfig {

    /**
     * Each group is built with its defaults when this object is constructed. Updates then write
     * into these same objects rather than replacing them, so any holder of a group reference sees
     * later updates.
     */
    public GeneralConfig generalConfig = new GeneralConfig();
    public VideoConfig videoConfig = new VideoConfig();
    public ReflectConfig reflectConfig = new ReflectConfig();
    public QualityConfig qualityConfig = new QualityConfig();

    public FaceDetectConfig faceDetectConfig = new FaceDetectConfig();

    /**
     * Returns 0 when every present key was read and -1 when any read throws. The method is not
     * atomic: keys after the failing one are skipped, and earlier writes stay in place. Repeated
     * calls layer on top of each other, because absent has-guarded keys keep the value from the
     * previous call.
     */
    public int updateSdkConfig(JSONObject config) {
        // This line sits outside the try block, so a null config throws a NullPointerException to
        // the caller instead of returning -1. The whole JSON, including any session id or keys it
        // carries, goes to the debug log.
        Logger2.debug("x", (Object) ("[SIZE]config:" + config.toString()));
        try {
            // Pattern used for most keys: a missing key leaves the field untouched. A present key
            // whose value the JSON library cannot convert to the requested type throws
            // JSONException, which lands in the catch and ends the update.
            if (config.has("app_id")) {
                generalConfig.appId = config.getString("app_id");
            }

            if (config.has("config_api_url")) {
                generalConfig.configApiUrl = config.getString("config_api_url");
            }

            if (config.has("color_data")) {
                generalConfig.colorData = config.getString("color_data");
            }

            if (config.has("action_local_config_flag")) {
                generalConfig.actionLocalConfigFlag = config.getBoolean("action_local_config_flag");
            }

            if (config.has("local_config_flag")) {
                generalConfig.localConfigFlag = config.getBoolean("local_config_flag");
            }

            // Unlike the has-only keys, a missing action_default_seq resets the sequence to the
            // one-element array [5] on every call, discarding any sequence set by an earlier call.
            if (config.has("action_default_seq")) {
                generalConfig.actionDefaultSeq = config.getJSONArray("action_default_seq");
            } else {
                generalConfig.actionDefaultSeq = new JSONArray("[5]");
            }

            // A missing extra_config is replaced by the literal " version 2", including its
            // leading space. The field initializer "" therefore survives only until the first
            // call.
            if (config.has("extra_config")) {
                generalConfig.extraConfig = config.getString("extra_config");
            } else {
                generalConfig.extraConfig = " version 2";
            }

            // control_config is also copied into videoConfig further down, so both groups receive
            // the same string from one key.
            if (config.has("control_config")) {
                generalConfig.controlConfig = config.getString("control_config");
            }

            // change_point_num also feeds reflectConfig.changePointNum later in this method; both
            // default to 2.
            if (config.has("change_point_num")) {
                generalConfig.changePointNum = config.getInt("change_point_num");
            }

            if (config.has("select_data")) {
                generalConfig.selectData = config.getJSONObject("select_data");
            }

            if(config.has("resource_online")){
                generalConfig.resourceOnline = config.getBoolean("resource_online");
            }

            if(config.has("resource_download_path")){
                generalConfig.resourceDownloadPath = config.getString("resource_download_path");
            }

            if(config.has("need_bugly_shared")){
                generalConfig.needBuglyShared = config.getBoolean("need_bugly_shared");
            }

            // screen_orientation is written to both generalConfig and videoConfig from the same
            // key.
            if(config.has("screen_orientation")){
                generalConfig.screenOrientation = config.getInt("screen_orientation");
            }

            if(config.has("check_eye_open")){
                faceDetectConfig.checkEyeOpen = config.getBoolean("check_eye_open");
            }

            if(config.has("open_eye_threshold")){
                // JSON numbers are read as double and narrowed to float here and in the other
                // threshold reads, so values keep about seven significant digits.
                faceDetectConfig.openEyeThreshold = (float) config.getDouble("open_eye_threshold");
            }

            if(config.has("pitch_threshold")){
                faceDetectConfig.pitchThreshold = config.getInt("pitch_threshold");
            }

            if(config.has("yaw_threshold")){
                faceDetectConfig.yawThreshold = config.getInt("yaw_threshold");
            }

            if(config.has("roll_threshold")){
                faceDetectConfig.rollThreshold = config.getInt("roll_threshold");
            }

            if(config.has("smallface_ratio_threshold")){
                faceDetectConfig.smallFaceRatioThreshold = (float) config.getDouble("smallface_ratio_threshold");
            }

            if(config.has("bigface_ratio_threshold")){
                faceDetectConfig.bigFaceRatioThreshold = (float) config.getDouble("bigface_ratio_threshold");
            }

            if(config.has("need_big_face_mode")){
                faceDetectConfig.needBigFaceMode = config.getBoolean("need_big_face_mode");
            }

            if(config.has("detect_interval")){
                faceDetectConfig.detectInterval = config.getInt("detect_interval");
            }

            if(config.has("stable_frame_num")){
                faceDetectConfig.stableFrameNum = config.getInt("stable_frame_num");
            }

            // force_pose_check drives both faceDetectConfig.forcePoseCheck and
            // reflectConfig.forcePoseCheck.
            if(config.has("force_pose_check")){
                faceDetectConfig.forcePoseCheck = config.getBoolean("force_pose_check");
            }

            if(config.has("in_rect_ratio_threshold")){
                faceDetectConfig.inRectRatioThreshold = (float) config.getDouble("in_rect_ratio_threshold");
            }

            if(config.has("need_check_shelter")){
                faceDetectConfig.needCheckShelter = config.getBoolean("need_check_shelter");
            }

            // Whatever is stored here is overwritten a few lines below by the optDouble read of
            // the same key.
            if(config.has("stable_roi_threshold")){
                faceDetectConfig.stableRoiThreshold = (float) config.getDouble("stable_roi_threshold");
            }

            if(config.has("same_tips_filter")){
                faceDetectConfig.sameTipsFilter = config.getBoolean("same_tips_filter");
            }

            // The opt* reads differ from the has-guarded ones. They run on every call, so a
            // missing key restores the given default, and a value of the wrong type also yields
            // the default instead of throwing.
            faceDetectConfig.modelConfigIniName = config.optString("model_config_ini_name", "yt_model_config.ini");
            // need_check_multiface is written three times, into faceDetectConfig, videoConfig and
            // reflectConfig, each time with the same false default.
            faceDetectConfig.needCheckMultiface = config.optBoolean("need_check_multiface", false);

            /********************** detect *********************/
            faceDetectConfig.bigFaceRatioBuffer = (float) config.optDouble("bigface_ratio_buffer", 0.05);
            // The three buffers have no field initializer and stay 0 until the first call, which
            // sets them to 0.05 when their keys are absent.
            faceDetectConfig.smallFaceRatioBuffer = (float) config.optDouble("smallface_ratio_buffer", 0.05);
            faceDetectConfig.poseRatioBuffer = (float) config.optDouble("pose_ratio_buffer", 0.05);
            // This second read of stable_roi_threshold decides the final value. If the key is
            // present, for example 0.95, both reads store 0.95f. If it is absent, the field
            // becomes 0.90f rather than the 0.98f initializer.
            faceDetectConfig.stableRoiThreshold = (float) config.optDouble("stable_roi_threshold", 0.90);
            /********************** detect *********************/

            if(config.has("video_path")){
                videoConfig.videoPath = config.getString("video_path");
            } else {
                // A missing video_path points the recording at temp.mp4 in the app's internal
                // files directory and replaces the external-storage default on every call.
                // Reaching the context this way assumes the framework state already holds one;
                // otherwise the resulting exception makes the method return -1.
                String mp4TempPath = LivenessFramework.getInstance().getState().context.getFilesDir() + "/temp.mp4";
                videoConfig.videoPath = mp4TempPath;
            }

            if(config.has("video_bitrate")){
                videoConfig.videoBitrate = config.getInt("video_bitrate");
            }

            if(config.has("video_framerate")){
                videoConfig.videoFramerate = config.getInt("video_framerate");
            }

            if(config.has("video_iframeinterval")){
                videoConfig.videoIframeInterval = config.getInt("video_iframeinterval");
            }

            if(config.has("control_config")){
                videoConfig.controlConfig = config.getString("control_config");
            }

            if(config.has("screen_orientation")){
                videoConfig.screenOrientation = config.getInt("screen_orientation");
            }

            if(config.has("need_best_original_size")){
                videoConfig.needBestOriginalSize = config.getInt("need_best_original_size");
            }

            if(config.has("correction_angle_action_type")){
                // The value is a comma-separated list of integers. Only the first two entries are
                // used, and any further ones are ignored.
                String corrAngleType = config.getString("correction_angle_action_type");
                String[] dataArray = corrAngleType.split(",");
                // String.split never returns null and always yields at least one element. An empty
                // string therefore reaches parseInt("") and throws, ending the update with -1. For
                // "2,4" the first type becomes 2 and the second 4. For "2" only the first is set,
                // and the second keeps its previous value, -1 by default.
                if(dataArray != null && dataArray.length > 0){
                    for(int i = 0; i < dataArray.length; i ++) {
                        if(i == 0){
                            videoConfig.firstCorrectionAngleType = Integer.parseInt(dataArray[0]);
                        } else if (i == 1){
                            videoConfig.secondCorrectionAngleType = Integer.parseInt(dataArray[1]);
                        }
                    }
                }
            }

            // These defaults equal the VideoConfig field initializers, so a call without these
            // keys puts the fields back to their initial values.
            videoConfig.actionFrameNum = config.optInt("action_frame_num", 20);
            videoConfig.lastActionFrameNum = config.optInt("last_action_frame_num", 3);
            videoConfig.anchorWidths = config.optString("anchor_widths", "480,240,240");
            videoConfig.needCheckMultiface = config.optBoolean("need_check_multiface", false);

            // Quality-check thresholds. Each one is overwritten only when its key exists, so
            // values from earlier calls persist.
            if(config.has("quality_close_eye_left_threshold")){
                qualityConfig.closeEyeLeftThreshold = (float) config.getDouble("quality_close_eye_left_threshold");
            }

            if(config.has("quality_close_eye_right_threshold")){
                qualityConfig.closeEyeRightThreshold = (float) config.getDouble("quality_close_eye_right_threshold");
            }

            if(config.has("quality_close_mouth_threshold")){
                qualityConfig.closeMouthThreshold = (float) config.getDouble("quality_close_mouth_threshold");
            }

            if(config.has("quality_face_min_height_threshold")){
                qualityConfig.faceMinHeightThreshold = (float) config.getDouble("quality_face_min_height_threshold");
            }

            if(config.has("quality_face_max_height_threshold")){
                qualityConfig.faceMaxHeightThreshold = (float) config.getDouble("quality_face_max_height_threshold");
            }

            if(config.has("secondary_yaw_threshold")){
                qualityConfig.secondaryYawThreshold = (float) config.getDouble("secondary_yaw_threshold");
            }

            if(config.has("secondary_pitch_threshold")){
                qualityConfig.secondaryPitchThreshold = (float) config.getDouble("secondary_pitch_threshold");
            }

            if(config.has("secondary_roll_threshold")){
                qualityConfig.secondaryRollThreshold = (float) config.getDouble("secondary_roll_threshold");
            }

            if(config.has("need_face_quality")){
                qualityConfig.needFaceQuality = config.getBoolean("need_face_quality");
            }

            if(config.has("need_local_face_best_image")){
                qualityConfig.needLocalFaceBestImage = config.getBoolean("need_local_face_best_image");
            }

            if(config.has("continuous_quality_num_threshold")){
                // The JSON value is read as an int and widened into a float field, so 12 is stored
                // as 12.0f and fractional input is truncated by getInt.
                qualityConfig.continuousQualityNumThreshold = config.getInt("continuous_quality_num_threshold");
            }

            // Reflection settings. securityLevel keeps its initializer 2 until a
            // reflect_security_level key arrives.
            if(config.has("reflect_security_level")){
                reflectConfig.securityLevel = config.getInt("reflect_security_level");
            }

            if(config.has("force_pose_check")){
                reflectConfig.forcePoseCheck = config.getBoolean("force_pose_check");
            }

            if(config.has("change_point_num")){
                reflectConfig.changePointNum = config.getInt("change_point_num");
            }

            if(config.has("need_random_flag")){
                reflectConfig.needRandomFlag = config.getBoolean("need_random_flag");
            }

            reflectConfig.needAngleDetectReflection = config.optBoolean("need_angle_detect_reflection", false);
            reflectConfig.needCheckMultiface = config.optBoolean("need_check_multiface", false);

            if(config.has("result_api_url")){
                generalConfig.resultApiUrl = config.getString("result_api_url");
            }

            if(config.has("similarity_threshold")){
                generalConfig.similarityThreshold = config.getInt("similarity_threshold");
            }

            if(config.has("final_liveness_confidence_threshold")){
                generalConfig.finalLivenessConfidenceThreshold = config.getInt("final_liveness_confidence_threshold");
            } else {
                // A missing key resets the threshold to 85 on every call. This equals the field
                // initializer, so the value is the default unless the key is supplied.
                generalConfig.finalLivenessConfidenceThreshold = 85;
            }

            if(config.has("request_options")){
                // The raw JSON object is kept as is, and its entries are also flattened into
                // requestOptionsMap below.
                generalConfig.requestOptionsJson = config.getJSONObject("request_options");
                Iterator<String> keysItr = generalConfig.requestOptionsJson.keys();
                while(keysItr.hasNext()) {
                    String key = keysItr.next();
                    // Values are read with getString, so nested or numeric values are stored in
                    // text form. The map is never cleared: keys from earlier calls remain, and a
                    // repeated key overwrites its old value.
                    String value = generalConfig.requestOptionsJson.getString(key);
                    generalConfig.requestOptionsMap.put(key, value);
                }
            }

            if(config.has("need_encrypt")){
                generalConfig.needEncrypt = config.getBoolean("need_encrypt");
            }

            if(config.has("session_id")){
                generalConfig.sessionId = config.getString("session_id");
            }

            if(config.has("enhance_encrypt_method")){
                generalConfig.enhanceEncryptMethod = config.getInt("enhance_encrypt_method");
            }

            if(config.has("net_request_timeout_ms")){
                generalConfig.netRequestTimeoutMs = config.getInt("net_request_timeout_ms");
            }

            if(config.has("action_security_level")){
                videoConfig.actionSecurityLevel = config.getInt("action_security_level");
            }

            if(config.has("reflect_tips_countdown_ms")){
                reflectConfig.reflectTipsCountdownMs = config.getInt("reflect_tips_countdown_ms");
            }

            if(config.has("action_inner_settings")){
                // Same flattening as request_options, but only into
                // videoConfig.actionInnerSettings. Entries merge with earlier calls rather than
                // replace them.
                JSONObject actionInnerConfig = config.getJSONObject("action_inner_settings");
                Iterator<String> keysItr = actionInnerConfig.keys();
                while(keysItr.hasNext()) {
                    String key = keysItr.next();
                    String value = actionInnerConfig.getString(key);
                    videoConfig.actionInnerSettings.put(key, value);
                }
            }

            if(config.has("need_filter_many_face")){
                faceDetectConfig.needFilterManyFace = config.getBoolean("need_filter_many_face");
            }

            if(config.has("thread_priority")){
                generalConfig.threadPriority = config.getInt("thread_priority");
            }

            if (config.has("frame_update_timeout_ms")) {
                // Read as a long to match the long field. An int read here would also fit, but
                // values above the int range would not.
                generalConfig.frameUpdateTimeoutMs = config.getLong("frame_update_timeout_ms");
            }

            if (config.has("rear_camera_tag")) {
                generalConfig.rearCameraTag = config.getInt("rear_camera_tag");
            }

            if (config.has("shelter_nose_threshold")) {
                qualityConfig.shelterNoseThreshold = (float) config.getDouble("shelter_nose_threshold");
            }
            if (config.has("shelter_left_face_threshold")) {
                qualityConfig.shelterLeftFaceThreshold = (float) config.getDouble("shelter_left_face_threshold");
            }

            if (config.has("shelter_right_face_threshold")) {
                qualityConfig.shelterRightFaceThreshold = (float) config.getDouble("shelter_right_face_threshold");
            }

            if (config.has("shelter_chin_threshold")) {
                qualityConfig.shelterChinThreshold = (float) config.getDouble("shelter_chin_threshold");
            }
            if (config.has("shelter_mouth_threshold")) {
                qualityConfig.shelterMouthThreshold = (float) config.getDouble("shelter_mouth_threshold");
            }

            if (config.has("action_close_mouth_threshold")) {
                videoConfig.actionCloseMouthThreshold = (float) config.getDouble("action_close_mouth_threshold");
            }

            if (config.has("config_api_ws_url")) {
                generalConfig.configApiWsUrl = config.getString("config_api_ws_url");
            }

            if (config.has("result_api_ws_url")) {
                generalConfig.resultApiWsUrl = config.getString("result_api_ws_url");
            }

            if (config.has("ws_max_wait_time")) {
                generalConfig.wsMaxWaitTime = config.getInt("ws_max_wait_time");
            }

            if (config.has("ws_change_color_time")) {
                // The field is a long, but the key is read with getInt, so values outside the int
                // range throw instead of being stored.
                generalConfig.wsChangeColorTime = config.getInt("ws_change_color_time");
            }

            if (config.has("dis_max_frame_count")) {
                videoConfig.disMaxFrameCount = config.getInt("dis_max_frame_count");
            }

            if (config.has("dis_min_detect_area")) {
                JSONArray min_detect_area = config.getJSONArray("dis_min_detect_area");
                // The new array is stored before it is filled. If an element cannot be read as a
                // number, the field keeps this array with zeros from that index on. An empty JSON
                // array gives a zero-length array. For [0.3, 0.5] the field becomes {0.3f, 0.5f}.
                videoConfig.disMinDetectArea = new float[min_detect_area.length()];
                for (int i = 0; i < min_detect_area.length(); i++) {
                    float value = (float) min_detect_area.getDouble(i);
                    videoConfig.disMinDetectArea[i] = value;
                }
            }

            if (config.has("dis_max_detect_area")) {
                JSONArray max_detect_area = config.getJSONArray("dis_max_detect_area");
                // Same handling as dis_min_detect_area: the whole array is replaced, and its
                // length follows the JSON array.
                videoConfig.disMaxDetectArea = new float[max_detect_area.length()];
                for (int i = 0; i < max_detect_area.length(); i++) {
                    float value = (float) max_detect_area.getDouble(i);
                    videoConfig.disMaxDetectArea[i] = value;
                }
            }

            if (config.has("dis_iou_threshold")) {
                videoConfig.disIouThreshold = (float) config.getDouble("dis_iou_threshold");
            }

            if (config.has("dis_stable_frame_count")) {
                videoConfig.disStableFrameCount = config.getInt("dis_stable_frame_count");
            }

            if (config.has("dis_area_threshold")) {
                videoConfig.disAreaThreshold = (float) config.getDouble("dis_area_threshold");
            }

            if (config.has("far2near_width_threshold")) {
                videoConfig.far2nearWidthThreshold = (float) config.getDouble("far2near_width_threshold");
            }

            if (config.has("camera_frame_width")) {
                generalConfig.cameraFrameWidth = config.getInt("camera_frame_width");
            }

            if (config.has("camera_frame_height")) {
                generalConfig.cameraFrameHeight = config.getInt("camera_frame_height");
            }

            if (config.has("local_face_best_image_quality")) {
                qualityConfig.localFaceBestImageQuality = config.getInt("local_face_best_image_quality");
            }

            if (config.has("quality_face_real_min_height_threshold")) {
                qualityConfig.faceRealMinHeightThreshold = (float) config.getDouble("quality_face_real_min_height_threshold");
            }

            if (config.has("quality_shelter_right_eye_threshold")) {
                qualityConfig.shelterRightEyeThreshold = (float) config.getDouble("quality_shelter_right_eye_threshold");
            }

            if (config.has("quality_shelter_left_eye_threshold")) {
                qualityConfig.shelterLeftEyeThreshold = (float) config.getDouble("quality_shelter_left_eye_threshold");
            }

            if (config.has("need_new_error_code")) {
                // This flag is passed to ErrorCodeSwitch instead of being stored in one of the
                // groups here, so it is not tied to this object's fields.
                ErrorCodeSwitch.setEnabled(config.getBoolean("need_new_error_code"));
            }

            if (config.has("ws_read_timeout")) {
                generalConfig.wsReadTimeout = config.getInt("ws_read_timeout");
            }

            if (config.has("ws_write_timeout")) {
                generalConfig.wsWriteTimeout = config.getInt("ws_write_timeout");
            }

            if (config.has("ws_connect_timeout")) {
                generalConfig.wsConnectTimeout = config.getInt("ws_connect_timeout");
            }

            if (config.has("ws_ping_interval")) {
                generalConfig.wsPingInterval = config.getInt("ws_ping_interval");
            }

            if (config.has("change_color_time_thr")) {
                // The field has no initializer and reads as 0 until this key is supplied.
                reflectConfig.changeColorTimeThreshold = config.getLong("change_color_time_thr");
            }

            if (config.has("noface_detect_interval")){
                faceDetectConfig.noFaceDetectInterval = config.getInt("noface_detect_interval");
            }

            if (config.has("dis_iou_mode")){
                videoConfig.disIouMode = config.getInt("dis_iou_mode");
            }

            if(config.has("need_face_direction_detect")){
                faceDetectConfig.needFaceDirectionDetect = config.getBoolean("need_face_direction_detect");
            }

            if (config.has("need_short_reflect_frame")) {
                reflectConfig.needShortReflectFrame = config.getBoolean("need_short_reflect_frame");
            } else {
                // A missing key resets this flag to false on every call, so it does not carry over
                // from a previous update.
                reflectConfig.needShortReflectFrame = false;
            }
            if (config.has("big_face_secondary_threshold")) {
                faceDetectConfig.bigFaceSecondaryThreshold = (float) config.getDouble("big_face_secondary_threshold");
            }
            if (config.has("small_face_secondary_threshold")) {
                faceDetectConfig.smallFaceSecondaryThreshold = (float) config.getDouble("small_face_secondary_threshold");
            }
            if (config.has("in_rect_secondary_threshold")) {
                faceDetectConfig.inRectSecondaryThreshold = (float) config.getDouble("in_rect_secondary_threshold");
            }

        } catch (Exception e) {
            // Every exception from the reads above ends up here, including JSONException,
            // NumberFormatException and runtime failures while resolving the fallback video path.
            Logger2.error("YtSdkConfig", "updateSDKConfig error:",e);
            // No rollback happens: fields assigned before the failing key keep their new values.
            return -1;
        }

        return 0;
    }

    /**
     * Non-static inner class, so it can only be created through an enclosing YtSdkConfig, as the
     * field initializers above do. Fields without an initializer start as null, 0 or false; for
     * example, appId stays null until an app_id key arrives.
     */
    public class GeneralConfig{
        public String appId;
        public String configApiUrl;
        public String colorData;
        public boolean resourceOnline;
        public boolean actionLocalConfigFlag;
        public boolean needBuglyShared;
        /**
         * Null only before the first update call. Every call then leaves it non-null, either from
         * the JSON or from the [5] fallback.
         */
        public JSONArray actionDefaultSeq;
        public String extraConfig = "";
        public boolean localConfigFlag = false;
        public String resourceDownloadPath = "";
        public String controlConfig = "";
        public int screenOrientation;
        public int changePointNum = 2;
        public JSONObject selectData;
        public int threadPriority = -20;
        public String resultApiUrl = "";
        public int similarityThreshold = 70;
        public int finalLivenessConfidenceThreshold = 85;
        public JSONObject requestOptionsJson;
        /**
         * Filled only from request_options, and never emptied, so entries accumulate across calls.
         */
        public HashMap<String, String> requestOptionsMap = new HashMap<String, String>();
        public boolean needEncrypt;
        public String sessionId = "";
        public int enhanceEncryptMethod;
        public int netRequestTimeoutMs;
        public long frameUpdateTimeoutMs = 8000;
        public int rearCameraTag;
        public String configApiWsUrl;
        public String resultApiWsUrl;
        public int wsMaxWaitTime = 3000;
        public long wsChangeColorTime = 700L;
        public int wsReadTimeout = 120;
        public int wsWriteTimeout = 120;
        public int wsConnectTimeout = 120;
        public int wsPingInterval = 120;
        public int cameraFrameWidth = 480;
        public int cameraFrameHeight = 640;
    }

    /**
     * Face detection thresholds. Several of them are reset by opt* reads on every update rather
     * than kept from earlier calls.
     */
    public class FaceDetectConfig {
        public boolean checkEyeOpen;
        public float openEyeThreshold = 0.22f;
        public int pitchThreshold = 40;
        public int yawThreshold = 30;
        public int rollThreshold = 30;
        public float smallFaceRatioThreshold = 0.5f;
        public float bigFaceRatioThreshold = 0.8f;
        public boolean needBigFaceMode = true;
        public int detectInterval = 5;
        public int stableFrameNum = 5;
        public boolean forcePoseCheck = false;
        public float inRectRatioThreshold = 0.7f;
        public boolean needCheckShelter;
        /**
         * This initializer is visible only before the first update; afterwards the field is at
         * least reset to 0.90f.
         */
        public float stableRoiThreshold = 0.98f;
        public boolean sameTipsFilter;

        public String modelConfigIniName = "yt_model_config.ini";
        public boolean needCheckMultiface = false;

        /********************** detect *********************/
        public float  bigFaceRatioBuffer;
        public float  smallFaceRatioBuffer;
        public float  poseRatioBuffer;

        public boolean  needFilterManyFace;
        public int noFaceDetectInterval = 5;
        public boolean needFaceDirectionDetect = false;

        public float bigFaceSecondaryThreshold = 1.0f;
        public float smallFaceSecondaryThreshold = 0.7f;
        public float inRectSecondaryThreshold = 0.5f;
    }

    /**
     * Recording and action settings, created with the outer object like the other groups.
     */
    public class VideoConfig{
        /**
         * Evaluated when the group is constructed. Every update call replaces it, either with
         * video_path or with the internal files path.
         */
        public String videoPath = Environment.getExternalStorageDirectory().getPath() + "/temp.mp4";
        /**
         * 2 * 1024 * 1024 = 2097152.
         */
        public int videoBitrate = 2 * 1024 * 1024;
        public int videoFramerate = 30;
        public int videoIframeInterval = 1;
        public String controlConfig;
        public int screenOrientation;
        public int needBestOriginalSize;
        public int actionSecurityLevel;
        /**
         * Both correction types stay -1 until correction_angle_action_type supplies entries for
         * them.
         */
        public int firstCorrectionAngleType = -1;
        public int secondCorrectionAngleType = -1;

        public int actionFrameNum = 20;
        public int lastActionFrameNum = 3;
        public String anchorWidths = "480,240,240";
        public boolean needCheckMultiface = false;

        public float actionCloseMouthThreshold = 0.38f;

        public int disMaxFrameCount = 5;
        /**
         * One-element defaults. An update replaces each array wholesale with one sized from the
         * JSON, so its length is not fixed.
         */
        public float[] disMinDetectArea = {0.42f};
        public float[] disMaxDetectArea = {0.76f};
        public float disIouThreshold = 0.7f;
        public int disStableFrameCount = 15;
        public float disAreaThreshold = 0.82f;
        public float far2nearWidthThreshold = 0.9f;
        public int disIouMode = 1;

        /**
         * Merged from action_inner_settings across calls; keys are never removed.
         */
        public Map<String, String> actionInnerSettings = new HashMap<String, String>();
    }

    /**
     * Reflection settings. forcePoseCheck and changePointNum share their JSON keys with other
     * groups.
     */
    public class ReflectConfig {
        public int securityLevel = 2;
        public boolean forcePoseCheck;
        public int changePointNum = 2;
        public boolean needRandomFlag;
        public int reflectTipsCountdownMs;
        public long changeColorTimeThreshold;
        public boolean needShortReflectFrame;

        public boolean needAngleDetectReflection = false;
        public boolean needCheckMultiface = false;
    }

    /**
     * Face-quality thresholds, each overwritten only by its own key.
     */
    public class QualityConfig {
        public float secondaryYawThreshold = 50f;
        public float secondaryPitchThreshold = 50f;
        public float secondaryRollThreshold = 50f;
        public float closeEyeLeftThreshold = 0.25f;
        public float closeEyeRightThreshold = 0.25f;
        public float closeMouthThreshold = 0.25f;
        public float faceMinHeightThreshold = 0.4f;
        public float faceMaxHeightThreshold = 0.95f;
        /**
         * Declared float although its key is read as an int, so it always holds a whole number
         * once set from JSON.
         */
        public float continuousQualityNumThreshold = 10f;
        public boolean needFaceQuality;
        public boolean needLocalFaceBestImage;

        public float shelterLeftFaceThreshold = 0.8f;
        public float shelterRightFaceThreshold = 0.8f;
        public float shelterNoseThreshold = 0.9f;
        public float shelterChinThreshold = 0.8f;
        public float shelterMouthThreshold = 0.8f;
        public int localFaceBestImageQuality = 90;

        public float faceRealMinHeightThreshold = 0.4f;

        public float shelterRightEyeThreshold = 0.9f;
        public float shelterLeftEyeThreshold = 0.9f;

    }
}
