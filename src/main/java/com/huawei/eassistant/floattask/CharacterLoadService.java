/*
 * Changes the floating character off the main thread, then broadcasts the change. onStartCommand
 * starts a worker thread that stores the index from the intent and loads images unless the index
 * is the water-drop one. The worker then posts a message to mHandler, which broadcasts
 * "CHARACTER_CHANGED" with the index under a permission and stops the service.
 */
package com.huawei.eassistant.floattask;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.huawei.eassistant.common.HwLog;

/**
 * CharacterLoadService 浮动小e变身逻辑的实现
 */
public class CharacterLoadService extends Service {

    private static final String TAG = "CharacterLoadService";

    private static final int UPDATE_FLOATVIEW_BACKGROUND = 1000;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the service, so
     * the broadcast and stopSelf() run there, after the worker thread's loading has finished.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_FLOATVIEW_BACKGROUND:
                    HwLog.i(TAG, "current index is ", msg.arg1);
                    // Removes any other update messages still queued, so they are not delivered
                    // after this broadcast and stopSelf().
                    mHandler.removeMessages(UPDATE_FLOATVIEW_BACKGROUND);
                    Intent intent = new Intent("com.huawei.eassistant.CHARACTER_CHANGED");
                    intent.putExtra("current_index", msg.arg1);
                    // Only receivers holding the named permission get the broadcast.
                    sendBroadcast(intent, "com.huawei.eassitant.permission.startReciver");
                    //收到通知后，服务可以直接退出了
                    stopSelf();

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        //修改大图
        new Thread(TAG) {
            @Override
            public void run() {
                // getInt returns 0 when "current_index" is absent.
                int index = intent.getExtras().getInt("current_index");
                FloatUtil.setFloatCharacterIndex(index);
                //索引为2的角色不需要加载图片
                if (FloatCharacter.WATER_DROP_INDEX !=  index) {
                    FloatCharacter.getInstance().loadImage();
                }
                //更新浮动小e图片
                Message message = Message.obtain();
                message.what = UPDATE_FLOATVIEW_BACKGROUND;
                message.arg1 = index;
                mHandler.sendMessage(message);
            }
        }.start();
        // 服务被系统杀掉后不会自动重启
        return Service.START_NOT_STICKY;
    }
}
