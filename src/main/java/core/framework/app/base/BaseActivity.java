package core.framework.app.base;

import android.app.Activity;

/**
 * Plain Activity base for screens that need nothing from PermissionActivity.
 */
public class BaseActivity extends Activity {
}
