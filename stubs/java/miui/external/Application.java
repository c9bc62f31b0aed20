/*
 * Stand-in for the MIUI SDK's application base class: on create it asks the subclass for its
 * delegate and runs the delegate's onCreate.
 */
package miui.external;

public abstract class Application extends android.app.Application {

    public abstract ApplicationDelegate onCreateApplicationDelegate();

    @Override
    public void onCreate() {
        super.onCreate();
        onCreateApplicationDelegate().onCreate();
    }
}
