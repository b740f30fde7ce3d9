// Stand-in for the Android support library's Fragment: Glide 3.8.0's API names it; this app uses no support fragments.
package android.support.v4.app;

public class Fragment {
}
