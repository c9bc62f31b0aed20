/*
 * Stand-in for the MIUI SDK's preference activity: a plain framework PreferenceActivity.
 */
package miui.preference;

public class PreferenceActivity extends android.preference.PreferenceActivity {
}
