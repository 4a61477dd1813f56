/*
 * Base for fragments shown inside a MusicDialogActivity. It finds that host, tells whether this
 * fragment or its parent is the one shown, and sends back navigation to the host's back stack.
 * View creation returns null, and the lifecycle hooks are empty defaults for subclasses to
 * override.
 */
package com.tencent.qqmusicpad.fragment.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicpad.activity.setting.MusicDialogActivity;
import com.tencent.qqmusicpad.fragment.BaseFragment;

public abstract class BaseMusicDialogFragment
  extends BaseFragment
{
  protected Activity attachedActivity;
  /**
   * Subclasses attach this to their back controls; a click goes through popBackStack.
   */
  protected View.OnClickListener backClickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View paramAnonymousView)
    {
      BaseMusicDialogFragment.this.popBackStack();
    }
  };
  /**
   * Uses the runtime subclass name, so each subclass logs under its own name.
   */
  protected final String logTag = getClass().getSimpleName();
  
  @Override
  public void clear() {}
  
  @Override
  public void clearView() {}
  
  @Override
  protected View createView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    return null;
  }
  
  @Override
  public int getFromID()
  {
    return 0;
  }
  
  /**
   * Returns the inherited attached activity only when it is a MusicDialogActivity. Returns null
   * when there is none, when it has another type, or when the check throws, which is logged.
   */
  public MusicDialogActivity getMusicDialogActivity()
  {
    try
    {
      if ((this.mCurrentAttachedActivity != null) && ((this.mCurrentAttachedActivity instanceof MusicDialogActivity)))
      {
        MusicDialogActivity localMusicDialogActivity = (MusicDialogActivity)this.mCurrentAttachedActivity;
        return localMusicDialogActivity;
      }
    }
    catch (Exception localException)
    {
      MLog.e(this.logTag, localException);
    }
    return null;
  }
  
  @Override
  protected void initData(Bundle paramBundle) {}
  
  /**
   * A top-level fragment is current when the host shows it, and a child is current when its
   * parent's current child is this one. Returns false without a MusicDialogActivity host.
   */
  @Override
  public boolean isCurrentFragment()
  {
    if (getMusicDialogActivity() == null) {
      return false;
    }
    if (this.mParent == null) {
      return getMusicDialogActivity().getCurrentFragment() == this;
    }
    return this.mParent.getCurrentChildFragment() == this;
  }
  
  /**
   * True only for a child whose parent is the host's current fragment; top-level fragments always
   * get false.
   */
  @Override
  public boolean isCurrentParentFragment()
  {
    if (getMusicDialogActivity() == null) {
      return false;
    }
    if (this.mParent != null) {
      return getMusicDialogActivity().getCurrentFragment() == this.mParent;
    }
    return false;
  }
  
  @Override
  public void onActivityCreated(Bundle paramBundle)
  {
    // Stored before the base class runs, so code reached from super.onActivityCreated can already
    // read attachedActivity.
    this.attachedActivity = getActivity();
    super.onActivityCreated(paramBundle);
  }
  
  @Override
  public void onEnterAnimationEnd(Animation paramAnimation) {}
  
  @Override
  public void popBackStack()
  {
    // Without a MusicDialogActivity host the back request is only logged and nothing is popped.
    MusicDialogActivity localMusicDialogActivity = getMusicDialogActivity();
    if (localMusicDialogActivity != null)
    {
      localMusicDialogActivity.popBackStack();
      return;
    }
    MLog.e(this.logTag, "The MusicDialogActivity is null when back button clicked");
  }
  
  @Override
  protected void pause() {}
  
  @Override
  protected void resume() {}
  
  @Override
  protected void start() {}
  
  @Override
  protected void stop() {}
}
