// Stand-in for androidx AppCompatActivity under its obfuscated name: a plain Activity.
package androidx.appcompat.app;

import android.app.Activity;

public class d_2 extends Activity {
}
