/*
 * Shows text to the user as a short toast, since 0 equals Toast.LENGTH_SHORT.
 */
package app.log.core.client.ui;

import android.content.Context;
import android.widget.Toast;

public class StringDecoder3 {

    public static void showToast(Context context, String text) {

        Toast.makeText(context, text, 0).show();
    }
}
