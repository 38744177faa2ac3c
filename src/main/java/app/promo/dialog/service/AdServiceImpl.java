/*
 * Forwards each service call to the shared PromoManager instance: setEnabled loads promo content
 * with the given flag, release restores its default layout, and initialize shows its dialog.
 */
package app.promo.dialog.service;

import com.razerdp.annotations.modules.ServiceImpl;

import app.promo.dialog.PromoManager;
import app.message.cache.holder.AdServiceContract;

@ServiceImpl
public class AdServiceImpl implements AdServiceContract {

    @Override
    public void setEnabled(boolean value) {
        PromoManager promoManager = PromoManager.getInstance();
        promoManager.loadPromo(value);
    }

    @Override
    public void release() {
        PromoManager.getInstance().applyDefaultLayout();
    }

    @Override
    public void initialize() {
        // On API levels below 17, initialize does nothing and no dialog is shown.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            PromoManager promoManager = PromoManager.getInstance();
            promoManager.showDialog();
        }
    }

}
