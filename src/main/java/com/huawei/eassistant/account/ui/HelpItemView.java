package com.huawei.eassistant.account.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.eassistant.R;
import com.huawei.eassistant.floattask.FloatUtil;
import com.huawei.eassistant.floattask.gesture.GestureManager;

/**
 * help item view.
 */
public class HelpItemView extends FrameLayout {
    private int mGestureImgResId;

    private int mGestureDescribeResId;

    private LinearLayout mHelpItem;

    private ImageView mGestureImage;

    private TextView mGestureText;

    private TextView mGestureFuncText;

    private View mChildView;

    private String mGestureFuncSummary;

    /**
     * help item constructor function.
     * 
     * @param context
     *            param.
     */
    public HelpItemView(Context context) {
        this(context, null);
    }

    /**
     * help item constructor function.
     * 
     * @param context  param.
     * @param attrs param.
     */
    public HelpItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * help item constructor function.
     * 
     * @param context param.
     * @param attrs param.
     * @param defStyle param.
     */
    public HelpItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // With a null root the layout params in help_item are dropped, and the child gets default
        // FrameLayout params.
        mChildView = inflate(context, R.layout.help_item, null);
        addView(mChildView);

        initView();
    }

    private void initView() {
        // This search on the whole view works only because the child was already added.
        mHelpItem = (LinearLayout) findViewById(R.id.help_item);
        mGestureImage = (ImageView) mChildView.findViewById(R.id.gesture_img);
        mGestureText = (TextView) mChildView.findViewById(R.id.gesture_describe);
        mGestureFuncText = (TextView) mChildView.findViewById(R.id.gesture_func_describe);
    }

    /**
     * set gravity.
     *
     * @param gravity param.
     */
    public void setGravity(int gravity) {
        // Gravity applies to the inner LinearLayout, not to this FrameLayout. It must be called
        // after construction.
        mHelpItem.setGravity(gravity);
    }

    /**
     * set different data according to different gesture type.
     * 
     * @param gestureType
     *            param.
     */
    public void setData(int gestureType) {
        // These defaults match GESTURE_CLICK. There is no GESTURE_OUTER_SLIDE case here, so it
        // and any unknown type show the single-click image and text. The function text still uses
        // the given type.
        mGestureImgResId = R.drawable.help_gesture_click;
        mGestureDescribeResId = R.string.gesture_single_click;
        switch (gestureType) {
            // click gesture
            case GestureManager.GESTURE_CLICK:
                mGestureImgResId = R.drawable.help_gesture_click;
                mGestureDescribeResId = R.string.gesture_single_click;
                break;

            // double click gesture
            case GestureManager.GESTURE_DOUBLE_CLICK:
                mGestureImgResId = R.drawable.help_gesture_double_click;
                mGestureDescribeResId = R.string.gesture_double_click;
                break;

            // long press gesture
            case GestureManager.GESTURE_LONG_PRESS:
                mGestureImgResId = R.drawable.help_gesture_long_press;
                mGestureDescribeResId = R.string.gesture_press;
                break;

            // slide up gesture
            case GestureManager.GESTURE_UP_SLIDE:
                mGestureImgResId = R.drawable.help_gesture_up_slide;
                mGestureDescribeResId = R.string.gesture_up_slide;
                break;

            // slide down gesture
            case GestureManager.GESTURE_DOWN_SLIDE:
                mGestureImgResId = R.drawable.help_gesture_down_slide;
                mGestureDescribeResId = R.string.gesture_down_slide;
                break;

            // slide inner gesture
            case GestureManager.GESTURE_INNER_SLIDE:
                mGestureImgResId = R.drawable.help_gesture_in_slide;
                mGestureDescribeResId = R.string.gesture_inner_slide;
                break;

            default:
                break;
        }

        int funcType = FloatUtil.getFuncByGestureType(gestureType);
        mGestureFuncSummary = FloatUtil.getFuncSummeryByType(funcType);

        mGestureImage.setImageResource(mGestureImgResId);
        mGestureText.setText(mGestureDescribeResId);
        mGestureFuncText.setText(mGestureFuncSummary);
    }
}
