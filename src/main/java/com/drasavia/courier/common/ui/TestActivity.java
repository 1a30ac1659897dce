/*
 * Shows one button, built in code, as the whole content view. Tapping it opens RechargeActivity
 * with the boolean extra KEY_WEIXIN_RECHARGE_RESULT set to true, so that screen can be reached
 * directly with that flag present.
 */
package com.drasavia.courier.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.drasavia.courier.home.RechargeActivity;

public class TestActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button button = new Button(this);
        button.setText("回充值页面");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TestActivity.this,RechargeActivity.class);
                intent.putExtra("KEY_WEIXIN_RECHARGE_RESULT",true);
                startActivity(intent);
            }
        });
        setContentView(button);
    }
}
