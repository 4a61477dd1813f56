/*
 * Lists the app's log files grouped by the date prefix of their names, lets the user pick date
 * groups, and uploads the files of the picked groups. initData starts a background scan that
 * builds one LogGroup per date key. When the scan finishes on the main thread, it sorts the groups
 * newest first and hands them to LogAdapter. Selection lives in each group's selected flag,
 * changed by row clicks or the choose-all header, and the header image is kept in step with it.
 * The submit button runs at most one LogUploadTask at a time to collect the selected files and
 * pass them to NetworkDiagnosisUtil. Background work reports progress through postStatus, whose
 * main-looper handler updates the info text and switches between the text and the list.
 */
package com.tencent.qqmusicpad.fragment.setting;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapUtil;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapping;
import com.tencent.qqmusiccommon.networkdiagnosis.NetworkDiagnosisUtil;
import com.tencent.qqmusiccommon.storage.StorageFile;
import com.tencent.qqmusiccommon.storage.StorageUtil;

import java.io.File;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class SettingLogReportFragment
   extends BaseMusicDialogFragment
{
  /**
   * Created only in initListView, which createView calls only when a music dialog activity exists,
   * so every user of this field checks it for null first.
   */
  private SettingLogReportFragment.LogAdapter logAdapter = null;
  
  /**
   * Annotated with the layout id each view maps to; createView calls ViewMapUtil.viewMapping
   * before any of these views is used.
   */
  @ViewMapping(R.id.log_diagnoiss_logList)
  public ListView logListView = null;
  
  @ViewMapping(R.id.log_diagnoiss_log_info_text)
  public TextView logInfoText = null;
  
  @ViewMapping(R.id.leftControlLayout)
  public RelativeLayout leftControlLayout = null;
  
  @ViewMapping(R.id.log_diagnoiss_submit_button)
  public Button submitButton = null;
  private View rootView = null;
  private View chooseAllHeader = null;
  private ImageView chooseAllImage = null;
  /**
   * True when the choose-all header shows as selected; a header click flips it, and
   * refreshChooseAllState recomputes it after each row toggle.
   */
  private boolean allSelected = false;
  /**
   * Non-null while an upload is running; the submit listener ignores clicks until onUploadDone
   * sets it back to null.
   */
  private SettingLogReportFragment.LogUploadTask uploadTask = null;
  // what == 1: show the info text, what == 2: show the log list
  private Handler handler = new Handler(Looper.getMainLooper())
  {
    public void handleMessage(Message message)
    {
      // Any other code, such as the 3 used by postStatus callers, only replaces the text and
      // leaves both views' visibility as they are.
      int what = message.what;
      if (message.obj != null)
      {
        MLog.d(SettingLogReportFragment.this.logTag, message.obj.toString());
        SettingLogReportFragment.this.logInfoText.setText(message.obj.toString());
      }
      switch (what)
      {
      default: 
        break;
      case 2: 
        SettingLogReportFragment.this.logInfoText.setVisibility(View.INVISIBLE);
        SettingLogReportFragment.this.logListView.setVisibility(View.VISIBLE);
        return;
      case 1: 
        SettingLogReportFragment.this.logInfoText.setVisibility(View.VISIBLE);
        SettingLogReportFragment.this.logListView.setVisibility(View.INVISIBLE);
        return;
      }
    }
  };
  private View.OnClickListener chooseAllClickListener = new View.OnClickListener()
  {
    public void onClick(View view)
    {
      SettingLogReportFragment fragment = SettingLogReportFragment.this;
      // Flips the flag, applies it to every group, then redraws the header image, because
      // setAllSelected does not touch the header.
      fragment.allSelected = (allSelected ^ true);
      fragment.setAllSelected(fragment.allSelected);
      fragment.updateChooseAllImage(fragment.allSelected);
    }
  };
  private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
  {
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
      // position - 1 skips the "choose all" header
      if (SettingLogReportFragment.this.logAdapter != null) {
        // Because getItem returns null for an out-of-range position, position 0 gives null, and
        // toggleGroup ignores null.
        toggleGroup((SettingLogReportFragment.LogGroup)SettingLogReportFragment.this.logAdapter.getItem(position - 1));
      }
    }
  };
  private View.OnClickListener submitClickListener = new View.OnClickListener()
  {
    public void onClick(View view)
    {
      try
      {
        // This null check stops a second tap from starting a second upload while one is still
        // running.
        if (SettingLogReportFragment.this.uploadTask == null)
        {
          SettingLogReportFragment.this.uploadTask = new SettingLogReportFragment.LogUploadTask();
          MLog.d(SettingLogReportFragment.this.logTag, "\u5f00\u59cb\u4e0a\u4f20");
          SettingLogReportFragment.this.uploadTask.execute(new Void[0]);
        }
        return;
      }
      catch (Exception e)
      {
        MLog.e(logTag, e);
      }
    }
  };
  /**
   * A raw AsyncTask held in a field, so it can be executed only once per fragment; the untyped
   * callbacks hand off to typed helpers.
   */
  private AsyncTask<Void, Void, Void> analyzeTask = new AsyncTask()
  {
    // One entry per distinct date key, in the order the directory listing first yields each key,
    // until onAnalyzeDone sorts them.
    private ArrayList<SettingLogReportFragment.LogGroup> groups = new ArrayList<SettingLogReportFragment.LogGroup>();
    
    @Override
    protected Object doInBackground(Object[] params)
    {
      return analyzeLogs((Void[])params);
    }
    
    @Override
    protected void onPostExecute(Object result)
    {
      onAnalyzeDone((Void)result);
    }
    
    protected Void analyzeLogs(Void... params)
    {
      // If the directory is missing or is not a directory, no groups are built, but onAnalyzeDone
      // still runs and shows the empty list.
      StorageFile logDir = new StorageFile(StorageUtil.getStorageRoot() + "/qqmusicpad/log");
      if ((logDir.exists()) && (logDir.isDirectory()))
      {
        StorageFile[] logFiles = logDir.listFiles(new FileFilter()
        {
          public boolean accept(File file)
          {
            if (!file.isFile()) {
              return false;
            }
            // Only regular files whose names end in one of the two fixed log suffixes are kept.
            return (file.getName().endsWith("com.tencent.qqmusicpad.log")) || (file.getName().endsWith("com.tencent.qqmusicpad_QQPlayerService.log"));
          }
        });
        if ((logFiles != null) && (logFiles.length > 0))
        {
          // Code 1 shows the info text and hides the list while the scan runs.
          SettingLogReportFragment.this.postStatus(1, "\u5f00\u59cb\u5206\u6790\u65e5\u5fd7\u6587\u4ef6 ", 0);
          HashMap<String, SettingLogReportFragment.LogGroup> groupMap = new HashMap<String, SettingLogReportFragment.LogGroup>();
          // Today's and yesterday's dates as yyyyMMdd numbers, so they compare directly with the
          // date prefix of file names.
          SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
          Calendar cal = Calendar.getInstance();
          long today = Long.parseLong(dayFormat.format(cal.getTime()));
          // Calendar.add rolls over month and year boundaries, so on the first of a month
          // yesterday becomes the last day of the month before, not today minus one.
          cal.add(Calendar.DAY_OF_MONTH, -1);
          long yesterday = Long.parseLong(dayFormat.format(cal.getTime()));
          int count = logFiles.length;
          int i = 0;
          while (i < count)
          {
            StorageFile logFile = logFiles[i];
            String tag = SettingLogReportFragment.this.logTag;
            StringBuilder builder = new StringBuilder();
            builder.append("\u5f53\u521d\u5904\u7406 ");
            builder.append(logFile.getName());
            MLog.d(tag, builder.toString());
            // file names start with the date as yyyyMMdd
            String dateKey = logFile.getName().substring(0, logFile.getName().indexOf("."));
            // Prefixes shorter than 8 characters are skipped; longer ones that are not all digits
            // fail to parse below and are skipped through the -1 marker.
            if ((dateKey != null) && (dateKey.length() >= 8))
            {
              long fileDate;
              try
              {
                fileDate = Long.parseLong(dateKey);
              }
              catch (Exception e)
              {
                MLog.e(logTag, e);
                fileDate = -1L;
              }
              if (fileDate != -1L)
              {
                // Code 3 only changes the text, so the info view stays up while files are
                // processed.
                SettingLogReportFragment.this.postStatus(3, "\u5904\u7406\u65e5\u5fd7\u6587\u4ef6 : " + logFile.getName(), 50);
                SettingLogReportFragment.LogGroup group;
                // Files with the same date prefix add to one group; the map gives the lookup, and
                // this.groups keeps the list that goes to the adapter.
                if (groupMap.containsKey(dateKey))
                {
                  group = groupMap.get(dateKey);
                }
                else
                {
                  group = new SettingLogReportFragment.LogGroup();
                  group.files = new ArrayList<StorageFile>();
                  group.label = dateKey;
                  if (today == fileDate)
                  {
                    // Only today's group starts selected. The previous calendar day, as a
                    // yyyyMMdd number, gets its own label instead of month and day.
                    group.selected = true;
                    group.label = "\u4eca\u5929";
                  }
                  else if (yesterday == fileDate)
                  {
                    group.label = "\u6628\u5929";
                  }
                  else
                  {
                    // Characters 4 and 5 hold the month and everything from 6 on holds the day; a
                    // leading zero is dropped by keeping only the second character.
                    String day = dateKey.substring(6);
                    String month = dateKey.substring(4, 6);
                    try
                    {
                      if (month.startsWith("0")) {
                        month = month.substring(1, 2);
                      }
                      if (day.startsWith("0")) {
                        day = day.substring(1, 2);
                      }
                    }
                    catch (Exception e)
                    {
                      MLog.e(logTag, e);
                    }
                    if (month != null) {
                      // The label becomes the month plus a fixed suffix, and the day plus another
                      // suffix is appended to it.
                      group.label = month + "\u6708";
                    }
                    if (day != null) {
                      group.label = group.label + day + "\u65e5";
                    }
                  }
                  group.dateKey = dateKey;
                  // The timestamp holds the parsed yyyyMMdd number, not epoch time; with
                  // fixed-width digits, ordering these numbers orders the dates.
                  group.timestamp = fileDate;
                  groupMap.put(dateKey, group);
                  this.groups.add(group);
                }
                // Sums the byte lengths of all files in the group; getView shows the total through
                // formatSize.
                group.totalSize += logFile.length();
                group.files.add(logFile);
              }
            }
            i += 1;
          }
        }
      }
      return null;
    }
    
    // Runs on the main thread because the task's onPostExecute delegates here.
    protected void onAnalyzeDone(Void result)
    {
      super.onPostExecute(result);
      SettingLogReportFragment.this.postStatus(3, "\u6392\u5e8f\u4e2d \u3002\u3002\u3002", 0);
      // newest date first
      Collections.sort(this.groups, new Comparator()
      {
        @Override
        public int compare(Object first, Object second)
        {
          return compareGroups((SettingLogReportFragment.LogGroup)first, (SettingLogReportFragment.LogGroup)second);
        }
        
        public int compareGroups(SettingLogReportFragment.LogGroup first, SettingLogReportFragment.LogGroup second)
        {
          // Subtracts first from second, so a group with the larger yyyyMMdd number sorts ahead of
          // a smaller one.
          return (int)(second.timestamp - first.timestamp);
        }
      });
      // Code 2 hides the info text and shows the list; the 50 ms delay puts it after the code-3
      // message queued just before.
      SettingLogReportFragment.this.postStatus(2, "\u5206\u6790\u65e5\u5fd7\u6587\u4ef6\u5b8c\u6bd5", 50);
      if (SettingLogReportFragment.this.logAdapter != null) {
        // Copies the sorted groups into the adapter's own list, which then redraws.
        SettingLogReportFragment.this.logAdapter.addGroups(this.groups);
      }
    }
  };
  
  private int getLayoutId()
  {
    return R.layout.fragment_setting_logreport;
  }
  
  private void initListView()
  {
    // The header is added before setAdapter, the order older ListView versions require for header
    // views.
    this.chooseAllHeader = LayoutInflater.from(getActivity()).inflate(R.layout.music_list_edit_chose_all_item, null);
    this.chooseAllImage = ((ImageView)this.chooseAllHeader.findViewById(R.id.editChoseImg));
    this.logListView.addHeaderView(this.chooseAllHeader);
    this.logAdapter = new SettingLogReportFragment.LogAdapter(getActivity());
    this.logListView.setAdapter(this.logAdapter);
  }
  
  private void postStatus(int what, Object obj, int delayMillis)
  {
    // Every status update passes through the main-looper handler, so the background tasks can call
    // this safely to change the views.
    Message message = this.handler.obtainMessage(what);
    message.obj = obj;
    this.handler.sendMessageDelayed(message, delayMillis);
  }
  
  /**
   * Below 1024 the value is plain bytes; otherwise it uses two decimals, e.g. 1536 gives 1536/1024
   * = 1.5, printed "1.50K", and 5242880 gives "5.00M".
   */
  private String formatSize(long size)
  {
    DecimalFormat format = new DecimalFormat("#.00");
    if (size < 1024L) {
      return size + "B";
    }
    if (size < 1048576L) {
      return format.format((float)size / 1024.0F) + "K";
    }
    return format.format((float)size / 1048576.0F) + "M";
  }
  
  /**
   * Sets allSelected to true only if no non-null group is unselected; with no groups it returns
   * and changes nothing.
   */
  private void refreshChooseAllState()
  {
    if (this.logAdapter != null)
    {
      int count = this.logAdapter.getCount();
      if (count > 0)
      {
        int i = 0;
        boolean all = true;
        for (;;)
        {
          if (i < count)
          {
            SettingLogReportFragment.LogGroup group = (SettingLogReportFragment.LogGroup)this.logAdapter.getItem(i);
            if ((group != null) && (!group.selected)) {
              all = false;
            }
          }
          else
          {
            this.allSelected = all;
            updateChooseAllImage(this.allSelected);
            return;
          }
          i += 1;
        }
      }
    }
  }
  
  /**
   * getItem returns null only outside 0..count-1, so each group here is non-null. A single
   * notifyDataSetChanged then redraws all rows.
   */
  private void setAllSelected(boolean selected)
  {
    if (this.logAdapter != null)
    {
      int count = this.logAdapter.getCount();
      if (count > 0)
      {
        int i = 0;
        while (i < count)
        {
          SettingLogReportFragment.LogGroup group = (SettingLogReportFragment.LogGroup)this.logAdapter.getItem(i);
          group.selected = selected;
          i += 1;
        }
        this.logAdapter.notifyDataSetChanged();
      }
    }
  }
  
  /**
   * A null group from the header position is ignored; after a flip the rows redraw and the header
   * state is recomputed.
   */
  private void toggleGroup(SettingLogReportFragment.LogGroup group)
  {
    if (group != null)
    {
      group.selected ^= true;
      if (this.logAdapter != null)
      {
        this.logAdapter.notifyDataSetChanged();
        refreshChooseAllState();
      }
    }
  }
  
  /**
   * The colour filter is cleared only on the unselected path, matching how getView draws row check
   * images.
   */
  private void updateChooseAllImage(boolean selected)
  {
    if (selected)
    {
      this.chooseAllImage.setImageResource(R.drawable.edit_btn_selected);
      return;
    }
    this.chooseAllImage.setImageResource(R.drawable.edit_btn_unselected);
    this.chooseAllImage.clearColorFilter();
  }
  
  public void clear() {}
  
  public void clearView() {}
  
  /**
   * Without a music dialog activity the adapter and listeners are never set up, so the scan and
   * upload results then change nothing.
   */
  protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.rootView = ViewMapUtil.viewMapping(this, inflater, getLayoutId(), container);
    if (getMusicDialogActivity() != null)
    {
      initListView();
      bindListeners();
    }
    return this.rootView;
  }
  
  /**
   * Starts the directory scan; analyzeTask is a single instance, so this runs once per fragment.
   */
  protected void initData(Bundle savedInstanceState)
  {
    if (this.analyzeTask != null) {
      this.analyzeTask.execute(new Void[0]);
    }
  }
  
  private void bindListeners()
  {
    // backClickListener is not declared here, so it comes from BaseMusicDialogFragment.
    this.leftControlLayout.setOnClickListener(this.backClickListener);
    this.chooseAllHeader.setOnClickListener(this.chooseAllClickListener);
    this.logListView.setOnItemClickListener(this.itemClickListener);
    this.submitButton.setOnClickListener(this.submitClickListener);
  }
  
  public int getFromID()
  {
    return 0;
  }
  
  /**
   * cancel(true) also interrupts a running background step, and a cancelled AsyncTask skips
   * onPostExecute. Handler messages already queued are not removed.
   */
  public void onDestroy()
  {
    super.onDestroy();
    if (this.uploadTask != null) {
      try
      {
        this.uploadTask.cancel(true);
      }
      catch (Exception e)
      {
        MLog.e(this.logTag, e);
      }
    }
    if (this.analyzeTask != null) {
      try
      {
        this.analyzeTask.cancel(true);
      }
      catch (Exception e)
      {
        MLog.e(this.logTag, e);
      }
    }
  }
  
  public void onEnterAnimationEnd(Animation animation) {}
  
  protected void pause() {}
  
  protected void resume() {}
  
  protected void start() {}
  
  protected void stop() {}
  
  /**
   * Shows one row per group, in the order they were added, with its label, file count and total
   * size.
   */
  private class LogAdapter
    extends BaseAdapter
  {
    private Context context = null;
    private ArrayList<SettingLogReportFragment.LogGroup> groups = null;
    private LayoutInflater inflater = null;
    
    public LogAdapter(Context context)
    {
      this.context = context;
      this.inflater = ((LayoutInflater)this.context.getSystemService("layout_inflater"));
      this.groups = new ArrayList<SettingLogReportFragment.LogGroup>();
    }
    
    public void addGroups(ArrayList<SettingLogReportFragment.LogGroup> list)
    {
      if ((list != null) && (list.size() > 0))
      {
        this.groups.addAll(list);
        notifyDataSetChanged();
      }
    }
    
    public int getCount()
    {
      return this.groups.size();
    }
    
    /**
     * Returns null for out-of-range positions; the item click listener relies on this for the
     * header row.
     */
    public Object getItem(int position)
    {
      if ((position >= 0) && (position < this.groups.size())) {
        return this.groups.get(position);
      }
      return null;
    }
    
    /**
     * All rows report id 0, so ids carry no meaning for this list.
     */
    public long getItemId(int position)
    {
      return 0L;
    }
    
    public View getView(int position, View convertView, ViewGroup parent)
    {
      SettingLogReportFragment.LogGroup group = (SettingLogReportFragment.LogGroup)getItem(position);
      if (group == null) {
        return null;
      }
      SettingLogReportFragment.ViewHolder holder;
      // New rows are inflated and their holder stored as the tag; recycled rows reuse the holder
      // and skip the view lookups.
      if (convertView == null)
      {
        convertView = this.inflater.inflate(R.layout.setting_log_diagnosis_log_item, null);
        holder = new SettingLogReportFragment.ViewHolder();
        holder.checkImage = ((ImageView)convertView.findViewById(R.id.setting_log_diagnoiss_editChoseImg));
        holder.dataText = ((TextView)convertView.findViewById(R.id.setting_log_diagnoiss_log_data));
        holder.fileCountText = ((TextView)convertView.findViewById(R.id.setting_log_diagnoiss_log_file_number));
        holder.fileSizeText = ((TextView)convertView.findViewById(R.id.setting_log_diagnoiss_log_file_size));
        holder.fileCountText.setTextColor(this.context.getResources().getColorStateList(R.color.common_subtitle_color));
        holder.fileSizeText.setTextColor(this.context.getResources().getColorStateList(R.color.common_subtitle_color));
        convertView.setTag(holder);
      }
      else
      {
        holder = (SettingLogReportFragment.ViewHolder)convertView.getTag();
      }
      // Both branches set the image, so a recycled row never keeps the check state of the group it
      // showed before.
      if (group.selected)
      {
        holder.checkImage.setImageResource(R.drawable.edit_btn_selected);
      }
      else
      {
        holder.checkImage.setImageResource(R.drawable.edit_btn_unselected);
        holder.checkImage.clearColorFilter();
      }
      holder.dataText.setText(group.label);
      int fileCount;
      if (group.files == null) {
        fileCount = 0;
      } else {
        fileCount = group.files.size();
      }
      holder.fileCountText.setText(fileCount + "\u4e2a\u6587\u4ef6");
      holder.fileSizeText.setText(SettingLogReportFragment.this.formatSize(group.totalSize));
      return convertView;
    }
  }
  
  /**
   * Groups all log files that share one date prefix. It holds the display label, parsed date,
   * summed size and the selection flag read by the upload.
   */
  private class LogGroup
  {
    String dateKey;
    ArrayList<StorageFile> files;
    String label;
    boolean selected = false;
    long timestamp;
    long totalSize;
    
    private LogGroup() {}
  }
  
  /**
   * Gathers the files of every selected group and passes them to NetworkDiagnosisUtil on a
   * background thread, then restores the list view.
   */
  private class LogUploadTask
    extends AsyncTask<Void, Void, Void>
  {
    private LogUploadTask() {}
    
    @Override
    protected Void doInBackground(Void... params)
    {
      return uploadLogs(params);
    }
    
    @Override
    protected void onPostExecute(Void result)
    {
      onUploadDone(result);
    }
    
    protected Void uploadLogs(Void... params)
    {
      // If the fragment is no longer attached, nothing is uploaded, but onUploadDone still runs
      // and clears uploadTask.
      if (!SettingLogReportFragment.this.isAdded()) {
        return null;
      }
      if (SettingLogReportFragment.this.logAdapter != null)
      {
        ArrayList<StorageFile> files = new ArrayList<StorageFile>();
        long totalSize = 0L;
        int count = SettingLogReportFragment.this.logAdapter.getCount();
        if (count > 0)
        {
          totalSize = 0L;
          int i = 0;
          for (;;)
          {
            if (i >= count) {
              break;
            }
            SettingLogReportFragment.LogGroup group = (SettingLogReportFragment.LogGroup)SettingLogReportFragment.this.logAdapter.getItem(i);
            if (group.selected)
            {
              files.addAll(group.files);
              totalSize += group.totalSize;
            }
            i += 1;
          }
        }
        // If no group is selected, nothing is uploaded or posted here, but onUploadDone still
        // posts its final status.
        if (files.size() > 0)
        {
          // The summary goes to the upload as its string argument; the three status posts at 0,
          // 800 and 1600 ms show one after another, and the first (code 1) brings the info text
          // forward.
          StringBuffer buffer = new StringBuffer(1000);
          buffer.append("\u5f85\u4e0a\u4f20\u65e5\u5fd7\u6587\u4ef6\u6570\u91cf : ").append(files.size());
          buffer.append("\n\u5f85\u4e0a\u4f20\u65e5\u5fd7\u6587\u4ef6\u603b\u5927\u5c0f : ").append(SettingLogReportFragment.this.formatSize(totalSize)).append("\n");
          buffer.append("\u5f00\u59cb\u4e0a\u4f20\u65e5\u5fd7\u6587\u4ef6");
          SettingLogReportFragment.this.postStatus(1, "\u5f85\u4e0a\u4f20\u65e5\u5fd7\u6587\u4ef6\u6570\u91cf :" + files.size(), 0);
          SettingLogReportFragment.this.postStatus(3, "\u5f85\u4e0a\u4f20\u65e5\u5fd7\u6587\u4ef6\u603b\u5927\u5c0f : " + SettingLogReportFragment.this.formatSize(totalSize), 800);
          SettingLogReportFragment.this.postStatus(3, "\u5f00\u59cb\u4e0a\u4f20\u65e5\u5fd7\u6587\u4ef6...", 1600);
          StorageFile[] fileArray = files.toArray(new StorageFile[0]);
          NetworkDiagnosisUtil.uploadLogFiles(fileArray, SettingLogReportFragment.this.getActivity(), new String[] { buffer.toString() });
        }
      }
      return null;
    }
    
    /**
     * Switches back to the list and sets uploadTask to null so the submit button can start a new
     * upload.
     */
    protected void onUploadDone(Void result)
    {
      super.onPostExecute(result);
      SettingLogReportFragment.this.postStatus(2, "\u65e5\u5fd7\u6587\u4ef6\u4e0a\u4f20\u6210\u529f", 0);
      MLog.d(SettingLogReportFragment.this.logTag, "\u65e5\u5fd7\u4e0a\u4f20\u5b8c\u6210");
      SettingLogReportFragment.this.uploadTask = null;
    }
  }
  
  /**
   * Caches a row's four child views so recycled rows skip findViewById.
   */
  private class ViewHolder
  {
    ImageView checkImage;
    TextView dataText;
    TextView fileCountText;
    TextView fileSizeText;
    
    private ViewHolder() {}
  }
}
