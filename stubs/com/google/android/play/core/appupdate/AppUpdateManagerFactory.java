// Stand-in for Play Core's AppUpdateManagerFactory. No Play Store is reachable here, so the
// manager's requests fail with InstallException(ERROR_API_NOT_AVAILABLE) and no install state
// is ever reported to its listeners.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.install.InstallException;
import com.google.android.play.core.install.InstallStateUpdatedListener;

public final class AppUpdateManagerFactory {
    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager() {
            private <T> Task<T> unavailable() {
                Task<T> task = new Task<>();
                task.setException(new InstallException(InstallException.ERROR_API_NOT_AVAILABLE));
                return task;
            }

            @Override
            public Task<AppUpdateInfo> getAppUpdateInfo() {
                return unavailable();
            }

            @Override
            public Task<Integer> startUpdateFlow(AppUpdateInfo info, Activity activity, AppUpdateOptions options) {
                return unavailable();
            }

            @Override
            public Task<Void> completeUpdate() {
                return unavailable();
            }

            @Override
            public void registerListener(InstallStateUpdatedListener listener) {
            }

            @Override
            public void unregisterListener(InstallStateUpdatedListener listener) {
            }
        };
    }
}
