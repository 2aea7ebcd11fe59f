/* Stand-in for the install-attribution SDK's callback (OpenInstall, not served). */
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class AppInstallAdapter {
    public abstract void onInstall(AppData appData);
}
