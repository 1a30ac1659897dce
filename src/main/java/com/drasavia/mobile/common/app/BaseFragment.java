/*
 * Base class for support-library fragments. Each lifecycle callback logs its own name under the
 * subclass's simple name. onCreate forces the host activity into portrait. Resume and pause mark
 * the page start and end in MobclickAgent, and the fragment's view comes from the abstract
 * createView.
 */
package com.drasavia.mobile.common.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drasavia.mobile.common.log.Logger;
import com.umeng.analytics.MobclickAgent;

/**
 * Fragment
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * Instance field, unlike BaseActivity's static one, so each fragment logs under its own class
	 * name. It is still null in onAttach, which runs before onCreate, so that log uses a null tag.
	 */
	public String simpleName;
	public Activity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		simpleName = this.getClass().getSimpleName();
		// onCreate follows onAttach, so getActivity() returns the host here. The public field
		// keeps that host for subclasses.
		activity = this.getActivity();
		Logger.v(simpleName, "------onCreate------");
		//强制竖屏
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.v(simpleName, "------onCreateView------");
		// Whatever createView returns becomes the fragment's view; a fragment without a UI may
		// return null.
		return createView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		Logger.v(simpleName, "------onResume------");
		// The page key is the simple class name, so onPageStart and onPageEnd pair up under the
		// same key, and two fragments of one class count as the same page.
		MobclickAgent.onPageStart(simpleName);
		super.onResume();
	}

	@Override
	public void onPause() {
		Logger.v(simpleName, "------onPause------");
		MobclickAgent.onPageEnd(simpleName);
		super.onPause();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Logger.v(simpleName, "------onActivityCreated------");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.v(simpleName, "------onActivityResult------");
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		Logger.v(simpleName, "------onAttach------");
		super.onAttach(activity);
	}

	@Override
	public void onDestroy() {
		Logger.v(simpleName, "------onDestroy------");
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		Logger.v(simpleName, "------onDestroyView------");
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		Logger.v(simpleName, "------onDetach------");
		super.onDetach();
	}

	@Override
	public void onStart() {
		Logger.v(simpleName, "------onStart------");
		super.onStart();
	}

	@Override
	public void onStop() {
		Logger.v(simpleName, "------onStop------");
		super.onStop();
	}

	public abstract View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState);
}
