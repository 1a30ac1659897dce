/*
 * Specializes BaseQuickAdapter to use BaseAdapterHelper as its row holder. Each getAdapterHelper
 * call passes the adapter's context and layout to obtain, which either inflates a new row or
 * reuses the recycled one.
 */
package com.drasavia.mobile.common.adaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class QuickAdapter<T> extends BaseQuickAdapter<T, BaseAdapterHelper> {

	public QuickAdapter(Context context, int layoutResId) {
		super(context, layoutResId);
	}

	public QuickAdapter(Context context, int layoutResId, List<T> data) {
		super(context, layoutResId, data);
	}

	@Override
	protected BaseAdapterHelper getAdapterHelper(int position, View convertView, ViewGroup parent) {
		return BaseAdapterHelper.obtain(this.context, convertView, parent, this.layoutResId, position);
	}

}
