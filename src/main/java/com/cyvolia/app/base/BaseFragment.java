/*
 * Fragment base that inflates getLayoutId into rootView and provides findView lookups in that
 * view. setUserVisibleHint forwards visibility changes to onVisibilityChanged only once the view
 * exists, because the hint can arrive before onCreateView.
 */
package com.cyvolia.app.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
 public abstract int getLayoutId();
 private View rootView ;
 @Override
 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
  rootView = inflater.inflate(getLayoutId(), container, false);
  return rootView;
 }
 public <T extends View> T findView(int viewId) {
  // Only valid after onCreateView; before that rootView is null.
  return rootView.findViewById(viewId);
 }
 /** Called when the pager shows or leaves this page, once the view exists. */
 public void onVisibilityChanged(boolean visible) {
 }
 @Override
 public void setUserVisibleHint(boolean isVisibleToUser) {
  super.setUserVisibleHint(isVisibleToUser);
  if (rootView != null) {
   onVisibilityChanged(isVisibleToUser);
  }
 }
 public boolean isActivityAlive() {
  // Returns false when the fragment is detached or when its activity is finishing.
  return getActivity() != null && !getActivity().isFinishing();
 }
}
