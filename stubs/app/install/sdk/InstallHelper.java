/* Stand-in for the install-attribution SDK (OpenInstall, not served): every install comes without a channel. */
package app.install.sdk;

import com.fm.openinstall.model.AppData;

import app.install.sdk.listener.InstallCallback;

public class InstallHelper {
    public static void getInstall(InstallCallback callback) {
        callback.onInstall(new AppData(null, null));
    }
}
