/*
 * Lets the user type a cabinet code by hand. Tapping next opens DeliveryExpressInfoCollectFragment
 * with the typed code if the field is not empty. The scan button swaps this screen for
 * DeliveryCabinetNumberScanFragment, which swaps back the same way. A result for request code 100
 * fills the field from its "value" extra.
 */
package com.drasavia.courier.delivery;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.drasavia.courier.R;
import com.drasavia.courier.basicModule.template.FastHeaderFragment;
import com.drasavia.mobile.common.utils.StringUtil;

/**
 * @ClassName: DeliveryCabinetNumInputFragment
 * @Description: 输入柜子代码的页面.
 */
public class DeliveryCabinetNumInputFragment extends FastHeaderFragment {
    /** 返回扫描页面按钮 */
    Button goToScanButton;
    /** 下一步按钮 */
    private Button nextStepButton;
    /** 柜子代码输入框 */
    EditText cabinetNumberEdit;

    /** 下一步按钮的点击处理事件，即输入快递单号页面。 */
    private View.OnClickListener nextStepClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The text is passed on as typed, without trimming; only an empty field is rejected,
            // with a toast.
            String cabinetNumberStr = cabinetNumberEdit.getText().toString();
            if (StringUtil.isEmpty(cabinetNumberStr)) {
                Toast.makeText(mContext, R.string.delivery_please_input_correct_cabinet_number,
                    Toast.LENGTH_SHORT).show();
            } else {
                DeliveryExpressInfoCollectFragment expressInfoFragment = new DeliveryExpressInfoCollectFragment(
                    cabinetNumberStr);
                showFragment(expressInfoFragment, true);
            }
        }
    };

    /** 返回扫描页面的点击事件处理方法。 */
    private View.OnClickListener goToScanClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Disabling the button stops a second tap from opening another scan page while the
            // switch happens.
            goToScanButton.setEnabled(false);
            goToScanButton.setClickable(false);
            // Closing this page first and then showing the scan page is the same pair of calls the
            // scan page uses to come back here.
            DeliveryCabinetNumInputFragment.this.closeTopFragment();
            DeliveryCabinetNumberScanFragment scanFragment = new DeliveryCabinetNumberScanFragment();
            DeliveryCabinetNumInputFragment.this.showFragment(scanFragment, true);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Re-enabled here because the scan click leaves the button disabled.
        goToScanButton.setEnabled(true);
        goToScanButton.setClickable(true);
        this.getHeader().setTitle(R.string.delivery_collect_cabinet_number);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        cabinetNumberEdit = (EditText) findViewById(R.id.et_cabinetNumber);
        nextStepButton = (Button) findViewById(R.id.bt_nextStep);
        nextStepButton.setOnClickListener(nextStepClickListener);
        goToScanButton = (Button) findViewById(R.id.bt_goToScanPage);
        goToScanButton.setOnClickListener(goToScanClickListener);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_delivery_cabinet_num_input;
    }

    @Override
    public void doService() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, and results without data, are ignored.
        if (requestCode == 100 && data != null) {
            String leftNumber = data.getStringExtra("value");
            cabinetNumberEdit.setText(leftNumber);
        }
    }
}
