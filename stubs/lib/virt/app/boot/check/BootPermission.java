/* Stand-in for the VirtualApp engine's boot check (not served): the extension package may always boot. */
package lib.virt.app.boot.check;

public class BootPermission {
    public static boolean isGranted() {
        return true;
    }
}
