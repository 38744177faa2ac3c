/*
 * Campaign service implementation that passes a result callback on to the account login manager's
 * open ID request.
 */
package app.sdk.bridge;

import com.razerdp.annotations.modules.ServiceImpl;

import app.account.login.AccountLoginManager;
import app.core.common.base.service.campaign.CampaignAware;
import app.account.callback.ResultCallback;

/**
 * 把回调注册到账号登录管理器
 **/
@ServiceImpl
public class ServiceBridge implements CampaignAware {
    @Override
    public void dispatch(ResultCallback callback) {
        // A null callback is dropped, so no open ID request is made.
        if (callback == null)
            return;
        AccountLoginManager.getInstance().requestOpenId(callback);
    }
}
