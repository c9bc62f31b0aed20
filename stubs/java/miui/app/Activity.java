/*
 * Stand-in for the MIUI SDK's activity base class: a plain framework Activity.
 */
package miui.app;

public class Activity extends android.app.Activity {
}
