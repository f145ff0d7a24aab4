// Stand-in for the Facebook SDK's app invite dialog: opens the invite screen with the content's links.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {
    public static final String ACTION_APP_INVITE = "com.facebook.share.APP_INVITE";
    public static final String EXTRA_APPLINK_URL = "applink_url";
    public static final String EXTRA_PREVIEW_IMAGE_URL = "preview_image_url";

    public static boolean canShow() {
        return true;
    }

    public static void show(Activity activity, AppInviteContent content) {
        activity.startActivity(new Intent(ACTION_APP_INVITE)
                .putExtra(EXTRA_APPLINK_URL, content.getApplinkUrl())
                .putExtra(EXTRA_PREVIEW_IMAGE_URL, content.getPreviewImageUrl()));
    }
}
