/*
 * Manages stacks of BaseFragment kept by key in one content container, where only the stack under
 * mFragmentStackKey is live and the others wait detached in mFragmentStacks. push and pop change
 * the live list and commit fragment transactions, then sync() recaches its depth and top;
 * replacePush and removeAllFragmentByKey switch, trim or drop stacks. The isPushOrPop flag, set
 * under mPushLock, rejects a new operation until the StackLayout listener registered in the
 * constructor sees the matching animation end, or until a refresh or failure path clears it. No
 * stack exists until replacePush first creates one, so push and pop return early before that.
 */
package com.tencent.qqmusicpad.activity.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.fragment.BaseFragment;
import com.tencent.qqmusicpad.fragment.FragmentJumpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressLint("Assert")
public class ContentFragmentStackManagerImpl implements ContentFragmentStackManager {
	private static final String TAG = "FlipperContentFragmentStack44";
	/**
	 * Default stack size.
	 */
	public static final int STACK_SIZE = 10;

	/**
	 * Capacity checked by full(); once the cached size reaches it, each push drops the fragment at
	 * index 2 to make room.
	 */
	private int mMax;

	/**
	 * Container view id that every added fragment is placed into.
	 */
	private int mContentId;

	/**
	 * Tag given to every added fragment, so all of them share the same tag.
	 */
	private String mContentName;

	/** Current stack size for showing user. */
	private int mSize;

	private FragmentManager mManager;

	/**
	 * The live stack, bottom at index 0 and top at the end; it is the same list object stored in
	 * mFragmentStacks under mFragmentStackKey, so changes to it also change the map's entry.
	 */
	private ArrayList<BaseFragment> mFragmentStack;
	private Map<String,ArrayList<BaseFragment>> mFragmentStacks;
	private String mFragmentStackKey;
	
	/**
	 * Cached last element of mFragmentStack, written only by sync().
	 */
	private BaseFragment mTopFragment;

	private Activity mActivity;
	private ClearTask mClearAsyncTask;
	/**
	 * True from the start of a push, pop or stack change until an animation-end callback, a
	 * refresh or a caught failure resets it; guarded by mPushLock.
	 */
	private boolean isPushOrPop = false;
	private StackLayout mFlipperContent;
	
	/**
	 * While isReplace is true, pop-animation ends are counted in tempCount until they equal
	 * replaceCount, the number of fragments a same-key replacePush removed at once.
	 */
	private boolean isReplace = false;
	private int replaceCount = 0;
	private int tempCount = 0;
	
	private final Object mPushLock = new Object();
	private final Object mReplaceLock = new Object();

	private void setFlipperHeadMode(BaseFragment topFragment) {
	}

	public ContentFragmentStackManagerImpl(int size, Activity activity, FragmentManager manager, int contentId,
			String contentName, StackLayout flipperContent) {
		mMax = size;

		mFragmentStacks = new HashMap<>();
		mSize = 0;
		mManager = manager;
		mContentId = contentId;
		mContentName = contentName;
		mActivity = activity;
		mFlipperContent = flipperContent;

		// The push and pop end callbacks finish the lifecycle hand-off between fragments and
		// release isPushOrPop.
		mFlipperContent.setOnStackAnimationListener(new StackLayout.OnStackAnimationListener() {

			@Override
			public void onStackPopAnimationStart() {
			}

			@Override
			public void onStackPushAnimationEnd() {
				setFlipperHeadMode(mTopFragment);
				if (mTopFragment != null) {
					mTopFragment.onEnterAnimationEnd(null);
				}
				// After a push the former top, now one below the top, is paused but stays in the
				// list.
				if (mFragmentStack != null && mFragmentStack.size() > 1) {
					BaseFragment pauseFragment = mFragmentStack.get(mFragmentStack.size()-2);
					pauseFragment.onPause();
				}
				synchronized (mPushLock) {
					isPushOrPop = false;
				}
			}

			@Override
			public void onStackPopAnimationEnd() {
				
				// During a multi-fragment replace each pop-animation end is counted; e.g. a stack
				// of 5 trimmed to [root, top] gives replaceCount 3, and the third end removes the
				// remaining upper fragment, leaving only the root.
				if (isReplace()) {
					boolean isResume = false;
					synchronized (mReplaceLock) {
						tempCount++;
						if (tempCount == replaceCount) {
							tempCount = 0;
							replaceCount = 0;
							isResume = true;
						}
					}
					if (isResume) {
						synchronized (mReplaceLock) {
							isReplace = false;
						}
						int index = mFragmentStack.size() - 1;
						BaseFragment fragment = mFragmentStack.remove(index);
						fragment.buildDrawCacheBitmap();
						mManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
						sync();
					}
					// The replace branch returns without resuming a fragment or clearing
					// isPushOrPop.
					return;
				}
				setFlipperHeadMode(mTopFragment);
				// After an ordinary pop the new top is resumed.
				if (mFragmentStack != null && mFragmentStack.size() > 0) {
					BaseFragment resumeFragment = mFragmentStack.get(mFragmentStack.size()-1);
					resumeFragment.onResume();
				}
				synchronized (mPushLock) {
					isPushOrPop = false;
				}
			}

			@Override
			public void onStackPushAnimationStart() {
			}
		});
	}

	/**
	 * Uses STACK_SIZE, 10, as the capacity.
	 */
	public ContentFragmentStackManagerImpl(Activity activity, FragmentManager manager, int contentId,
			String contentName, StackLayout flipperContent) {
		this(STACK_SIZE, activity, manager, contentId, contentName, flipperContent);
	}

	@Override
	public boolean empty() {
		return mSize == 0;
	}

	@Override
	public void clear() {
		// Nothing is removed when the live stack's cached size is 0, even if other keyed stacks
		// still hold fragments.
		if (empty()) {
			return;
		}

		// Views leave the layout at once, while the fragment removal waits for
		// ClearTask.onPostExecute on the main thread.
		mFlipperContent.removeAllViews();

		mClearAsyncTask = new ClearTask();
		mClearAsyncTask.execute();
	}

	@Override
	public boolean pop(int requestCode, int resultCode, Intent data) {
		// Refused without a live stack, when it is empty, while the layout animates or while
		// another operation holds isPushOrPop; false tells the caller nothing was popped.
		if (mFragmentStack == null) {
			return false;
		}
		if (empty() || mFlipperContent.isAnimating() || isPushOrPop()) {
			return false;
		}
		synchronized (mPushLock) {
			isPushOrPop = true;
		}
		int index = mFragmentStack.size() - 1;
		BaseFragment fragment = mFragmentStack.remove(index);
		fragment.buildDrawCacheBitmap();
		mManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
		MLog.d(TAG, "dbg@@@@@ pop fragment is:" + fragment);
		sync();

		int oldSize = mSize;

		// sync() has already run, so mTopFragment is the fragment below the popped one; e.g.
		// popping C from [A, B, C] delivers the result to B.
		if (mTopFragment != null) {
			mTopFragment.onActivityResult(requestCode, resultCode, data);
		}

		return true;
	}

	private boolean isPushOrPop() {
		synchronized (mPushLock) {
			return isPushOrPop;
		}
	}
	
	private boolean isReplace() {
		synchronized (mReplaceLock) {
			return isReplace;
		}
	}

	@Override
	public void push(Class<? extends BaseFragment> fragmentClass, Bundle args, HashMap<String, Object> ownerData) {

		if (mFragmentStack == null) {
			return;
		}
		// Rejected while the activity finishes, the layout animates or an operation is pending;
		// the caller gets no signal.
		if (mActivity.isFinishing() || mFlipperContent.isAnimating()) {
			return;
		}
		if (isPushOrPop()) {
			return;
		}
		// Set before the transaction; on success it is cleared only by onStackPushAnimationEnd, on
		// failure by the catch blocks.
		synchronized (mPushLock) {
			isPushOrPop = true;
		}
		FragmentTransaction transaction;

		try {
			// newInstance() needs an accessible no-argument constructor; otherwise the reflective
			// exceptions below are caught and the push is dropped.
			BaseFragment fragment = fragmentClass.newInstance();
			fragment.setArguments(args);
			transaction = mManager.beginTransaction();

			/*
			 * Add new fragment. But it is not actually displayed until we move
			 * the new fragment to appropriate state.
			 */
			transaction.add(mContentId, fragment, mContentName);
			MLog.d(TAG, "push------->1");
			// full() compares the size cached before this push: at capacity 10 with 10 entries,
			// the entry at index 2 is removed in the same transaction, so indices 0 and 1 survive
			// and the size stays 10 after the add.
			if (full()) {
				transaction.remove(mFragmentStack.remove(2));
			}
			MLog.d(TAG, "push------->2");
			mFragmentStack.add(fragment);
			MLog.d(TAG, "push------->3");

			// If the activity began finishing meanwhile, the transaction is not committed, yet the
			// list already holds the fragment and sync() still counts it.
			if (!mActivity.isFinishing()) {
				MLog.d(TAG, "push------->4");
				transaction.commitAllowingStateLoss();
				MLog.d(TAG, "push------->5");
			}
			MLog.d(TAG, "dbg@@@@@ push fragment is:" + fragment);
			sync();
		} catch (IllegalAccessException e) {
			MLog.e(TAG, "--------Caught IllegalAccessException--------");
			MLog.e(TAG, e);
			synchronized (mPushLock) {
				isPushOrPop = false;
			}
			return;
		} catch (InstantiationException e) {
			MLog.e(TAG, "--------Caught InstantiationException--------");
			MLog.e(TAG, e);
			synchronized (mPushLock) {
				isPushOrPop = false;
			}
			return;
		} catch (Exception e) {
			MLog.e(TAG, "--------Caught Exception--------");
			MLog.e(TAG, e.toString());
			synchronized (mPushLock) {
				isPushOrPop = false;
			}
			return;
		}
	}
	
	/**
	 * 加载已经存在的Fragment对象
	 * 
	 * @param f
	 *            BaseFragment
	 */
	public void push(BaseFragment f) {
		// Follows the class-based push step for step with a caller-supplied instance; any
		// exception releases isPushOrPop and drops the push.
		MLog.e(TAG, "push--->1");
		if (mFragmentStack == null) {
			return;
		}

		MLog.e(TAG, "push--->2");

		if (mActivity.isFinishing() || mFlipperContent.isAnimating()) {
			return;
		}

		if (isPushOrPop()) {
			return;
		}
		synchronized (mPushLock) {
			isPushOrPop = true;
		}
		MLog.e(TAG, "push--->3");

		FragmentTransaction transaction;

		try {
			transaction = mManager.beginTransaction();

			/*
			 * Add new fragment. But it is not actually displayed until we move
			 * the new fragment to appropriate state.
			 */
			transaction.add(mContentId, f, mContentName);
			if (full()) {
				transaction.remove(mFragmentStack.remove(2));
			}
			mFragmentStack.add(f);

			if (!mActivity.isFinishing()) {
				transaction.commitAllowingStateLoss();
			}
			MLog.d(TAG, "dbg@@@@@ push fragment is:" + f);
			sync();
		} catch (Exception e) {

			MLog.e(TAG, "--------Caught Exception--------");
			MLog.e(TAG, e.toString());
			synchronized (mPushLock) {
				isPushOrPop = false;
			}
			return;
		}
	}
	
	@Override
	public void replacePush(
			Class<? extends BaseFragment> fragmentClass,
			Bundle args, HashMap<String, Object> ownerData,
			String stackKey) {
		if (mActivity.isFinishing() || mFlipperContent.isAnimating()) {
			return;
		}
		if (isPushOrPop()) {
			return;
		}
		synchronized (mPushLock) {
			isPushOrPop = true;
		}
		try {
			// Same key as the live stack: the call moves within that stack instead of switching to
			// another.
			if (mFragmentStackKey != null && mFragmentStackKey.equals(stackKey) && mFragmentStack != null) {
				if (mFragmentStack.size() == 1) {
					// With one fragment, the same class is refreshed through FragmentJumpHelper
					// with the new args and the flag released; any other class is pushed on top as
					// in push().
					if (mTopFragment.getClass().equals(fragmentClass)) {
						FragmentJumpHelper.refreshFragment(mActivity, mTopFragment, args, -1);
						synchronized (mPushLock) {
							isPushOrPop = false;
						}
						return;
					}
					BaseFragment fragment = fragmentClass.newInstance();
					fragment.setArguments(args);
					FragmentTransaction transaction = mManager.beginTransaction();
					/*
					 * Add new fragment. But it is not actually displayed until we move
					 * the new fragment to appropriate state.
					 */
					transaction.add(mContentId, fragment, mContentName);
					if (full()) {
						transaction.remove(mFragmentStack.remove(2));
					}
					mFragmentStack.add(fragment);
					if (!mActivity.isFinishing()) {
						transaction.commitAllowingStateLoss();
					}
					MLog.d(TAG, "dbg@@@@@ push fragment is:" + fragment);
					sync();
					return;
				}
				// With three or more, every fragment between root and top is removed in one
				// transaction, e.g. [A, B, C, D, E] becomes [A, E] with replaceCount 3; sync() is
				// not called, so cached size and top stay stale until onStackPopAnimationEnd
				// removes E.
				if (mFragmentStack.size()>2) {
					synchronized (mReplaceLock) {
						isReplace = true;
						replaceCount = mFragmentStack.size() - 2;
						tempCount = 0;
					}
					FragmentTransaction transaction = mManager.beginTransaction();
					while (mFragmentStack.size()>2) {
						BaseFragment fragment = mFragmentStack.remove(1);
						// getView() is used without a check here, so each removed fragment must
						// have a view.
						fragment.getView().setTag(R.id.tag_stack_view_key, false);
						transaction.remove(fragment);
					}
					transaction.commitAllowingStateLoss();
					return;
				}
				// With exactly two, the top is removed, returning to the root.
				if (mFragmentStack.size()>1) {
					int index = mFragmentStack.size() - 1;
					BaseFragment fragment = mFragmentStack.remove(index);
					fragment.buildDrawCacheBitmap();
					mManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
					sync();
					return;
				}
			}
			// Different or no key: the live stack is detached before the switch, so its fragments
			// leave the container but stay in the map.
			if (mFragmentStack!=null&&mFragmentStack.size() > 0) {
				detachAllFragment();
			}
			mFragmentStackKey = stackKey;
			// An existing stack is reattached as it was left; fragmentClass and args are then not
			// used.
			if (mFragmentStacks.containsKey(stackKey)) {
				mFragmentStack = mFragmentStacks.get(stackKey);
				attachAllFragment();
				sync();
			}else{
				// A new stack starts with the requested fragment as its root and is registered
				// under stackKey.
				mFragmentStack = new ArrayList<BaseFragment>(STACK_SIZE);
				mFragmentStacks.put(stackKey, mFragmentStack);
				BaseFragment fragment = fragmentClass.newInstance();
				fragment.setArguments(args);
				FragmentTransaction transaction = mManager.beginTransaction();
				/*
				 * Add new fragment. But it is not actually displayed until we move
				 * the new fragment to appropriate state.
				 */
				transaction.add(mContentId, fragment, mContentName);
				if (full()) {
					transaction.remove(mFragmentStack.remove(2));
				}
				mFragmentStack.add(fragment);
				if (!mActivity.isFinishing()) {
					transaction.commitAllowingStateLoss();
				}
				MLog.d(TAG, "dbg@@@@@ push fragment is:" + fragment);
				sync();
			}
		} catch (IllegalAccessException | InstantiationException e) {
			MLog.e(TAG, e);
			synchronized (mPushLock) {
				isPushOrPop = false;
			}
		}
	}
	
	/**
	 * Instance form of replacePush with the same branches; the refresh case tests the top with
	 * equals() and reuses the fragment's own arguments, and no exceptions are caught.
	 */
	public void replacePush(
			BaseFragment fragment,
			String stackKey) {
		if (mActivity.isFinishing() || mFlipperContent.isAnimating()) {
			return;
		}
		if (isPushOrPop()) {
			return;
		}
		synchronized (mPushLock) {
			isPushOrPop = true;
		}
		if (mFragmentStackKey != null && mFragmentStackKey.equals(stackKey) && mFragmentStack != null) {
			if (mFragmentStack.size() == 1) {
				if (mTopFragment.equals(fragment)) {
					FragmentJumpHelper.refreshFragment(mActivity, mTopFragment, fragment.getArguments(), -1);
					synchronized (mPushLock) {
						isPushOrPop = false;
					}
					return;
				}
				FragmentTransaction transaction = mManager.beginTransaction();
				/*
				 * Add new fragment. But it is not actually displayed until we move
				 * the new fragment to appropriate state.
				 */
				transaction.add(mContentId, fragment, mContentName);
				if (full()) {
					transaction.remove(mFragmentStack.remove(2));
				}
				mFragmentStack.add(fragment);
				if (!mActivity.isFinishing()) {
					transaction.commitAllowingStateLoss();
				}
				MLog.d(TAG, "dbg@@@@@ push fragment is:" + fragment);
				sync();
				return;
			}
			if (mFragmentStack.size()>2) {
				synchronized (mReplaceLock) {
					isReplace = true;
					replaceCount = mFragmentStack.size() - 2;
					tempCount = 0;
				}
				FragmentTransaction transaction = mManager.beginTransaction();
				while (mFragmentStack.size()>2) {
					BaseFragment fragment1 = mFragmentStack.remove(1);
					fragment1.getView().setTag(R.id.tag_stack_view_key, false);
					transaction.remove(fragment1);
				}
				transaction.commitAllowingStateLoss();
				return;
			}
			if (mFragmentStack.size()>1) {
				int index = mFragmentStack.size() - 1;
				BaseFragment fragment1 = mFragmentStack.remove(index);
				fragment1.buildDrawCacheBitmap();
				mManager.beginTransaction().remove(fragment1).commitAllowingStateLoss();
				sync();
				return;
			}
		}
		if (mFragmentStack!=null&&mFragmentStack.size() > 0) {
			detachAllFragment();
		}
		mFragmentStackKey = stackKey;
		if (mFragmentStacks.containsKey(stackKey)) {
			mFragmentStack = mFragmentStacks.get(stackKey);
			attachAllFragment();
			sync();
		}else{
			mFragmentStack = new ArrayList<BaseFragment>(STACK_SIZE);
			mFragmentStacks.put(stackKey, mFragmentStack);
			FragmentTransaction transaction = mManager.beginTransaction();
			/*
			 * Add new fragment. But it is not actually displayed until we move
			 * the new fragment to appropriate state.
			 */
			transaction.add(mContentId, fragment, mContentName);
			if (full()) {
				transaction.remove(mFragmentStack.remove(2));
			}
			mFragmentStack.add(fragment);
			if (!mActivity.isFinishing()) {
				transaction.commitAllowingStateLoss();
			}
			MLog.d(TAG, "dbg@@@@@ push fragment is:" + fragment);
			sync();
		}
	}
	
	public void removeAllFragmentByKey(String beRemovedkey,String curKey) {
		if (mActivity.isFinishing() || mFlipperContent.isAnimating()) {
			return;
		}
		if (isPushOrPop()) {
			return;
		}
		synchronized (mPushLock) {
			isPushOrPop = true;
		}
		// Acts only when a live key exists and the target key is stored; only the other branch
		// releases isPushOrPop.
		if (mFragmentStackKey != null&& mFragmentStacks.containsKey(beRemovedkey)) {
			// The stack leaves the map first, then each of its fragments is removed in one
			// transaction and the list is emptied.
			ArrayList<BaseFragment> fragmentStack = mFragmentStacks.remove(beRemovedkey);
			FragmentTransaction transaction = mManager.beginTransaction();
            for (BaseFragment fragment : fragmentStack) {
                if (fragment.getView() != null) {
                    fragment.getView().setTag(R.id.tag_stack_view_key, false);
                }
                transaction.remove(fragment);
            }
			transaction.commitAllowingStateLoss();
			fragmentStack.clear();
			// A new live stack is chosen only when the removed one was live: curKey if stored,
			// else the first key in HashMap iteration order, which is unspecified.
			if (mFragmentStackKey.equals(beRemovedkey)) {
				if (!mFragmentStacks.containsKey(curKey)) {
					Iterator<String> iterator = mFragmentStacks.keySet().iterator();
					if (iterator.hasNext()) {
						curKey = iterator.next();
					}
				}
				mFragmentStackKey = curKey;
				// If no stack remains, get() returns null, mFragmentStack becomes null and sync()
				// sets size 0, so push and pop then return early.
				mFragmentStack = mFragmentStacks.get(mFragmentStackKey);
				if (mFragmentStack != null) {
					attachAllFragment();
				}
				sync();
			}
		}else{
			synchronized (mPushLock) {
				isPushOrPop = false;
			}
		}
	}
	
	/**
	 * Detaches each fragment of the live stack in one transaction while keeping them in the list
	 * for a later attachAllFragment().
	 */
	private void detachAllFragment() {
		FragmentTransaction transaction = mManager.beginTransaction();
		for (BaseFragment fragment : mFragmentStack) {
			if (fragment != null) {
			    if (fragment.getView() != null) {
			        fragment.getView().setTag(R.id.tag_stack_view_key,false);
			    }
				transaction.detach(fragment);
			}
		}
		transaction.commitAllowingStateLoss();
	}
	
	/**
	 * Reattaches each fragment of mFragmentStack in stack order; no element is skipped, so the
	 * list must hold no nulls.
	 */
	private void attachAllFragment() {
		FragmentTransaction transaction = mManager.beginTransaction();
		for (BaseFragment fragment : mFragmentStack) {
			transaction.attach(fragment);
		}
		transaction.commitAllowingStateLoss();
	}

	@Override
	public boolean full() {
		return mSize == mMax;
	}

	@Override
	public int size() {
		return mSize;
	}
	
	/**
	 * Caches the depth and the top fragment of the current stack. mTopFragment is null for an
	 * empty or null stack.
	 */
	private synchronized void sync() {
		// empty(), full(), size(), top() and getSecondFragment() read only the values set here, so
		// each change to the list must be followed by sync().
		mSize = mFragmentStack == null ? 0 : mFragmentStack.size();
		if (mSize == 0) {
			mTopFragment = null;
		}
		else {
			mTopFragment = mFragmentStack.get(mSize - 1);
		}
	}
	
	@Override
	public BaseFragment top() {
		return mTopFragment;
	}
	
	/**
	 * Returns the element just below the top, by cached size, or null when fewer than two are
	 * held.
	 */
	public BaseFragment getSecondFragment() {
		return mSize>=2 ? mFragmentStack.get(mSize-2) : null;
	}

	/**
	 * doInBackground does nothing, so the task's only effect is to run onPostExecute on the main
	 * thread after clear() returns.
	 */
	private class ClearTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			FragmentTransaction transaction = mManager.beginTransaction();

			// Removes the fragments of every keyed stack, not only the live one.
			for (ArrayList<BaseFragment> fragments : mFragmentStacks.values()) {
				for (BaseFragment fragment : fragments) {
					transaction.remove(fragment);
				}
			}

			transaction.commitAllowingStateLoss();
			// mFragmentStack is non-null here because clear() starts this task only when the
			// cached size is above 0; afterwards mFragmentStackKey keeps its value and
			// mFragmentStack still refers to the emptied list, which is no longer in the map.
			mFragmentStack.clear();
			mFragmentStacks.clear();
			sync();
			System.gc();
		}
	}

	@Override
	public void destroy() {
		// Empties the lists without any fragment transaction, unlike clear(); the live list is the
		// same object as its map entry.
		if (mFragmentStack != null) {
			mFragmentStack.clear();
			sync();
		}
		mFragmentStacks.clear();
		System.gc();
	}

	@Override
	public void loginOk() {
		// Notifies only the live stack; fragments in detached stacks are not told.
		if (mFragmentStack != null) {
			for (BaseFragment fragment : mFragmentStack) {
				fragment.loginOk();
			}
		}
	}

	@Override
	public void logoutOk() {
		if (mFragmentStack != null) {
			for (BaseFragment fragment : mFragmentStack) {
				fragment.logoutOk();
			}
		}
	}

    /**
     * Passes the player change to each fragment of the live stack only, in stack order.
     */
    public void playerChangedBy(int type, Bundle ownerData) {
        if (mFragmentStack != null) {
            for (BaseFragment fragment : mFragmentStack) {
                fragment.playerChangedBy(type, ownerData);
            }
        }
    }

}
