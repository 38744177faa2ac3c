/*
 * A host that supplies an ad's Activity and receives labelled view actions.
 */
package ads.base.agent;

import android.app.Activity;
import android.view.View;

public interface AdContainer {
    Activity getActivity();

    void onAction(View view, String label);
}
