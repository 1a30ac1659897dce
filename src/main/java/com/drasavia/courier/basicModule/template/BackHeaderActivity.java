package com.drasavia.courier.basicModule.template;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.drasavia.courier.R;

/**
 * Activity whose header's left button shows a back arrow and acts as the system back key.
 */
public abstract class BackHeaderActivity extends FastHeaderActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The header view must already be set up by the parent onCreate, or getHeader() returns
		// null here.
		super.onCreate(savedInstanceState);
		getHeader().setLeftImg(R.drawable.back);
		getHeader().setOnLeftClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

}
