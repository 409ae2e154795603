/*
 * Callback that receives one rule object.
 */
package io.emma.android.interfaces;

import io.emma.android.model.internal.EMMARule;

public interface EMMARuleHandler {

    void onRuleReceived(EMMARule rule);
}
