// Stand-in for the Android support library's FragmentActivity: Glide 3.8.0 checks for it; this app has none.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
