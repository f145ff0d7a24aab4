// Stand-in for the Facebook SDK's login: with no user nothing can log in (cancel); a logged-in user accepts the permissions asked.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {
    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // The callbackManager is ignored; the stub answers through the stored callback directly,
        // whereas the SDK delivers login results through CallbackManager.onActivityResult.
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // The activity is ignored and no login screen opens.
        logIn(permissions);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(permissions);
    }

    /** The answer arrives later on the main looper, as the user's. */
    private void logIn(final Collection<String> permissions) {
        final FacebookCallback<LoginResult> answer = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AccessToken user = AccessToken.getCurrentAccessToken();
                if (user == null) {
                    if (answer != null) {
                        answer.onCancel();
                    }
                    return;
                }
                Set<String> granted = new HashSet<String>(user.getPermissions());
                granted.addAll(permissions);
                AccessToken token = new AccessToken(user.getToken(), granted);
                AccessToken.setCurrentAccessToken(token);
                if (answer != null) {
                    answer.onSuccess(new LoginResult(token));
                }
            }
        });
    }
}
