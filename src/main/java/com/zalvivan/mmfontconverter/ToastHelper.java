/*
 * Shows short toasts one at a time, cancelling the previous toast, kept in a static field, before
 * showing the new one.
 */
package com.zalvivan.mmfontconverter;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    private static Toast toast;

    public static void showToast(Context context, CharSequence text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
