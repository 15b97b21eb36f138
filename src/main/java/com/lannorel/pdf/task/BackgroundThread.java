/*
 * Process-wide single background HandlerThread named "pdf", driven through static methods.
 * prepareThread creates and starts it once and enables posting; post and postDelayed drop tasks
 * while enabled is false; destroyThread quits it and clears the shared handler. prepareThread must
 * run before any cancel or post call, since handler is null until then.
 */
package com.lannorel.pdf.task;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundThread extends HandlerThread {

  private static BackgroundThread instance;
  private static Handler handler;

  public static boolean enabled = false;


  public BackgroundThread() {
    super("pdf", android.os.Process.THREAD_PRIORITY_DEFAULT);
  }

  public static void cancelTask(Runnable runnable) {
    handler.removeCallbacks(runnable);
  }

  public static void cancelTasks() {
    // A null token removes every pending callback and message.
    handler.removeCallbacksAndMessages(null);
  }

  public static void cleanTask() {
    stopTask();
    cancelTasks();
  }

  public static void destroyThread() {
    if (instance != null) {
      stopTask();
      instance.quit();
      instance = null;
      handler = null;
    }
  }

  public static void post(Runnable runnable) {
    if (enabled)
      handler.post(runnable);
  }

  public static void postDelayed(Runnable runnable, long delayMillis) {
    if (enabled) handler.postDelayed(runnable, delayMillis);
  }

  public static void prepareThread() {
    if (instance == null) {
      instance = new BackgroundThread();
      instance.start();
      // getLooper blocks until the new thread has its looper ready.
      handler = new Handler(instance.getLooper());
    }
    startTask();
  }

  public static void startTask() {
    enabled = true;
  }

  public static void stopTask() {
    enabled = false;
  }
}
