// Stand-in for the Facebook SDK's game request dialog (only held, never shown, by the bridge).
package com.facebook.share.widget;

public class GameRequestDialog {
}
