/*
 * Opens the phone-number edit popup from the detail screen's operation bar and dims the screen
 * behind it. A click first has checkVerifyStatus pass, then builds a new ModifyPhoneNumberWindow
 * for the current record and phone and shows it above the bar. It then appends an overlay view to
 * the detail layout. The overlay is kept in dimView across clicks, and DimViewDismissListener
 * reads it to remove the overlay when the popup closes.
 */
package com.drasavia.courier.query;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.drasavia.courier.R;
import com.drasavia.courier.query.view.ModifyPhoneNumberWindow;

class ModifyPhoneClickListener implements View.OnClickListener {
    /**
     * Created on the first click and reused afterwards, so every open of the popup adds the same
     * overlay instance.
     */
    View dimView;
    final QueryRecordDetailFragment fragment;

    ModifyPhoneClickListener(final QueryRecordDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // Stops here when the record has not loaded or the account status blocks actions;
        // checkVerifyStatus has already shown the message.
        if (!this.fragment.checkVerifyStatus()) {
            return;
        }
        // A new window is built on each click from the current recordDetail, so the popup always
        // starts with the latest consignee phone.
        this.fragment.modifyPhoneNumberWindow = new ModifyPhoneNumberWindow(this.fragment.mContext, this.fragment.recordId, this.fragment.recordDetail.consignee_phone);
        this.fragment.modifyPhoneNumberWindow.setOnPhoneModifySuccCallback(this.fragment.phoneModifyCallback);
        // The window is anchored at the bottom, lifted by the bar's height, so it sits just above
        // the operation bar.
        this.fragment.modifyPhoneNumberWindow.showAtLocation(this.fragment.utilBar, Gravity.BOTTOM, 0, this.fragment.utilBar.getHeight());
        if (this.dimView == null) {
            this.dimView = new View(this.fragment.mContext);
        }
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.dimView.setLayoutParams(layoutParams);
        this.dimView.setBackgroundResource(R.color.translucent);
        // Adding at index getChildCount appends the overlay as the topmost child, which is the
        // position DimViewDismissListener checks.
        this.fragment.recordDetailLayout.addView(this.dimView, this.fragment.recordDetailLayout.getChildCount());
        // The listener is set after the window is shown. A new DimViewDismissListener is attached
        // to each window.
        this.fragment.modifyPhoneNumberWindow.setOnDismissListener(new DimViewDismissListener(this));
    }
}
