package app.core.common.base.service.campaign;

import app.account.callback.ResultCallback;

/**
 * A module slot of the registry RequestHub: the account module hands each waiting callback the
 * signed-in account's openId.
 */
public interface CampaignAware {
    void dispatch(ResultCallback callback);
}
