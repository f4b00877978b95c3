package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The superclass of the app's own screens: everything they call on themselves is AppCompatActivity's.
 */
public class BaseActivity extends AppCompatActivity {
}
