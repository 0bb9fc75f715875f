/*
 * Policy that blocks a number exactly when BlockPolicyBase finds it non-empty and on the user's
 * blocklist.
 */
package ks.cm.antivirus.antiharass.policy;

import android.content.Context;

class DefaultBlockPolicy extends BlockPolicyBase {

    /**
     * Constructor of DefaultBlockPolicy
     */
    public DefaultBlockPolicy() {
        // Do nothing.
    }

    @Override
    public boolean shouldBlock(Context context, String phone) {
        return isBlocked(context, phone);
    }

}
