/*
 * Keeps one process-wide stack of open activities so that they can be finished together.
 * getInstance lazily creates both the single instance and the shared stack. Because the
 * constructor is private, every instance method runs after that call. Activities are pushed on add
 * and dropped on remove, and finishAll finishes them in reverse order of addition.
 */
package com.allelia.app.mark;

import android.app.Activity;

import java.util.Stack;

/**
 * 功能：Activity 栈管理
 */
public class ActivityStack {

    private static ActivityStack instance;
    /**
     * Static, so it is shared by every caller and created only once, in getInstance.
     */
    private static Stack<Activity> activityStack;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void finishActivity(Activity activity) {
        // Skips null and anything not in the stack, so finishing the same activity twice calls
        // finish only once.
        if (activity != null && activityStack.contains(activity)) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    public void finishAll() {
        // From the top down, since finishActivity removes each from the stack.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i) != null) {
                finishActivity(activityStack.get(i));
            }
        }
        activityStack.clear();
    }

    public void finishAllSafely() {
        // If an exception is thrown part way through, it stops the loop and skips the clear, and
        // is then dropped.
        try {
            finishAll();
        } catch (Exception ignored) {
        }
    }
}
