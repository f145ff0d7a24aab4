package com.zalvara.global_module.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.nornevan.bubble.game.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class GenericWebViewTest {
    @Test
    public void openWebViewShowsThePopupWithTheUrl() throws Exception {
        Start.launch();
        assertFalse(genericWebView.isWebViewOpen());

        Method open = genericWebView.class.getDeclaredMethod("openWebView", String.class);
        open.setAccessible(true);
        open.invoke(null, "https://support.example.com/ticket?id=5");
        Start.idle(100);

        assertTrue(genericWebView.myWebViewPopupWindow.isShowing());
        assertEquals("https://support.example.com/ticket?id=5", shadowOf(genericWebView.myWebView).getLastLoadedUrl());
        assertTrue(shadowOf(genericWebView.myWebView).getWebViewClient() instanceof MyWebViewClient);
        assertTrue(genericWebView.myWebView.getSettings().getJavaScriptEnabled());
        assertTrue(genericWebView.isWebViewOpen());
    }
}
