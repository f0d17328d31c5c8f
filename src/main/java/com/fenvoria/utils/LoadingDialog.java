/*
 * Manages one shared loading dialog whose style, layout and image view are looked up by name in
 * the host package's resources. show builds the dialog on first use and again whenever it is given
 * a different Context, then shows it if it is hidden. dismiss only hides the dialog, while distory
 * also drops it, so the next show rebuilds it.
 */
package com.fenvoria.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.fenvoria.exception.CrashUtils;

public class LoadingDialog {
    //单例
    private static LoadingDialog instance;
    //LoadingDialog对话框
    private Dialog dialog = null;

    public static LoadingDialog getInstance() {
        if (null == instance) {
            instance = new LoadingDialog();
        }
        return instance;
    }

    /**
     * getIdentifier returns 0 for a missing name, which makes inflate throw. The image's drawable
     * must be an AnimationDrawable, or the cast in the show listener fails.
     */
    private void initDialog(Context context) {
        dialog = new Dialog(context, context.getResources().getIdentifier("ky_game_style_loading", "style", context.getPackageName()));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //加载整个布局
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(context.getResources().getIdentifier("ky_game_view_loading", "layout", context.getPackageName()), null);
        ImageView imgLoading = view.findViewById(context.getResources().getIdentifier("ky_img_loading", "id", context.getPackageName()));
        dialog.setContentView(view);
        dialog.setCancelable(true);
        // The animation is started each time the dialog is shown, not when it is built.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                //进行动画绘制
                AnimationDrawable ad = (AnimationDrawable) imgLoading.getDrawable();
                ad.start();
            }
        });
    }

    public final void distory() {
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Clearing the field forces initDialog on the next show.
                dialog = null;
            }
        } catch (Exception e) {
            CrashUtils.printThrowableInfo(e);
        }
    }

    public final void show(Context context) {
        if (dialog == null) {
            initDialog(context);
        }

        // A Dialog is bound to the Context that created it, which it wraps in its theme. Showing
        // with another Context first dismisses the old dialog, then builds a new one.
        if (((ContextWrapper) dialog.getContext()).getBaseContext() != context) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            initDialog(context);
        }

        // dialog.show() can throw if the Context's window is gone, for example a finishing
        // Activity; that exception is logged instead.
        if (dialog != null && !dialog.isShowing()) {
            try {
                dialog.show();
            } catch (Exception e) {
                CrashUtils.printThrowableInfo(e);
            }
        }
    }

    public final void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
