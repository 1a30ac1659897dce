/*
 * TextWatcher that, after each edit, rewrites the watched TextView's text through
 * RegularUtil.formatWithSeparator with a dash separator and then positions the cursor. Only
 * afterTextChanged does any work. The text is replaced only when the formatted string differs,
 * ignoring case, from the original; the cursor is then shifted right by the growth in length and
 * clamped to the text bounds. In every case a cursor sitting right after a dash is moved back one
 * place, and the selection is applied only when the view is an EditText.
 */
package com.drasavia.courier.common.format;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.drasavia.mobile.common.utils.RegularUtil;
import com.drasavia.mobile.common.utils.StringUtil;

/**
 * 添加-分隔符
 */
public class DashFormatWatcher implements TextWatcher {

    private TextView textView;

    public DashFormatWatcher(TextView tv) {

        if (tv == null) {

            throw new NullPointerException("edittext should not be null here...");
        }
        textView = tv;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String originText = null, formattedText = null;

        if (s != null) {

            originText = s.toString();

            if (StringUtil.isEmpty(originText)) {

                return;
            }
            formattedText = RegularUtil.formatWithSeparator(originText, "-");
        }

        int pos = textView.getSelectionStart();
        if (!originText.equalsIgnoreCase(formattedText)) {

            if (formattedText == null) {
                formattedText = "";
            }
            textView.setTextKeepState(formattedText);

            // reset selection pos
            pos = textView.getSelectionStart();
            if (formattedText.length() > originText.length()) {

                // Growth in length moves the cursor right by that amount, e.g. 6 chars becoming 7
                // adds 1 to the position read after the new text was set.
                pos += formattedText.length() - originText.length();
            }

            if (pos > formattedText.length()) {

                pos = formattedText.length();
            } else if (pos < 0) {

                pos = 0;
            }
        }
        if (pos > 0 && pos <= formattedText.length()) {

            if ("-".charAt(0) == formattedText.charAt(pos - 1)) {

                pos -= 1;
            }
        }
        if (textView instanceof EditText) {

            ((EditText) textView).setSelection(pos);
        }

    }
}
