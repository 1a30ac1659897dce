/*
 * Gson type token that captures the generic type List<ExpressCompany>, so a JSON array can be
 * parsed into company objects. It also holds the callback that created it.
 */
package com.drasavia.courier.common.ui;

import com.google.gson.reflect.TypeToken;
import com.drasavia.courier.common.entity.ExpressCompany;

import java.util.List;

class ExpressCompanyListTypeToken extends TypeToken<List<ExpressCompany>> {
    final ChooseExpressCallback callback;

    ExpressCompanyListTypeToken(ChooseExpressCallback chooseExpressCallback) {
        callback = chooseExpressCallback;
    }
}
