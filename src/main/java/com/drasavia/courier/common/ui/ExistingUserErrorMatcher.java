/*
 * handle returns true only for server error code 20020, which RegisterSendCodeCallback marks as a
 * user that already exists, and false for every other code.
 */
package com.drasavia.courier.common.ui;

import com.drasavia.courier.basicModule.net.ErrorHandler;
import com.drasavia.courier.basicModule.net.ServerResponseException;

class ExistingUserErrorMatcher implements ErrorHandler {
  final RegisterFragment fragment;

  ExistingUserErrorMatcher(RegisterFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean handle(ServerResponseException exception) {
    return exception.getErrorCode() == 20020;
  }
}
