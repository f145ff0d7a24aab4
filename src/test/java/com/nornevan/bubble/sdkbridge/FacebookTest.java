/*
 * Checks the game's Facebook bridge: request ids from the launch intent, login state taken from
 * the current AccessToken, the publish-permission flow, and the invite dialog. It also checks that
 * the check and the invite do nothing when there is no active network. Every test launches through
 * Start, which clears NativeCalls.CALLS, and the @After hook drops the token so no test inherits a
 * login.
 */
package com.nornevan.bubble.sdkbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.share.widget.AppInviteDialog;
import com.nornevan.bubble.R;
import com.nornevan.bubble.game.BubbleShooterOriginal;
import com.nornevan.bubble.game.Start;

import nativeside.NativeCalls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    /**
     * The only callback the permission check makes once publish_actions is held.
     */
    private static final List<String> SUCCESS = Collections.singletonList("Facebook.publishPermissionSuccess()");

    /** The calls into the game's Facebook side (other modules may call the game too). */
    private static List<String> calls() {
        // Copies the list while holding its monitor, which keeps out only writers that lock the
        // same object.
        synchronized (NativeCalls.CALLS) {
            return NativeCalls.CALLS.stream().filter(c -> c.startsWith("Facebook.")).collect(Collectors.toList());
        }
    }

    @After
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    @Test
    public void launchLinkGivesItsRequestIds() {
        // The request_ids query value reaches the bridge unchanged. The plain launch that follows
        // shows the value is reset to empty, not kept from the earlier intent.
        Start.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("bubble://open?request_ids=11,22")));
        assertEquals("11,22", Facebook.GetOpenedRequestIds());
        Start.launch();
        assertEquals("", Facebook.GetOpenedRequestIds());
    }

    @Test
    public void withoutTokenNothingIsLoggedInAndLoginFails() {
        BubbleShooterOriginal activity = Start.launch();
        assertFalse(Facebook.IsLoggedIn());
        assertEquals("", Facebook.GetAccessToken());
        assertEquals(activity.getString(R.string.app_id), Facebook.GetAppId());
        Facebook.CheckPublishPermissions();
        // Even after 50 ms of looper time, a check without a token reports nothing, neither
        // success nor failure.
        Start.idle(50);
        assertTrue(calls().isEmpty());
        Facebook.Login("public_profile, publish_actions");
        assertEquals(Collections.singletonList("Facebook.callBackFBLoginFail()"), calls());
    }

    @Test
    public void tokenWithoutPublishGetsItThroughThePermissionFlow() {
        Start.launch();
        AccessToken.setCurrentAccessToken(new AccessToken("tok", Arrays.asList("public_profile")));
        assertTrue(Facebook.IsLoggedIn());
        assertEquals("tok", Facebook.GetAccessToken());
        // The token holds only public_profile, so success is not immediate. It appears after
        // idling, and by then publish_actions is on the current token.
        Facebook.CheckPublishPermissions();
        assertTrue(calls().isEmpty());
        Start.idle(50);
        assertEquals(SUCCESS, calls());
        assertTrue(AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions"));

        assertTrue(Facebook.Logout());
        assertFalse(Facebook.IsLoggedIn());
    }

    @Test
    public void offlineCheckAndInviteStaySilent() {
        BubbleShooterOriginal activity = Start.launch();
        AccessToken.setCurrentAccessToken(new AccessToken("tok", Arrays.asList("publish_actions")));
        Facebook.InviteFriends();
        assertEquals("https://fb.me/YOUR_APP_LINK_ID",
                shadowOf(activity).getNextStartedActivity().getStringExtra(AppInviteDialog.EXTRA_APPLINK_URL));
        // This token already holds publish_actions, so success is reported at once without idling.
        Facebook.CheckPublishPermissions();
        assertEquals(SUCCESS, calls());

        NativeCalls.CALLS.clear();
        // Clearing the active network makes the device look offline. After that the invite starts
        // no activity and the check records no call.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Facebook.InviteFriends();
        Facebook.CheckPublishPermissions();
        Start.idle(50);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(calls().isEmpty());
    }
}
