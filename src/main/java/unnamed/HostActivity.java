package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the app's AppCompat screens.
 */
public class HostActivity extends AppCompatActivity {
}
