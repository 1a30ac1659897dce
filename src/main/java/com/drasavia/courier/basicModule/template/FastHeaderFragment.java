/*
 * Lets a fragment reach its host activity's header: null while detached, the BaseActivity's header
 * otherwise, and IllegalStateException for any other host.
 */
package com.drasavia.courier.basicModule.template;

import android.support.v4.app.FragmentActivity;

import com.drasavia.courier.basicModule.BaseActivity;
import com.drasavia.courier.basicModule.BaseFragment;
import com.drasavia.courier.basicModule.view.HeaderView;

public abstract class FastHeaderFragment extends BaseFragment {

	public HeaderView getHeader() {
		FragmentActivity activity = this.getActivity();
		// getActivity() is null before attach and after detach, so callers must expect a null
		// header.
		if (activity == null) {
			return null;
		}

		if (activity instanceof BaseActivity) {
			return ((BaseActivity) activity).getHeader();
		} else {
			throw new IllegalStateException("FastHeaderFragment只可用于BaseActivity以及其子类中");
		}
	}
}
