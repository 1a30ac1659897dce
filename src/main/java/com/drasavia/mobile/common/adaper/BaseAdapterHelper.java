/*
 * Inflates a list-item layout once and stores itself as the root view's tag. A recycled row can
 * then recover its helper from that tag instead of being inflated again.
 */
package com.drasavia.mobile.common.adaper;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseAdapterHelper {
	/** 上下文对象 */
	private final Context context;
	/** Rootview对象 */
	private View rootView;
	/** 布局对象缓存 */
	private final SparseArray<View> views;
	/** 当前的list位置对象 */
	private int position;

	private BaseAdapterHelper(Context context, ViewGroup parent, int layoutResId, int position) {
		this.context = context;
		this.position = position;
		this.views = new SparseArray<View>();
		// With attachToRoot false the item's own root is returned, leaving the list to add it to
		// the parent.
		rootView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
		rootView.setTag(this);
	}

	/**
	 * When convertView is given, the helper stored in its tag is returned unchanged, with the
	 * position it was created with. convertView must have been made by this class, or the cast
	 * fails.
	 */
	static BaseAdapterHelper obtain(Context context, View convertView, ViewGroup parent, int layoutResId, int position) {
		if(null == convertView){
			return new BaseAdapterHelper(context, parent, layoutResId, position);
		}else{
			return (BaseAdapterHelper) convertView.getTag();
		}
		
	}
	
	public View getRootView() {
		return rootView;
	}
}
