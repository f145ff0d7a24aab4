// Stand-in for AndroidX's NotificationManagerCompat: hands on to the platform NotificationManager.
package androidx.core.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class NotificationManagerCompat {

    private final NotificationManager manager;

    private NotificationManagerCompat(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat(context);
    }

    public void cancel(int id) {
        manager.cancel(id);
    }

    public void cancelAll() {
        manager.cancelAll();
    }

    public void notify(int id, Notification notification) {
        manager.notify(id, notification);
    }
}
