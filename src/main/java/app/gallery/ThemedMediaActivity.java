/*
 * Adds nothing to PermissionActivity, so subclasses get its behavior unchanged.
 */
package app.gallery;

import app.core.PermissionActivity;

public abstract class ThemedMediaActivity extends PermissionActivity {
}
