/*
 * A dialog fragment whose view is the login layout, inflated without a parent and kept in
 * loginView for subclasses and the package.
 */
package com.tencent.qqmusicpad.fragment.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.fragment.setting.BaseMusicDialogFragment;

public class LoginFragment extends BaseMusicDialogFragment
{
  protected View loginView;

  @Override
  protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.loginView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_login, null);
    return this.loginView;
  }
}
