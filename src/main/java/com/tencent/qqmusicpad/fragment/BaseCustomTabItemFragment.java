/*
 * Abstract fragment base tied by annotation to a custom-tabs layout; on creation it keeps the host
 * activity's support fragment manager and hands any arguments bundle to the subclass through
 * initData.
 */
package com.tencent.qqmusicpad.fragment;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;

import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.newmusichall.ViewMapping;

import java.util.ArrayList;

@ViewMapping(R.layout.common_custom_tabs_fragment_layout)
public abstract class BaseCustomTabItemFragment extends BaseFragment {
	private boolean dataLoaded = false;

	private androidx.fragment.app.FragmentManager fragmentManager;
	
	private ArrayList<Integer> tabNameIds = new ArrayList<Integer>();
	private ArrayList<Integer> tabIconIds = new ArrayList<Integer>();
	private ArrayList<Integer> tabLayoutIds = new ArrayList<Integer>();
	private ArrayList<BaseFragment> tabFragments = new ArrayList<BaseFragment>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read in onCreate, which runs after the fragment is attached, so getActivity() returns
		// the host activity here.
		fragmentManager = this.getActivity().getSupportFragmentManager();

		Bundle bundle = getArguments();
		if (bundle != null) {
			initData(bundle);
		}
	}

	/**
	 * Redeclared abstract so every subclass must parse its own arguments; onCreate calls it only
	 * with a non-null bundle.
	 */
	@Override
	protected abstract void initData(Bundle bundle);

}
