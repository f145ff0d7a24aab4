/*
 * Shows a web page in a full-screen PopupWindow over the activity obtained from
 * RemoteConfigManger's mAppModulesBridge. openWebView builds the popup and layout, and finds the
 * WebView. It then wires a MyWebViewClient plus a chrome client that forwards file-chooser
 * requests to it, loads the URL and shows the window. The WebView and popup live in static fields
 * that isWebViewOpen and MyWebViewClient read.
 */
package com.zalvara.global_module.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zalvara.global_module.Logger;
import com.zalvara.global_module.R;
import com.zalvara.global_module.remoteconfig.RemoteConfigManger;

public class genericWebView {
    public static WebView myWebView;
    public static PopupWindow myWebViewPopupWindow = null;

    private static PopupWindow createWindowPopup(final Activity activity) {
        PopupWindow result = new PopupWindow(activity);
        result.setWidth(activity.getWindow().getDecorView().getWidth());
        // The popup is 200 pixels taller than the decor view. Both decor sizes are 0 if the decor
        // view has not been laid out yet.
        result.setHeight(activity.getWindow().getDecorView().getHeight() + 200);
        result.setFocusable(true);
        result.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        Logger.LogMessage("Support", "open webview for support", true);
        return result;
    }

    private static LinearLayout getPopUpLayout(final Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);
        // Setting a listener makes the layout clickable, so touches on its empty areas are
        // consumed there; the listener itself does nothing.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // attachToRoot is false so the XML layout parameters are resolved against layout, and the
        // view is then added explicitly.
        View popupInflatedView = layoutInflater.inflate(R.layout.generic_pop_window, layout, false);
        layout.addView(popupInflatedView);

        return layout;
    }

    public static boolean isWebViewOpen() {
        // isShown is true only when the view and all its ancestors are visible and attached to a
        // window. A null field counts as closed.
        if (myWebView != null && myWebView.isShown()) {
            Logger.LogMessage("Support", "java webview open ", true);
            return true;
        }
        Logger.LogMessage("Support", "java webview close ", true);
        return false;

    }

    private static void openWebView(final String url) {
        final Activity activity = RemoteConfigManger.getInstance().mAppModulesBridge.getActivity();
        // Views must be created and changed on the UI thread, so all the work is posted there and
        // the caller returns at once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myWebViewPopupWindow = createWindowPopup(activity);
                LinearLayout mainLayout = getPopUpLayout(activity);
                myWebViewPopupWindow.setContentView(mainLayout);

                mainLayout.setVisibility(View.VISIBLE);

                // Must be assigned before MyWebViewClient is built below, because its constructor
                // configures genericWebView.myWebView.
                myWebView = mainLayout.findViewById(R.id.webView);

                myWebView.getSettings().setJavaScriptEnabled(true);

                final MyWebViewClient webViewClient = new MyWebViewClient(activity);
                myWebView.setWebViewClient(webViewClient);
                // WebView asks its chrome client, not its WebViewClient, to pick files for upload.
                myWebView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                        return webViewClient.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                    }
                });
                myWebView.loadUrl(url);

                ViewGroup contentView = activity.findViewById(android.R.id.content);
                View myWebViewPopupWindowContentView = myWebViewPopupWindow.getContentView();
                // The content stays disabled while the window is shown at the top-left of the
                // activity content. It is then made visible and re-enabled after update()
                // re-applies the popup's state.
                myWebViewPopupWindowContentView.setEnabled(false);
                myWebViewPopupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, 0, 0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE)
                    myWebViewPopupWindow.update();
                myWebViewPopupWindowContentView.setVisibility(View.VISIBLE);
                myWebViewPopupWindowContentView.setEnabled(true);
            }
        });
    }

}
