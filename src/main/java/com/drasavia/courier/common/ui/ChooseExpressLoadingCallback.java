/*
 * Connects the loading animation's retry action to ChooseExpressFragment.doService, so retrying
 * after a warning or network error calls the fragment's service method again.
 */
package com.drasavia.courier.common.ui;

import com.drasavia.courier.basicModule.util.LoadingAnimUtil;

class ChooseExpressLoadingCallback implements LoadingAnimUtil.RetryListener {
  final ChooseExpressFragment fragment;

  ChooseExpressLoadingCallback(ChooseExpressFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRetry() {
    fragment.doService();
  }
}
