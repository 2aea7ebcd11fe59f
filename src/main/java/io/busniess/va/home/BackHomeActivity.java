/*
 * Activity with no UI that brings the target activity forward and then finishes itself. It scans
 * the running tasks for one whose base or top activity is that component and moves the first match
 * to the front. When no task matches, it starts the activity in a new task and reorders an
 * existing instance to the front.
 */
package io.busniess.va.home;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.faceunity.app.view.OfcBeautyActivity;

import java.util.List;

public class BackHomeActivity extends Activity {
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName assistActivity = new ComponentName(this, OfcBeautyActivity.class);
        boolean isRunning = false;
        // Integer.MAX_VALUE asks for as many tasks as the system will report.
        List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(Integer.MAX_VALUE);
        for (ActivityManager.RunningTaskInfo info : taskInfos) {
            // A match on either the base or the top activity counts, and the loop stops at the
            // first matching task.
            if (info.baseActivity != null && info.baseActivity.equals(assistActivity)) {
                activityManager.moveTaskToFront(info.id, 0);
                isRunning = true;
                break;
            }
            ComponentName topActivity = info.topActivity;
            if (topActivity != null && topActivity.equals(assistActivity)) {
                activityManager.moveTaskToFront(info.id, 0);
                isRunning = true;
                break;
            }
        }

        if (!isRunning) {
            Intent assistIntent = new Intent(this, OfcBeautyActivity.class);
            assistIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            assistIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(assistIntent);
        }
        // Finishes in every case, so this trampoline never stays on screen.
        finish(); // 完成当前activity
    }
}
