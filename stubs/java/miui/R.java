/*
 * Stand-in for the MIUI SDK's resource class: only the dialog theme that the app names, set to the
 * framework's light alert-dialog theme.
 */
package miui;

public final class R {
    public static final class style {
        public static final int Theme_Light_Dialog_Alert = android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
    }
}
