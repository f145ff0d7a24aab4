/*
 * Connects native game code to the Facebook SDK. Static methods called from the native side report
 * login state, the app id, the access token and the request ids in the launch Uri. Login and
 * publish-permission requests run on the activity's own Facebook instance and report back through
 * the native callbacks. Login results reach the callbacks registered here only when
 * BubbleShooterOriginal.callbackManager receives the activity's login result.
 */
package com.nornevan.bubble.sdkbridge;

import android.net.Uri;
import android.util.Log;

import com.zalvara.crosspromotion.CrossPromotion;
import com.zalvara.global_module.Logger;
import com.nornevan.bubble.R;
import com.nornevan.bubble.game.BubbleShooterOriginal;
import com.nornevan.bubble.generally.InternetConnectionUtill;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Facebook {
    private FacebookSdk facebook;
    private GameRequestDialog requestDialog;
    /**
     * Filled by _Login with every requested permission whose name contains "publish". Nothing in
     * this class clears it, so repeated logins add the same entries again.
     */
    private List<String> publishPermissions = new ArrayList<String>();

    public static void Login(String permissions) {
        Facebook.callBackFBLoginFail();
    }

    /**
     * These three native methods are the only way results get back to the game code, so the native
     * library must be loaded before any SDK callback fires.
     */
    public static native void publishPermissionSuccess();

    public static native void callBackFBLoginSuccess();

    public static native void callBackFBLoginFail();

    public static void ShareOnFacebook(final String name, final String caption, final String description, final String link, final String picture, final String source)

    {
    }

    /**
     * Only checks that the SDK holds a current token; the token's expiry is not checked here.
     */
    public static boolean IsLoggedIn() {
        return AccessToken.getCurrentAccessToken() != null;
    }

    /**
     * Returns true even when nobody was logged in, and false only when logOut throws.
     */
    public static boolean Logout() {
        try {
            if (AccessToken.getCurrentAccessToken() != null)
            {
                LoginManager.getInstance().logOut();
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static String GetAppId() {
        // Needs BubbleShooterOriginal._activity to be set, since the string resource is read
        // through it.
        return BubbleShooterOriginal._activity.getResources().getString(R.string.app_id);
    }

    public static String GetAccessToken() {
        // An empty string means logged out, so the native side never receives null here.
        return IsLoggedIn() ? AccessToken.getCurrentAccessToken().getToken() : "";
    }

    public static void CheckPublishPermissions() {
        // Posts the check to the activity's UI thread and runs it on the activity's Facebook
        // instance.
        BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BubbleShooterOriginal._activity.facebook._CheckPublishPermissions();
            }
        });
    }
    private void _CheckPublishPermissions() {
        // When logged out or offline the method returns without calling any native callback.
        if (AccessToken.getCurrentAccessToken() != null && InternetConnectionUtill.HasInternetConnection())
        {
            List<String> requestPermisions = Arrays.asList(new String[]{"publish_actions"});
            // If the token holds only public_profile, publish_actions is requested through a
            // login. If publish_actions is already granted, the method reports success straight
            // away.
            if (!AccessToken.getCurrentAccessToken().getPermissions().containsAll(requestPermisions))
            {
                // Ask for the missing publish permission
                CrossPromotion.nativeOpened();
                // Cancel and error send nothing back to native code, so the game gets no reply in
                // those cases.
                LoginManager.getInstance().registerCallback(BubbleShooterOriginal.callbackManager,
                        new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                publishPermissionSuccess();
                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onError(FacebookException exception) {
                            }
                        });
                LoginManager.getInstance().logInWithPublishPermissions(BubbleShooterOriginal._activity, requestPermisions);
                Logger.LogMessage("qa_server", "Log in Prmission" + String.valueOf(requestPermisions), true);
            }
            else
            {
                publishPermissionSuccess();
            }
        }
    }

    /**
     * Returns "" when the app had no launch Uri, and null when the Uri lacks a request_ids
     * parameter, since getQueryParameter returns null then.
     */
    public static String GetOpenedRequestIds() {
        String retstring = "";
        Uri target = BubbleShooterOriginal.target;
        if (target != null) {
            Log.i("Activity", target.toString());
            retstring = target.getQueryParameter("request_ids");
        }
        return retstring;
    }

    final void _Login(final String permissions){
        // Publish permissions are kept aside; only read permissions are requested here
        List<String> allPermissions = Arrays.asList(permissions.split(", "));
        final List<String> readPermissions = new ArrayList<String>();
        for (String permission : allPermissions){
            if (permission.contains("publish")){
                publishPermissions.add(permission);
            }else{
                readPermissions.add(permission);
            }
        }
        // An existing token counts as success at once, even if it lacks some of the requested read
        // permissions.
        if (AccessToken.getCurrentAccessToken() == null)
        {
            // not logged in
            Log.i("Dana", "dana check token t1");

            LoginManager.getInstance().registerCallback(BubbleShooterOriginal.callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            callBackFBLoginSuccess();
                        }

                        @Override
                        public void onCancel() {
                            callBackFBLoginFail();
                        }

                        @Override
                        public void onError(FacebookException exception) {
                            callBackFBLoginFail();
                        }
                    });
            LoginManager.getInstance().logInWithReadPermissions(BubbleShooterOriginal._activity, readPermissions);
            Logger.LogMessage("qa_server", "Log in Prmission" + readPermissions, true);
        }
        else
        {
            callBackFBLoginSuccess();
        }
    }

    public static void InviteFriends() {
        // The invite dialog opens only when the device is online and AppInviteDialog.canShow() is
        // true. Otherwise nothing happens, and no callback is sent.
        if (InternetConnectionUtill.HasInternetConnection())
        {
            CrossPromotion.nativeOpened();
            if (AppInviteDialog.canShow()) {
                AppInviteContent content = new AppInviteContent.Builder()
                        .setApplinkUrl("https://fb.me/YOUR_APP_LINK_ID")
                        .setPreviewImageUrl("http://www.game-studio.example/carnival_1200_630_1.png")
                        .build();
                AppInviteDialog.show(BubbleShooterOriginal._activity, content);
            }
        }
    }
}
