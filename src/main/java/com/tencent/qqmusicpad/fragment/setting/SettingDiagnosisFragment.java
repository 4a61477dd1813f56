/*
 * A settings dialog that runs a user-chosen set of diagnosers, sends a report with the collected
 * logs, and offers a debug-log switch. Two state fields drive the flow: diagnosisState steps
 * through ready, running, complete, reporting and end on each submit click, and debugState steps
 * through ready, running and complete on each switch click. Background work runs in AsyncTasks,
 * and every UI change goes through uiHandler: message 1 redraws the submit button from
 * diagnosisState, and message 2 redraws the switch from debugState. The debug-log start point is
 * saved in AppConfig, so reopening the dialog on the same day resumes debug mode.
 */
package com.tencent.qqmusicpad.fragment.setting;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.AppConfig;
import com.tencent.qqmusiccommon.networkdiagnosis.AnrDiagnoser;
import com.tencent.qqmusiccommon.networkdiagnosis.DatabaseDiagnoser;
import com.tencent.qqmusiccommon.networkdiagnosis.Diagnoser;
import com.tencent.qqmusiccommon.networkdiagnosis.NetworkConnectionDiagnoser;
import com.tencent.qqmusiccommon.networkdiagnosis.NetworkDiagnosisUtil;
import com.tencent.qqmusiccommon.networkdiagnosis.SdCardDiagnoser;
import com.tencent.qqmusiccommon.networkdiagnosis.SoLibDiagnoser;
import com.tencent.qqmusiccommon.storage.StorageFile;
import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.activity.BaseActivity;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapUtil;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapping;
import android.os.AsyncTask;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingDiagnosisFragment extends BaseMusicDialogFragment {

  /**
   * One enum serves both flows; the debug switch uses only ready, running and complete.
   */
  public static enum ButtonState {
    ready, // 准备开启诊断
    running, // 诊断运行中
    complete, // 诊断完成，可以进行问题反馈了
    reporting, // 问题反馈中
    end
    // 诊断，问题反馈流程结束
  }

  private View rootView;
  @ViewMapping(R.id.musicList)
  public ListView musicList = null;
  @ViewMapping(R.id.titleTextView)
  public TextView titleText = null;
  @ViewMapping(R.id.submit_button)
  public Button submitButton = null;
  @ViewMapping(R.id.switch_button)
  public ImageButton switchButton = null;
  @ViewMapping(R.id.debug_mode)
  public TextView debugModeText = null;
  @ViewMapping(R.id.leftControlLayout)
  public View leftControlLayout = null;
  /**
   * Changed only on the UI thread, in click handlers and task callbacks, and read by uiHandler to
   * choose the submit button text.
   */
  private ButtonState diagnosisState = ButtonState.ready;
  private ButtonState debugState = ButtonState.ready;

  /**
   * Filled once in createView; the list order sets the row order and the order in which diagnosers
   * run and appear in the report.
   */
  private List<DiagnosisItem> diagnosisItems = new ArrayList<DiagnosisItem>();

  private AsyncTask<Void, Void, Void> diagnosisTask = null;
  private AsyncTask<Void, Void, Void> reportTask = null;
  private OnClickListener submitClickListener = new OnClickListener() {

    public void onClick(View v) {
      // Ignoring clicks while a task is in flight keeps a second diagnosis or report task from
      // starting.
      if (diagnosisState == ButtonState.running
          || diagnosisState == ButtonState.reporting) {
        return;
      }
      if (diagnosisState == ButtonState.ready) {
        diagnosisState = ButtonState.running;
        uiHandler.sendEmptyMessage(1);
        // Created anew on each run; diagnosisTask is kept so the task can be referred to later.
        diagnosisTask = new AsyncTask<Void, Void, Void>() {

          @Override
          protected void onPreExecute() {
            // prepare runs on the UI thread before any background work, and only for items still
            // checked at the moment of the click.
            for (DiagnosisItem item : diagnosisItems) {
              if (item.diagnoser != null && item.checked) {
                item.diagnoser.prepare();
              }
            }
          }

          @Override
          protected Void doInBackground(Void... params) {
            uiHandler.sendEmptyMessage(3);
            // Diagnosers run one after another on the worker thread, so a slow diagnoser delays
            // all the ones after it.
            for (DiagnosisItem item : diagnosisItems) {
              if (item != null && item.diagnoser != null && item.checked) {
                item.diagnoser.execute();
              }
            }
            Diagnoser.beginDiagnosis();
            return null;
          }

          @Override
          protected void onPostExecute(Void result) {
            // Runs on the UI thread after every checked diagnoser has finished, and switches the
            // button to its feedback role.
            diagnosisState = ButtonState.complete;
            uiHandler.sendEmptyMessage(1);
            uiHandler.sendEmptyMessage(4);
          }

          @Override
          protected void onCancelled() {
            // Ends the diagnosis when the task is cancelled; the state is left at running, so
            // later submit clicks are ignored.
            Diagnoser.endDiagnosis();
            uiHandler.sendEmptyMessage(4);
            super.onCancelled();
          }
        };
        diagnosisTask.execute();
      } else if (diagnosisState == ButtonState.complete) {
        // Set before the task starts so that a second click during onPreExecute is already
        // rejected.
        diagnosisState = ButtonState.reporting;
        reportTask = new AsyncTask<Void, Void, Void>() {
          @Override
          protected void onPreExecute() {
            super.onPreExecute();
            // Clicking the switch while debug mode is on turns it off, which copies and zips the
            // debug logs into logDir on the UI thread before doInBackground lists that folder.
            if (debugState == ButtonState.running) {
              switchButton.performClick();
            }
          }

          @Override
          protected Void doInBackground(Void... params) {
            // The state was set to reporting in onClick; uiHandler applies the button text.
            uiHandler.sendEmptyMessage(1);
            uiHandler.sendEmptyMessage(3);

            // The listing includes whatever the debug switch left in logDir, such as
            // debuglogs.zip.
            StorageFile file = new StorageFile(NetworkDiagnosisUtil.logDir);
            StorageFile list[] = file.listFiles();

            // Each entry is the diagnoser name, a newline, then its summary, for checked items
            // only; with nothing checked the array is empty but the report is still sent.
            List<String> diagInfoArray = new ArrayList<String>();
            for (DiagnosisItem item : diagnosisItems) {
              if (item != null && item.diagnoser != null && item.checked) {
                diagInfoArray.add(item.diagnoser.getName() + "\n"
                    + item.diagnoser.getSummary());
              }
            }
            NetworkDiagnosisUtil.sendReport(
                list,
                getActivity(),
                diagInfoArray.toArray(new String[diagInfoArray.size()])
            );
            return null;
          }

          @Override
          protected void onPostExecute(Void result) {
            // Reaching end makes the next submit click close the dialog.
            diagnosisState = ButtonState.end;
            uiHandler.sendEmptyMessage(1);
            uiHandler.sendEmptyMessage(4);

            // logDir is deleted recursively only after sendReport returns, so each report starts
            // from an empty folder.
            StorageFile file = new StorageFile(NetworkDiagnosisUtil.logDir);
            Util4File.deleteRecursively(new QFile(file.getPath()));
          }

          @Override
          protected void onCancelled() {
            uiHandler.sendEmptyMessage(4);
            super.onCancelled();
          }
        };
        reportTask.execute();
      } else if (diagnosisState == ButtonState.end) {
        popBackStack();
      }
    }
  };
  private OnClickListener switchClickListener = new OnClickListener() {

    public void onClick(View v) {
      // Starting debug mode records each current log file's length, so later output can be told
      // apart from what was already there.
      if (debugState == ButtonState.ready) {
        collectLogFiles();
        // Saved as "timestamp|file|length|" pairs; with two logs of 120 and 40 bytes the value is
        // "T|fileA|120|fileB|40|", which restoreDebugState later parses.
        String value = System.currentTimeMillis() + "|";
        for (StorageFile file : debugLogFiles.keySet()) {
          value += file + "|" + debugLogFiles.get(file) + "|";
        }
        AppConfig.getInstance().setDebugLogState(value);
        debugState = ButtonState.running;
        uiHandler.sendEmptyMessage(2);
      } else if (debugState == ButtonState.running) {
        // State and switch image change first, so the switch shows as off even if copying or
        // zipping fails.
        debugState = ButtonState.complete;
        uiHandler.sendEmptyMessage(2);
        // Flushing first makes buffered log lines part of the file lengths passed below.
        MLog.flushLog();
        // Each copy receives the length recorded when debug began and the file's length now.
        for (StorageFile file : debugLogFiles.keySet()) {
          NetworkDiagnosisUtil
              .copyFile(file, new StorageFile(NetworkDiagnosisUtil.logDir,
                  file.getName()), debugLogFiles.get(file),
                  file.length());
        }
        StorageFile zipfile = new StorageFile(NetworkDiagnosisUtil.logDir
            + "debuglogs.zip");
        // Only names containing the package name are picked, so debuglogs.zip itself is neither
        // zipped nor deleted.
        StorageFile files[] = new StorageFile(NetworkDiagnosisUtil.logDir)
            .listFiles(new FilenameFilter() {
              public boolean accept(File dir, String filename) {
                return (filename.indexOf("com.tencent.qqmusicpad") != -1);
              }
            });
        // The copies are deleted only when zipping succeeds; otherwise they stay in logDir and are
        // sent as loose files.
        if (NetworkDiagnosisUtil.zipFiles(files, zipfile)) {
          for (StorageFile file : files) {
            file.delete();
          }
        }
        // Clearing both the map and the saved value stops restoreDebugState from resuming a
        // finished session.
        debugLogFiles.clear();
        AppConfig.getInstance().setDebugLogState("");
      } else if (debugState == ButtonState.complete) {

      }
    }
  };

  /**
   * One row of the list; checked is changed by the row's checkbox and read when the tasks run.
   */
  public class DiagnosisItem {
    String name;
    boolean checked = true;
    Diagnoser diagnoser;

    public DiagnosisItem(String name, boolean checked, Diagnoser diagnoser) {
      this.name = name;
      this.checked = checked;
      this.diagnoser = diagnoser;
    }
  }

  /**
   * Day precision is used both as the log-file suffix and to test whether a saved debug session
   * began today.
   */
  @SuppressLint("SimpleDateFormat")
  private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
  /**
   * Maps each watched log file to its length at the moment debug mode started.
   */
  private Map<StorageFile, Long> debugLogFiles = new HashMap<StorageFile, Long>();

  /**
   * Adds to debugLogFiles without clearing it first, so entries restored earlier can be
   * overwritten but are never dropped.
   */
  public void collectLogFiles() {
    ActivityManager am = (ActivityManager) getActivity().getSystemService(
        Context.ACTIVITY_SERVICE);
    List<RunningAppProcessInfo> apps = am.getRunningAppProcesses();
    if (apps != null) {
      for (RunningAppProcessInfo info : apps) {
        // Only processes whose name contains the package name are considered, including any
        // ':'-suffixed sub-processes.
        if (info.processName.indexOf("com.tencent.qqmusicpad") != -1) {
          String logName = info.processName + ".log";
          logName = logName.replaceAll(":", "_");
          logName = logName.replace(" ", "");
          if (MLog.isInited()) {
            String logdir = Environment.getExternalStorageDirectory().getPath()
                + "/qqmusicpad" + "/" + "log";
            String filename = logName + "." + dateFormat.format(new Date());
            String filepath = logdir + File.separator + filename;
            StorageFile logfile = new StorageFile(filepath);
            // Missing logs are skipped, so a process that has not written a log today is not
            // watched.
            if (logfile.exists()) {
              debugLogFiles.put(logfile, logfile.length());
            }
          }
        }
      }
    }
  }

  /**
   * Messages 1 and 2 are the only ones handled here; the other codes the tasks send pass straight
   * to the base Handler.
   */
  public Handler uiHandler = new Handler() {
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1:
          // Messages can arrive after the fragment has detached, when there is no activity to
          // toast on or cast.
          if (getActivity() == null) {
            break;
          }
          if (diagnosisState == ButtonState.ready) {
            submitButton.setText(R.string.network_diagnosis_button_begin);
          } else if (diagnosisState == ButtonState.running) {
            submitButton.setText(R.string.network_diagnosis_button_running);
          } else if (diagnosisState == ButtonState.complete) {
            ((BaseActivity) getActivity()).showToast(
                Toast.LENGTH_SHORT,
                R.string.network_diagnosis_button_complete
            );

            submitButton.setText(R.string.network_diagnosis_button_feedback);
          } else if (diagnosisState == ButtonState.reporting) {
            submitButton.setText(R.string.network_diagnosis_button_reporting);
          } else if (diagnosisState == ButtonState.end) {
            ((BaseActivity) getActivity()).showToast(
                Toast.LENGTH_SHORT,
                R.string.network_diagnosis_button_complete
            );
            submitButton.setText(R.string.network_diagnosis_button_complete);
          }
          break;
        // Each debugState value chooses both the switch image and the caption, so the two always
        // agree.
        case 2:
          if (debugState == ButtonState.ready) {
            switchButton.setBackgroundResource(R.drawable.switch_off);
            debugModeText.setText(R.string.network_diagnosis_button_debug_begin);

          } else if (debugState == ButtonState.running) {
            switchButton.setBackgroundResource(R.drawable.switch_on);
            debugModeText.setText(R.string.network_diagnosis_button_debug_running);
          } else if (debugState == ButtonState.complete) {
            switchButton.setBackgroundResource(R.drawable.switch_off);
            debugModeText.setText(R.string.network_diagnosis_button_debug_complete);
          }
          break;
      }
      super.handleMessage(msg);
    }
  };

  @Override
  protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // initList and bindListeners use the annotated view fields, so they have to run after this
    // mapping.
    rootView = ViewMapUtil.viewMapping(this, inflater, getLayoutId(), container);
    // With no dialog activity nothing is set up, leaving an empty list and buttons that do
    // nothing.
    if (getMusicDialogActivity() != null) {
      initList();
      bindListeners();
      loadDiagnosisItems();
      restoreDebugState();
      initPlaceholder();
    }
    return rootView;
  }

  private int getLayoutId() {
    return R.layout.setting_network_diagnosis_fragment;
  }

  private void initList() {
    titleText.setText(getResources().getString(R.string.network_diagnosis_activity_title));
    musicList.setAdapter(listAdapter);
  }

  private void initPlaceholder() {

  }

  private void bindListeners() {
    leftControlLayout.setOnClickListener(backClickListener);
    switchButton.setOnClickListener(switchClickListener);
    submitButton.setOnClickListener(submitClickListener);
  }

  private void loadDiagnosisItems() {
    diagnosisItems
        .add(new DiagnosisItem(
            "sd 卡诊断", true,
            new SdCardDiagnoser(getActivity())
        ));
    diagnosisItems
        .add(new DiagnosisItem(
            "so 库诊断", true,
            new SoLibDiagnoser(getActivity())
        ));
    // The network diagnoser is the only one unchecked by default, so it runs only if the user
    // ticks it.
    diagnosisItems
        .add(new DiagnosisItem(
            "网络诊断", false,
            new NetworkConnectionDiagnoser(getActivity())
        ));
    diagnosisItems
        .add(new DiagnosisItem(
            "数据库诊断", true,
            new DatabaseDiagnoser(getActivity())
        ));
    diagnosisItems
        .add(new DiagnosisItem(
            "ANR诊断", true,
            new AnrDiagnoser(getActivity())
        ));
  }

  private BaseAdapter listAdapter = new BaseAdapter() {

    @Override
    public boolean hasStableIds() {
      // Stable ids hold because the id is the position and the list is not reordered after
      // loading.
      return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView = LayoutInflater
            .from(getActivity())
            .inflate(R.layout.setting_network_diagnosis_list_item, null);
      }

      final DiagnosisItem item = diagnosisItems.get(position);
      ViewHolder holder = (ViewHolder) convertView.getTag();

      if (holder == null) {
        holder = new ViewHolder();
        holder.nameView = (TextView) convertView.findViewById(R.id.item_container_text);
        holder.sizeView = (TextView) convertView.findViewById(R.id.item_filesize_text);
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_check_box);
        convertView.setTag(holder);
      }
      holder.nameView.setText(item.name);
      // The listener is replaced before setChecked so that a recycled row's old listener cannot
      // write this row's value into another item.
      holder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          item.checked = isChecked;
        }
      });

      holder.checkBox.setChecked(item.checked);
      return convertView;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public Object getItem(int position) {
      return diagnosisItems.get(position);
    }

    @Override
    public int getCount() {
      return diagnosisItems.size();
    }

    class ViewHolder {
      TextView nameView;
      TextView sizeView;
      CheckBox checkBox;
    }

  };

  /**
   * Decides whether debug mode from an earlier opening is still active today, refills
   * debugLogFiles if so, and then redraws the switch.
   */
  private void restoreDebugState() {
    // Stored as "timestamp|path|offset|path|offset|..."
    String debugStr = AppConfig.getInstance().getDebugLogState();
    if (TextUtils.isEmpty(debugStr)) {
      debugState = ButtonState.ready;
    } else {
      // For "T|fileA|120|fileB|40|" the split gives five parts, because Java's split drops the
      // trailing empty one.
      String[] debugList = debugStr.split("\\|");
      try {
        // A session saved on an earlier day is discarded, since the log file names carry the day
        // they were written.
        if (dateFormat.format(new Date(Long.parseLong(debugList[0])))
            .equals(dateFormat.format(new Date(System
                .currentTimeMillis())))) {
          // Stopping at length - 1 ensures i + 1 exists; with five parts, i takes 1 and 3, giving
          // (fileA, 120) and (fileB, 40).
          for (int i = 1; i < debugList.length - 1; i += 2) {
            StorageFile file = new StorageFile(debugList[i]);
            if (file.exists()) {
              debugLogFiles.put(file,
                  Long.parseLong(debugList[i + 1]));
            }
          }
          // Debug mode resumes even when none of the saved files still exist.
          debugState = ButtonState.running;
        } else {
          AppConfig.getInstance().setDebugLogState("");
          debugState = ButtonState.ready;
        }
      } catch (Exception e) {
        // A bad number or a missing part falls back to ready but leaves the saved value in
        // AppConfig.
        debugState = ButtonState.ready;
      }
    }
    uiHandler.sendEmptyMessage(2);
  }

  /**
   * The lifecycle hooks below have no work to do for this dialog.
   */
  @Override
  protected void stop() {
  }

  @Override
  protected void start() {
  }

  @Override
  protected void resume() {
  }

  @Override
  public void onEnterAnimationEnd(Animation animation) {
  }

  @Override
  protected void pause() {
  }

  @Override
  public void clearView() {
  }

  @Override
  public void clear() {
  }

  /**
   * This dialog reports 0 as its source id.
   */
  @Override
  public int getFromID() {
    return 0;
  }

  @Override
  protected void initData(Bundle savedInstanceState) {

  }

}
