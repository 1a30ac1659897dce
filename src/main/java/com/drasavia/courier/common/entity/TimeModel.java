/*
 * Wraps an Android CountDownTimer that ticks every 1000 ms and stores the remaining milliseconds
 * in count on each tick. One constructor only tracks time, one shows a TextView with the seconds
 * left once the remainder falls to showMillis, and one turns a Button into a resend countdown that
 * is enabled again on finish. startTime starts the timer and disables the button if there is one,
 * RestartTimeCount restarts it once more than two seconds have elapsed, and endTime cancels it.
 */
package com.drasavia.courier.common.entity;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drasavia.courier.R;

/**
 * Wraps a CountDownTimer that ticks once per second; durations are in milliseconds.
 */
public class TimeModel {

	private long durationMillis=0;
	private Activity act;
	private CountDownTimer countTime;
	long count=0;
	TextView tv;
	Button button;
	long showMillis;
	public TimeModel(Activity context,long durationMillis,long showMillis) {
		this.durationMillis = durationMillis;
		this.act = context;
		this.showMillis = showMillis;
		countTime = new CountDownTimer(durationMillis, 1000) {
			@Override
			public void onFinish() {
			}

			@Override
			public void onTick(long millisUntilFinished) {
				count =millisUntilFinished;
			}
		};
	}
	public TimeModel(Activity context,TextView tv,long durationMillis,long showMillis) {
		this.durationMillis = durationMillis;
		this.act = context;
		this.tv = tv;
		this.showMillis=showMillis;
		countTime = new CountDownTimer(durationMillis, 1000) {

			@Override
			public void onFinish() {
			}

			@Override
			public void onTick(long millisUntilFinished) {
				count =millisUntilFinished;
				// Shows the countdown only once the remaining time drops to showMillis or below,
				// e.g. showMillis 10000 shows from "倒计时:10".
				if(millisUntilFinished<=showMillis){
					tv.setVisibility(View.VISIBLE);
					tv.setText("倒计时:" + millisUntilFinished/1000);
				}else{
					tv.setVisibility(View.GONE);
				}
			}
		};
	}

	public TimeModel(Button btn, long durationMillis) {
		this.durationMillis = durationMillis;
		this.button = btn;
		countTime = new CountDownTimer(durationMillis, 1000) {

			@Override
			public void onFinish() {
				button.setEnabled(true);
				button.setBackgroundResource(R.drawable.common_btn_verification_code_bg);
				button.setText("重新发送");
			}

			@Override
			public void onTick(long millisUntilFinished) {
				count =millisUntilFinished;
				// Integer division drops the fraction, e.g. 59800 ms shows "59 秒".
				button.setText(millisUntilFinished / 1000 + " 秒");
			}
		};
	}
	public void startTime() {
		if (button != null)
			button.setEnabled(false);
		countTime.start();

	}
	
	/**
	 * 重新启动
	 */
	public void RestartTimeCount(){
		//当时间剩余大于2S时在做处理
		if(durationMillis-count>2000){
			// durationMillis minus count is the elapsed time: with 60000 and count 50000, 10000 is
			// over 2000 so the timer restarts; at count 59000 nothing happens.
			countTime.cancel();
			startTime();
		}
	}


	public void endTime() {
		countTime.cancel();
	}

	
}
