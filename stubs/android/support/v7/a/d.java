package android.support.v7.a;

import android.app.Activity;

/**
 * Stand-in for the support library's AppCompatActivity under its shrunken name, which no
 * reachable registry serves. The framework's Activity does the work.
 */
public class d extends Activity {
}
