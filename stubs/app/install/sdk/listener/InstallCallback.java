/* Stand-in for the install-attribution SDK's callback (OpenInstall, not served). */
package app.install.sdk.listener;

import com.fm.openinstall.model.AppData;

public interface InstallCallback {
    void onInstall(AppData appData);
}
