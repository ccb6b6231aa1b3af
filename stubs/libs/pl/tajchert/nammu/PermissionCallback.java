// Stand-in for Nammu (pl.tajchert:nammu, not served): told whether the permissions asked for were
// granted.
package pl.tajchert.nammu;

public interface PermissionCallback {
    void permissionGranted();

    void permissionRefused();
}
