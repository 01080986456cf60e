/*
 * Carries out the system action chosen for a gesture: doFunc maps the function type to one private
 * action, such as injecting Back or Home key events, opening the notification panel, putting the
 * screen to sleep or hiding and restoring the floating view. Actions that need a second step later
 * go through a Handler on the creating thread's looper. Removing a task sends Home first and
 * removes the task 150 ms later. Showing recents preloads them and toggles them 40 ms later. The
 * status bar service binder is looked up once and cached for reuse.
 */
package com.huawei.eassistant.floattask.gesture;

import android.app.ActivityManager;
import android.app.StatusBarManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.ServiceManager;
import android.os.SystemClock;
import android.os.UserHandle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.android.internal.statusbar.IStatusBarService;
import com.huawei.eassistant.EAssistantApp;
import com.huawei.eassistant.common.HwLog;
import com.huawei.eassistant.comunication.ComunicationManager;
import com.huawei.eassistant.floattask.FloatAnimationManager;
import com.huawei.eassistant.floattask.FloatUtil;
import com.huawei.eassistant.floattask.FloatViewManager;
import com.huawei.eassistant.floattask.ReflectManager;

import java.util.List;

/**
 * 对于手势捕捉后调用的功能实现<br>
 * 
 */
public class GestureFunc implements IGestureFunc
{
    private static final String TAG = GestureFunc.class.getSimpleName();

    /**
     * 强制退出最近任务界面
     */
    private static final int MSG_CLEAN_RECENT = 1000;
    private static final int MSG_TOGGLE_RECENTS_APPS = 1001;
    /**
     * Milliseconds between sending Home and removing the task in actionRemoveTask.
     */
    private static final int DELAY_MSG_CLEAN_RECENT = 150;
    /**
     * Milliseconds between preloading and toggling the recents screen in actionRecent.
     */
    private static final int DELAY_MSG_TOGGLERECENTAPPS = 40;

    /**
     * Status bar service binder, filled lazily by getStatusBarService.
     */
    private IStatusBarService mBarService;

    /**
     * 获取StatusBarService服务对象
     * 
     * @return
     */
    private IStatusBarService getStatusBarService()
    {
        // The binder is looked up only on first use; if that lookup yields null, the next call
        // tries again.
        if (mBarService == null)
        {
            mBarService = IStatusBarService.Stub.asInterface(ServiceManager.getService("statusbar"));
        }
        return mBarService;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void doFunc(int animationType, int funcType)
    {
        // The animation type is not used here; only the function type selects an action.
        doGestureAction(funcType);
    }

    /**
     * Do the gesture action.
     * 
     * @param funcType
     */
    private void doGestureAction(int funcType)
    {
        HwLog.i(TAG, "doGestureAction | funcType = ", funcType);
        // Each case calls exactly one action; FUNC_NONE and unknown types fall to default and do
        // nothing beyond the log line.
        switch (funcType)
        {
            case GestureManager.FUNC_BACK:
                actionBack();

                break;
            case GestureManager.FUNC_BACK_HOME:
                actionBackHome();

                break;
            case GestureManager.FUNC_START_VOICE:
                actionStartVoice();

                break;
            case GestureManager.FUNC_DRAG:
                actionDrag();
                break;

            case GestureManager.FUNC_REMOVE_TASK:
                actionRemoveTask();

                break;
            case GestureManager.FUNC_RECENT:
                actionRecent();
                break;
            case GestureManager.FUNC_SWITCH_RECENT:
                actionSwitchRecent();
                break;
            case GestureManager.FUNC_EXPAND_STATUS_BAR:
                actionExpandStatusBar();
                break;
            case GestureManager.FUNC_CLEAN_MEMORY:
                actionClearMemory();

                break;
            case GestureManager.FUNC_LOCK_SCREEN:
                actionLockScreen();
                break;
            case GestureManager.FUNC_ONE_HAND:
                actionOneHand();
                break;
            case GestureManager.FUNC_INDENTATION_SLEEP:
                actionIndentationAndSleep();
                break;
            default:
        }
    }

    private void actionBack()
    {
        ReflectManager.sendEventKey(KeyEvent.KEYCODE_BACK);
    }

    private void actionBackHome()
    {
        ReflectManager.sendEventKey(KeyEvent.KEYCODE_HOME);
    }

    private void actionStartVoice()
    {
        // While the floating view is in its memory-clearing state, the voice gesture broadcasts a
        // clear-memory request instead of starting recognition.
        if (FloatViewManager.getInstance().isClearMemory())
        {
            HwLog.i(TAG, "clearLastOperate isCleanMemory");
            FloatUtil.sendBroadCastToClearMemory();
        }
        else
        {
            ComunicationManager.getInstance().startRecoginze();
        }
    }

    private void actionDrag()
    {
        FloatViewManager.getInstance().setIsNeedMove(true);
    }

    private void actionRemoveTask()
    {
        if (FloatUtil.isInvalidClick())
        {
            return;
        }
        // getRunningTasks(1) returns at most one entry, the task currently in front.
        ActivityManager.RunningTaskInfo taskInfo =
            FloatViewManager.getInstance().getActivityManager().getRunningTasks(1).get(0);
        ComponentName taskTopcmpName = taskInfo.topActivity;
        ComponentName taskBasecmpName = taskInfo.baseActivity;
        int taskId = taskInfo.id;
        String topPckName = taskTopcmpName.getPackageName();
        // basePckName stays null when the task has no base activity.
        String basePckName = null;
        if (taskBasecmpName != null)
        {
            basePckName = taskBasecmpName.getPackageName();
        }

        List<String> homes = FloatUtil.getHomes();
        HwLog.i(TAG, "taskId = ", taskId, ", topPckName = ", topPckName, ", basePckName = ", basePckName);
        // Nothing is removed when either the top or the base package is a home screen package.
        if (!homes.contains(topPckName) && !homes.contains(basePckName))
        {
            // When this app's own activity is on top of the task, the base package is the one
            // stopped instead.
            if (topPckName.contains("com.huawei.eassistant"))
            {
                topPckName = basePckName;
            }
            // Home is sent first and removal is deferred; the message carries the task id in arg1
            // and the package name in obj for the handler.
            ReflectManager.sendEventKey(KeyEvent.KEYCODE_HOME);
            Message msg = Message.obtain();
            msg.what = MSG_CLEAN_RECENT;
            msg.arg1 = taskId;
            msg.obj = topPckName;
            mHandler.sendMessageDelayed(msg, DELAY_MSG_CLEAN_RECENT);
        }
    }

    private void actionRecent()
    {
        // Preloads now and toggles after DELAY_MSG_TOGGLERECENTAPPS ms through the handler.
        preloadRecentApps();
        mHandler.sendEmptyMessageDelayed(MSG_TOGGLE_RECENTS_APPS, DELAY_MSG_TOGGLERECENTAPPS);
    }

    /**
     * Runs the deferred steps of actionRemoveTask and actionRecent on the looper of the thread
     * that created this object.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_CLEAN_RECENT:
                    // Drops any removal still queued, so a burst of remove gestures removes only
                    // one task.
                    removeMessages(MSG_CLEAN_RECENT);
                    int taskId = msg.arg1;
                    String pckName = (String)msg.obj;

                    HwLog.i(TAG, "removeTask taskId = ", taskId, ", forceStopPackage pckName = ", pckName);
                    // The task is removed by its id first, then its package is stopped either
                    // directly or by a broadcast.
                    ReflectManager.invokeRemoveTask(FloatViewManager.getInstance().getActivityManager(), taskId, 1);

                    // One listed package is force-stopped directly; every other package is sent as
                    // a broadcast with its name and sender, to the current user, received only by
                    // holders of the given permission.
                    if (TextUtils.equals("com.tencent.mobileqq", pckName))
                    {
                        FloatViewManager.getInstance().getActivityManager().forceStopPackage(pckName);
                    }
                    else
                    {
                        Intent intent = new Intent("huawei.intent.action.hsm_remove_pkg");
                        intent.putExtra("pkg_name", pckName);
                        intent.putExtra("sender_pkg", "com.huawei.eassistant");
                        getAppContext().sendBroadcastAsUser(intent, UserHandle.CURRENT,
                            "com.android.permission.system_manager_interface");
                    }

                    break;
                case MSG_TOGGLE_RECENTS_APPS:
                    // Drops queued duplicates so a burst of recent gestures toggles the recents
                    // screen once.
                    removeMessages(MSG_TOGGLE_RECENTS_APPS);
                    toggleRecentApps();
                    break;
                default:
                    break;
            }
        };
    };

    private void actionSwitchRecent()
    {
    }

    private void actionExpandStatusBar()
    {
        // Uses the status bar system service to open the notification panel.
        StatusBarManager mStatusBar =
            (StatusBarManager)EAssistantApp.getEAssistantContext().getSystemService("statusbar");
        mStatusBar.expandNotificationsPanel();
    }

    private void actionClearMemory()
    {
        FloatUtil.clearMemory();
    }

    private void actionLockScreen()
    {
        PowerManager powerManager =
            (PowerManager)EAssistantApp.getEAssistantContext().getSystemService(Context.POWER_SERVICE);
        try
        {
            // The current uptime is passed as the event time; any exception thrown is only
            // printed.
            powerManager.goToSleep(SystemClock.uptimeMillis());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 单手模式
     */
    private void actionOneHand()
    {

    }

    /**
     * 点击缩进和息屏
     */
    private void actionIndentationAndSleep()
    {
        // Does nothing while the floating view is in its abstraction state; otherwise a hidden
        // view plays the resume animation and a shown one is dismissed.
        if (!FloatViewManager.getInstance().isAbstraction())
        {
            if (FloatUtil.getFloatHideen())
            {
                FloatAnimationManager.getInstance().startAnimation(FloatAnimationManager.TYPE_RESUME_ANIMATION,
                    FloatViewManager.getInstance().getFloatView());
            }
            else
            {
                FloatAnimationManager.getInstance().dismiss();
            }
        }
    }

    private void preloadRecentApps()
    {
        try
        {
            IStatusBarService barService = getStatusBarService();
            // The method is invoked by name through reflection, so a service without it only logs
            // an error.
            barService.getClass().getMethod("preloadRecentApps").invoke(barService);
        }
        catch (Exception e)
        {
            HwLog.e(TAG, "preloadRecentApps error");
        }
    }

    private void toggleRecentApps()
    {
        try
        {
            IStatusBarService barService = getStatusBarService();
            // Same reflective call as preloadRecentApps; failures are logged as warnings and
            // otherwise ignored.
            barService.getClass().getMethod("toggleRecentApps").invoke(barService);
        }
        catch (Exception e)
        {
            HwLog.w(TAG, "toggleRecentApps is error");
        }
    }

    private Context getAppContext()
    {
        return EAssistantApp.getEAssistantContext();
    }
}
