/*
 * Loads the express-company list for ChooseExpressFragment and drives its loading animation and
 * pull-to-refresh list. The animation shows on start, and the list is stored and rendered on
 * success. A server or network error turns the animation into a warning or a network-error view
 * that carries the error message.
 */
package com.drasavia.courier.common.ui;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drasavia.courier.basicModule.net.INetResponseCallback;
import com.drasavia.courier.basicModule.net.NetResponseException;
import com.drasavia.courier.basicModule.net.ServerResponseException;
import com.drasavia.courier.common.entity.ExpressCompany;

import java.util.List;

class ChooseExpressCallback extends INetResponseCallback<List<ExpressCompany>> {
  final ChooseExpressFragment fragment;

  ChooseExpressCallback(ChooseExpressFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The loading view appears before the base class's start handling runs.
   */
  public void onStart() {
    fragment.loadingAnim.showLoading();
    super.onStart();
  }

  @Override
  public void onFinish() {
    super.onFinish();
    fragment.getPullToRefreshListView().onRefreshComplete();
  }

  @Override
  public void onSuccess(List<ExpressCompany> response) {
    // The list is kept on the fragment before updateData renders it, so later code can read the
    // last loaded companies.
    fragment.expressList = response;
    fragment.updateData(response);
    if(fragment.getPullToRefreshListView() != null) {
      // Pull-down refresh is enabled only once a load has succeeded.
      fragment.getPullToRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }
    fragment.loadingAnim.hideLoading();
  }

  @Override
  public List<ExpressCompany> parse(String responseString) {
    Gson gson = getGson();
    // A TypeToken keeps the element type, which a plain List.class would lose, leaving Gson to
    // produce maps instead of ExpressCompany objects.
    return gson.fromJson(responseString, new TypeToken<List<ExpressCompany>>() {}.getType());
  }

  @Override
  public void onServerError(ServerResponseException e) {
    super.onServerError(e);
    fragment.loadingAnim.showWarning(e.getErrorMsg());
  }

  @Override
  public void onNetError(NetResponseException e) {
    super.onNetError(e);
    fragment.loadingAnim.showNetworkError(e.getMsg());
  }
}
