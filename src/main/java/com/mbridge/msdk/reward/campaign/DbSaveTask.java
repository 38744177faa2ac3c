/*
 * Clears stored campaign rows for the controller's placement and, when mode is 1, raises a show
 * counter in shared preferences. The database helper is created only when the controller has none,
 * and it is stored back so later tasks reuse it. A failure in the database step is only logged,
 * and the preference update still runs afterwards.
 */
package com.mbridge.msdk.reward.campaign;

import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.db.DataTable;
import com.mbridge.msdk.foundation.db.DatabaseHelper;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.SharedPrefUtils;

import ads.security.strings.codec.runtime.StringCipher;
import ads.security.strings.codec.runtime.StringDecoder;

public final class DbSaveTask implements Runnable {
    public final RewardController controller;

    public final int mode;

    public DbSaveTask(RewardController controller, int mode) {
        this.controller = controller;
        this.mode = mode;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            if (RewardController.getDatabase(this.controller) == null) {
                RewardController.setDatabase(this.controller, DatabaseHelper.getInstance(SdkEnvironment.getInstance().getAppContext()));
            }
            DataTable dataTable = DataTable.getInstance(RewardController.getDatabase(this.controller));
            if (dataTable != null) {
                dataTable.deleteByPlacement(RewardController.getPlacement(this.controller));
            }
        } catch (Throwable th) {
            Logger2.d(StringDecoder.decode(new byte[]{}, 89), StringCipher.decrypt(new byte[]{}, 229));
        }
        // Only mode 1 touches preferences. The key joins the cache prefix, a decoded separator and
        // the mode, and the stored value is getShowCount plus 1, so a count of 4 writes 5.
        if (this.mode == 1) {
            SharedPrefUtils.put(RewardController.getContext(this.controller), RewardController.getCachePrefix(this.controller) + StringDecoder.decode(new byte[]{}, 183) + this.mode, RewardController.getShowCount(this.controller) + 1);
        }
    }
}
