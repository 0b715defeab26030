// Small replacement for PermissionsDispatcher 2.x's PermissionRequest (not served): only the members this app calls.
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
