/* Stand-in for the install-attribution SDK (OpenInstall, not served): every install comes without a channel. */
package com.fm.openinstall;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstall {
    public static void getInstall(AppInstallAdapter callback) {
        callback.onInstall(new AppData(null, null));
    }
}
