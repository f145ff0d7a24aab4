/*
 * Tests genericWebView's private openWebView, called through reflection once the game activity is
 * up. It must show a popup whose WebView has JavaScript on, uses MyWebViewClient and loaded the
 * given URL. The page's file chooser must start an activity for result, and the content URI that
 * activity returns must reach the page's callback as a one-element array. The static WebView is
 * cleared after each test so none is left for the next.
 */
package com.zalvara.global_module.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;

import com.nornevan.bubble.game.BubbleShooterOriginal;
import com.nornevan.bubble.game.Start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GenericWebViewTest {
    @After
    public void tearDown() {
        // myWebView is static and outlives the activity, so a leftover one would make the next
        // test see a WebView already open.
        genericWebView.myWebView = null;
    }

    private static void openSupportPage() throws Exception {
        // openWebView is private and static, so it is looked up by name and invoked with a null
        // target.
        Method open = genericWebView.class.getDeclaredMethod("openWebView", String.class);
        open.setAccessible(true);
        open.invoke(null, "https://support.example.com/ticket?id=5");
        // Idling lets the posted UI work run so the popup is showing before the asserts.
        Start.idle(100);
    }

    @Test
    public void openWebViewShowsThePopupWithTheUrl() throws Exception {
        Start.launch();
        assertFalse(genericWebView.isWebViewOpen());

        openSupportPage();

        assertTrue(genericWebView.myWebViewPopupWindow.isShowing());
        assertEquals("https://support.example.com/ticket?id=5", shadowOf(genericWebView.myWebView).getLastLoadedUrl());
        assertTrue(shadowOf(genericWebView.myWebView).getWebViewClient() instanceof MyWebViewClient);
        assertTrue(genericWebView.myWebView.getSettings().getJavaScriptEnabled());
        assertTrue(genericWebView.isWebViewOpen());
    }

    @Test
    public void pageFileChooserOpensAndTheChosenFileReachesThePage() throws Exception {
        BubbleShooterOriginal activity = Start.launch();
        openSupportPage();

        List<Uri[]> answers = new ArrayList<>();
        // Calls the chrome client's onShowFileChooser as the page would. Each answer the client
        // delivers is collected in answers, and the params' createIntent returns the GET_CONTENT
        // image intent that the chooser is expected to start.
        boolean shown = shadowOf(genericWebView.myWebView).getWebChromeClient().onShowFileChooser(genericWebView.myWebView,
                answers::add, new WebChromeClient.FileChooserParams() {
                    @Override public int getMode() { return MODE_OPEN; }
                    @Override public String[] getAcceptTypes() { return new String[] {"image/*"}; }
                    @Override public boolean isCaptureEnabled() { return false; }
                    @Override public CharSequence getTitle() { return null; }
                    @Override public String getFilenameHint() { return null; }
                    @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
                });
        assertTrue(shown);
        // The chooser is started for result on the game activity, so its intent is taken from the
        // activity's started-for-result queue.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());

        Uri picked = Uri.parse("content://media/external/images/1");
        // Returning RESULT_OK with the picked URI must produce exactly one answer holding just
        // that URI.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, answers.size());
        assertArrayEquals(new Uri[] {picked}, answers.get(0));
    }
}
