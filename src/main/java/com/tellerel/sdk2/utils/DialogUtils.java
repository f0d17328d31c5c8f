package com.tellerel.sdk2.utils;

import com.fenvoria.utils.LoadingDialog;

/**
 * sdk2 shows no dialog of its own: it uses the app's shared loading dialog.
 */
public class DialogUtils {
    public static void dismissLoadingDialog() {
        // Dismisses the app-wide instance, whichever caller showed it.
        LoadingDialog.getInstance().dismiss();
    }
}
