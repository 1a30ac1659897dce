/*
 * Shows or hides the new-phone clear icon of a ModifyPhoneNumberWindow based on whether that field
 * has text. It reads the window's package-private views directly, so it works only once the window
 * has assigned them.
 */
package com.drasavia.courier.query.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.drasavia.mobile.common.utils.StringUtil;

class ClearButtonWatcher implements TextWatcher {
    final ModifyPhoneNumberWindow window;

    ClearButtonWatcher(ModifyPhoneNumberWindow window) {
        this.window = window;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after every edit, including the setText(null) from the clear icon, which empties
        // the text and so hides the icon again.
        if (window.et_newPhone != null && !StringUtil.isEmpty(window.et_newPhone.getText().toString())) {
            window.iv_clearReceiverPhone.setVisibility(View.VISIBLE);
        } else {
            window.iv_clearReceiverPhone.setVisibility(View.GONE);
        }
    }
}
