// Stand-in for AndroidX's notification manager compat (obfuscated name): hands on to the platform NotificationManager.
package androidx.core.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class l {

    private final NotificationManager manager;

    private l(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static l e(Context context) {
        return new l(context);
    }

    public void b(int id) {
        manager.cancel(id);
    }

    public void d() {
        manager.cancelAll();
    }

    public void g(int id, Notification notification) {
        manager.notify(id, notification);
    }
}
