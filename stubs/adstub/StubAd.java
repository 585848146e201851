package adstub;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in helper shared by the TT and GDT ad SDK stand-ins (stubs/), part of neither SDK: it
 * answers loads on the main thread and puts up plain ads that can be seen, clicked and closed.
 */
public final class StubAd {

    private StubAd() {
    }

    /** Runs a load's answer on the main thread, as the SDKs do. */
    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** A plain ad: a yellow block with dark text naming the ad id; each click is passed on. */
    public static TextView view(Context context, String adsId, Runnable onClick) {
        TextView ad = new TextView(context);
        ad.setText("广告 " + adsId);
        ad.setTextColor(Color.BLACK);
        ad.setBackgroundColor(0xFFFFD54F);
        ad.setPadding(48, 48, 48, 48);
        ad.setOnClickListener(v -> onClick.run());
        return ad;
    }

    /** Runs onShow once, when the view is first on screen. */
    public static void onShown(View view, Runnable onShow) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                onShow.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** Puts a full-screen ad with a close button on the activity. */
    public static void show(Activity activity, String adsId, Runnable onShow, Runnable onClick,
                            Runnable onClose) {
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.DKGRAY);
        box.addView(view(activity, adsId, onClick));
        Button close = new Button(activity);
        close.setText("关闭");
        box.addView(close);
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(box);
        dialog.setOnDismissListener(d -> onClose.run());
        close.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
        onShow.run();
    }
}
