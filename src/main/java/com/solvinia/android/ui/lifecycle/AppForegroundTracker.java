/*
 * Keeps a static flag that marks the app as in the background or foreground, using a Handler
 * created when the class loads. startBackgroundTimer posts a check that runs after 2000 ms; the
 * check sets the flag only if AppContext.isAppRunning reports false when it fires. markForeground
 * removes any pending check and posts a runnable that clears the flag. Both do nothing while
 * forResult is set or the session has not passed login. The instance methods are empty hooks.
 */
package com.solvinia.android.ui.lifecycle;

import android.app.Activity;
import android.os.Handler;

import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.util.Logger;

/**
 * 监听前后台切换：暂停后延迟指定的时间，再将应用标记为进入后台
 */
public class AppForegroundTracker {

    @SuppressWarnings("unused")
    public void onActivityResumed(Activity activity) {

    }

    public void onAppResumed() {
    }

    public void onAppPaused() {
    }

    @SuppressWarnings("unused")
    public void onActivityPaused(Activity activity) {

    }

    private static boolean forResult = false;
    private static final String TAG = AppForegroundTracker.class.getSimpleName();
    /**
     * 标记进入后台前的延迟时间（毫秒）
     */

    private static final int DELAY_MS = 2000;

    private static Handler handler = new Handler();
    private static Runnable backgroundRunnable;
    private static Runnable foregroundRunnable;
    /**
     * Null means not yet known. Null passes both the "already background" and the "not background"
     * checks, so either change can run first.
     */
    private static Boolean isInBackground;

    private static void startBackgroundTimer() {
        if (forResult) {
            Logger.log(TAG, "b Not for Result");
        } else if (!UserSession.getInstance().isLoginPass()) {
            Logger.log(TAG, "b Not Login");
        } else if (Boolean.TRUE.equals(isInBackground)) {
            Logger.log(TAG, "isAlreay in BackGround");
        } else {
            postBackground(DELAY_MS);
        }
    }

    public static void cancelBackgroundTimer() {
        if (backgroundRunnable != null) {
            // Removes any pending background check.
            handler.removeCallbacks(backgroundRunnable);
        }
    }

    private static void postBackground(long delay) {
        // Created once and reused, so removeCallbacks always finds the same instance.
        if (backgroundRunnable == null) {
            backgroundRunnable = new Runnable() {
                @Override
                public void run() {
                    // If the app is still running when the delay ends, the flag stays unchanged.
                    if (AppContext.isAppRunning(AppContext.getContext())) {
                        Logger.log(TAG, "App is Still Running");
                        return;
                    }
                    Logger.log(TAG, "startbackground");
                    isInBackground = Boolean.TRUE;
                }
            };
        }

        // Removing before posting makes repeated calls restart the 2000 ms wait rather than queue
        // two checks.
        handler.removeCallbacks(backgroundRunnable);
        handler.postDelayed(backgroundRunnable, delay);
    }

    public static void markForeground() {
        if (forResult) {
            Logger.log(TAG, "b Not for Result");
        } else if (!UserSession.getInstance().isLoginPass()) {
            Logger.log(TAG, "f Not Login");
        } else if (Boolean.FALSE.equals(isInBackground)) {
            Logger.log(TAG, "is Not in BackGround");
        } else {
            if (null != backgroundRunnable) {
                handler.removeCallbacks(backgroundRunnable);
            }

            if (foregroundRunnable == null) {
                foregroundRunnable = new Runnable() {
                    @Override
                    public void run() {
                        Logger.log(TAG, "startForground");
                        isInBackground = Boolean.FALSE;
                    }
                };
            }
            // A delay of 0 still defers the update to the handler's next turn, so the flag keeps
            // its old value until then.
            handler.postDelayed(foregroundRunnable, 0);
        }

    }

    /**
     * While true, both background and foreground changes are skipped.
     */
    public static void setForResult(boolean forResult) {
        AppForegroundTracker.forResult = forResult;
    }
}
