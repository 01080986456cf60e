/*
 * Shows the floating view again after system broadcasts, but only when getFloatViewFlag(false)
 * returns true. On boot completion it shows the view at once. On the vendor power-mode action it
 * shows it 3 seconds later through a static Handler. Other actions are ignored.
 */
package com.huawei.eassistant.floattask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.huawei.eassistant.common.HwLog;
import com.huawei.eassistant.comunication.ComunicationManager;

public class FloatTasksReciver extends BroadcastReceiver
{
    private static final String TAG = "FloatTasksReciver";
    
    private final static int DELAYEDTIME = 3000;
    
    /**
     * Static, so the delayed show can still run after onReceive has returned.
     */
    private static Handler mHandler = new Handler();
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // 开机启动完成后，要启动的服务
        String action = intent.getAction();
        HwLog.i(TAG, "onReceive : action = ", action);
        if (Intent.ACTION_BOOT_COMPLETED.equals(action))
        {
            HwLog.i(TAG, "onReceive : FloatTasksService will be restart!");
            if (ComunicationManager.getInstance().getFloatViewFlag(false))
            {
                ComunicationManager.getInstance().showFloatView();
            }
        }
        else if ("huawei.intent.action.HWSYSTEMMANAGER_SHUTDOWN_LIMIT_POWERMODE".equals(action))
        {
            if (ComunicationManager.getInstance().getFloatViewFlag(false))
            {
                // Example: the broadcast arrives at t=0 and the view is shown at t=3000 ms.
                mHandler.postDelayed(new Runnable()
                {
                    public void run()
                    {
                        HwLog.i(TAG, "postDelayed 3s to show float view .");
                        ComunicationManager.getInstance().showFloatView();
                    };
                }, DELAYEDTIME);
            }
        }
    }
}
