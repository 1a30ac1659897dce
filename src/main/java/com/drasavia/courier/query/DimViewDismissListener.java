/*
 * Removes the translucent overlay that ModifyPhoneClickListener adds to the detail layout once the
 * phone-number popup closes.
 */
package com.drasavia.courier.query;

import android.view.View;
import android.widget.PopupWindow;

class DimViewDismissListener implements PopupWindow.OnDismissListener {
    final ModifyPhoneClickListener clickListener;

    DimViewDismissListener(ModifyPhoneClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Only the last child is checked, because the overlay is added as the last child when the
     * popup opens.
     */
    @Override
    public void onDismiss() {
        // ViewGroup.getChildAt returns null for an index that is out of range, so an empty layout
        // (index -1) gives null here instead of throwing.
        View v = this.clickListener.fragment.recordDetailLayout.getChildAt(this.clickListener.fragment.recordDetailLayout.getChildCount() - 1);
        // The identity check keeps the method from removing some other view that has since been
        // added on top.
        if (v != null && this.clickListener.dimView == v) {
            this.clickListener.fragment.recordDetailLayout.removeViewAt(this.clickListener.fragment.recordDetailLayout.getChildCount() - 1);
        }
    }
}
