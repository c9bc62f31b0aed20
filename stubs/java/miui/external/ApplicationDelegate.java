/*
 * Stand-in for the MIUI SDK's application delegate: the hook that the application runs on create.
 */
package miui.external;

public class ApplicationDelegate {

    public void onCreate() {
    }
}
