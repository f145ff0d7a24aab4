/*
 * Holds a permission string. When run, it notifies CrossPromotion and then starts the activity's
 * Facebook login with those permissions.
 */
package com.nornevan.bubble.sdkbridge;

import com.zalvara.crosspromotion.CrossPromotion;
import com.nornevan.bubble.game.BubbleShooterOriginal;

final class LoginRunnable implements Runnable {
    final String permissions;

    LoginRunnable(String permissions) {
        this.permissions = permissions;
    }

    public void run() {
        CrossPromotion.nativeOpened();
        BubbleShooterOriginal._activity.facebook._Login(permissions);
    }
}
