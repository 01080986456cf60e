package com.huawei.eassistant.floattask;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.eassistant.R;
import com.huawei.eassistant.common.HwLog;
import com.huawei.eassistant.comunication.ComunicationManager;

/**
 * Smart scene message shown beside the float. A tap opens the message's card; it goes away by
 * itself after FloatViewManager.DELAY_DISMISS_MESSAGE_VIEW_HINT_TIME.
 */
public class MessageView extends FloatViewDecorate implements View.OnClickListener {
    private static final String TAG = "MessageView";

    private View mMessageView;
    private WindowManager.LayoutParams mMessageViewParams;
    private String mMessage;
    private int mMessageId = ComunicationManager.CARD_DEFAULT_ID;
    private boolean mShowMessageView = false;

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (FloatViewManager.DISMISS_MESSAGE_VIEW_HINT == msg.what) {
                cancel();
            }
        }
    };

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setMessageId(int messageId) {
        mMessageId = messageId;
    }

    /**
     * Placed on the side the float faces, beside it and level with its top.
     */
    private WindowManager.LayoutParams getMessageViewLayoutParams() {
        if (mMessageViewParams == null) {
            mMessageViewParams = createWindowManagerParams();
            mMessageViewParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mMessageViewParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        Resources rs = getAppContext().getResources();
        FloatViewManager manager = FloatViewManager.getInstance();
        if (FloatViewManager.LEFT == manager.getFloatViewDirection()) {
            mMessageViewParams.gravity = Gravity.LEFT | Gravity.TOP;
        } else {
            mMessageViewParams.gravity = Gravity.RIGHT | Gravity.TOP;
        }
        mMessageViewParams.x = manager.getFloatViewWidth()
                + (int) rs.getDimension(R.dimen.float_message_view_margin_start);
        mMessageViewParams.y = manager.getMoveWindowPositionY()
                + (int) rs.getDimension(R.dimen.float_message_view_margin_top);
        return mMessageViewParams;
    }

    @Override
    protected void add() {
        HwLog.i(TAG, "add");
        if (mMessageView == null) {
            mMessageView = LayoutInflater.from(getAppContext()).inflate(R.layout.float_liftbrand_message_view, null);
            mMessageView.setOnClickListener(this);
        }
        ((TextView) mMessageView.findViewById(R.id.message)).setText(mMessage);
        addView(mMessageView, getMessageViewLayoutParams());
        mShowMessageView = true;
        FloatAnimationManager.setMessageAnimatorEnd(false);
        mHandler.sendEmptyMessageDelayed(FloatViewManager.DISMISS_MESSAGE_VIEW_HINT,
                FloatViewManager.DELAY_DISMISS_MESSAGE_VIEW_HINT_TIME);
    }

    @Override
    public void cancel() {
        mHandler.removeMessages(FloatViewManager.DISMISS_MESSAGE_VIEW_HINT);
        if (mShowMessageView) {
            HwLog.i(TAG, "cancel");
            removeView(mMessageView);
            mShowMessageView = false;
        }
        FloatAnimationManager.setMessageAnimatorEnd(true);
    }

    @Override
    protected void remove() {
        cancel();
    }

    @Override
    protected void update() {
        if (mShowMessageView) {
            updateView(mMessageView, getMessageViewLayoutParams());
        }
    }

    @Override
    protected void setVisible(boolean visible) {
        if (mMessageView != null) {
            mMessageView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void moveView(int x, int y) {
        update();
    }

    @Override
    public void moveWindow(int x, int y) {
        update();
    }

    @Override
    public void onClick(View v) {
        ComunicationManager.getInstance().skipToIntelligentActivity(mMessageId);
        cancel();
    }
}
