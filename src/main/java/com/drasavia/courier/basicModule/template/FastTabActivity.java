/*
 * Adds nothing to BaseActivity; subclasses get exactly its behaviour.
 */
package com.drasavia.courier.basicModule.template;

import com.drasavia.courier.basicModule.BaseActivity;

public abstract class FastTabActivity extends BaseActivity {
}
