// Stand-in for AndroidX's notification compat (obfuscated name): its builder hands on to the platform Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class i_2 {

    public static class d_2 {

        private final Notification.Builder builder;

        public d_2(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        public d_2 k(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public d_2 j(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public d_2 o(Bitmap largeIcon) {
            builder.setLargeIcon(largeIcon);
            return this;
        }

        public d_2 u(int smallIcon) {
            builder.setSmallIcon(smallIcon);
            return this;
        }

        public d_2 f(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public d_2 i(PendingIntent contentIntent) {
            builder.setContentIntent(contentIntent);
            return this;
        }

        public Notification b() {
            return builder.build();
        }
    }
}
