// Stand-in for the support library's AppCompatActivity: the framework Activity is enough for
// the screens here, which draw their own title bar.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
