/*
 * Shows a dialog-styled screen that holds either a privacy consent page or a gesture help page,
 * and onCreate picks which one to show. Agreeing on the privacy page stores the answer through
 * FloatUtil, then either switches to the help page or closes, based on a counter of help-page
 * openings. Each time the help page is set up, it asks ComunicationManager to show the float view
 * and raises that counter. A receiver registered in onCreate and unregistered in onDestroy closes
 * the activity when a float-task state broadcast does not report the float task as on.
 */
package com.huawei.eassistant.account.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.eassistant.R;
import com.huawei.eassistant.common.HwLog;
import com.huawei.eassistant.comunication.ComunicationManager;
import com.huawei.eassistant.floattask.FloatUtil;
import com.huawei.eassistant.floattask.gesture.GestureManager;

/**
 * help dialog activity.
 */
public class HelpDialogActivity extends Activity implements android.view.View.OnClickListener {
    private static final String TAG = "HelpDialogActivity";

    /**
     * After agreement, the help page is shown only while the stored count is below this limit. For
     * example, a count of 2 shows the page and raises the count to 3, and the next agreement at 3
     * finishes the activity instead.
     */
    private static final int MAX_HELP_PAGE_SHOW_COUNT = 3;

    private RelativeLayout mHelpPage;

    private RelativeLayout mPrivacyPage;

    private CheckBox mDisturbCheckBox;

    /**
     * Set only on the agreement path that skips the help page. onDestroy reads it, so the float
     * view is shown after the activity closes.
     */
    private boolean mIsNeedShowFloat = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HwLog.i(TAG, "onCreate");

        // getIdentifier returns 0 when the device lacks this theme, and then the default theme
        // stays. The theme is set before setContentView so the layout is inflated with it.
        int themeID = getResources().getIdentifier("androidhwext:style/Theme.Emui.Dialog.NoActionBar",
                null, null);
        if (themeID != 0) {
            setTheme(themeID);
        }

        setContentView(R.layout.ea_activity_help_pager);
        // click other area do not finish current dialog
        setFinishOnTouchOutside(false);

        mHelpPage = (RelativeLayout) findViewById(R.id.help_page);
        mPrivacyPage = (RelativeLayout) findViewById(R.id.privacy_page);

        // Exactly one of the two pages is visible at a time.
        if (isShowPrivacy()) {
            mHelpPage.setVisibility(View.GONE);
            mPrivacyPage.setVisibility(View.VISIBLE);
            initPrivacyPage();
        } else {
            mPrivacyPage.setVisibility(View.GONE);
            mHelpPage.setVisibility(View.VISIBLE);
            initHelpPage();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.huawei.eassistant.FloatTasks.state_change");
        // Only senders holding this permission reach the receiver, and onDestroy unregisters it.
        registerReceiver(mFloatButtonReceiver, filter,
                "com.huawei.eassitant.permission.startReciver", null);
    }

    private void initPrivacyPage() {
        TextView privacy_body = (TextView) findViewById(R.id.tv_privacy_body);
        String privacyInfo = getResources().getString(R.string.privacy_body_new);
        privacy_body.setText(privacyInfo);
        privacy_body.setMovementMethod(new ScrollingMovementMethod());

        // set the HwPrivacy span to the TextView
        String hwPrivacy = getResources().getString(R.string.hw_privacy);
        String tmpInfo = getResources().getString(R.string.privacy_body_new);
        // The hw_privacy text is put into the body's format argument, and lastIndexOf marks its
        // last occurrence as the start and end of the clickable span.
        String involvedInfo = "" + String.format(tmpInfo, hwPrivacy);

        int start = involvedInfo.lastIndexOf(hwPrivacy);
        int end = start + hwPrivacy.length();
        FloatUtil.setClickableSpanForTextView(privacy_body, involvedInfo, start, end);

        mDisturbCheckBox = (CheckBox) findViewById(R.id.ckb_not_disturb);
        // Starts checked, and on agreement its state is saved through setShowPrivacyAgain.
        mDisturbCheckBox.setChecked(true);

        Button btnAgree = (Button) findViewById(R.id.btn_privacy_agreement);
        btnAgree.setOnClickListener(this);
        Button btnCancel = (Button) findViewById(R.id.btn_privacy_cancel);
        btnCancel.setOnClickListener(this);
    }

    private void initHelpPage() {
        HelpItemView gestureClick = (HelpItemView) findViewById(R.id.gesture_click);
        gestureClick.setGravity(Gravity.START);
        gestureClick.setData(GestureManager.GESTURE_CLICK);

        HelpItemView gestureDoubleClick = (HelpItemView) findViewById(R.id.gesture_double_click);
        gestureDoubleClick.setGravity(Gravity.CENTER);
        gestureDoubleClick.setData(GestureManager.GESTURE_DOUBLE_CLICK);

        HelpItemView gestureLongpress = (HelpItemView) findViewById(R.id.gesture_long_press);
        gestureLongpress.setGravity(Gravity.END);
        gestureLongpress.setData(GestureManager.GESTURE_LONG_PRESS);

        HelpItemView gestureSlideUp = (HelpItemView) findViewById(R.id.gesture_up_slide);
        gestureSlideUp.setGravity(Gravity.START);
        gestureSlideUp.setData(GestureManager.GESTURE_UP_SLIDE);

        HelpItemView gestureSlideDown = (HelpItemView) findViewById(R.id.gesture_down_slide);
        gestureSlideDown.setGravity(Gravity.CENTER);
        gestureSlideDown.setData(GestureManager.GESTURE_DOWN_SLIDE);

        HelpItemView gestureSlideInner = (HelpItemView) findViewById(R.id.gesture_inner_slide);
        gestureSlideInner.setGravity(Gravity.END);
        gestureSlideInner.setData(GestureManager.GESTURE_INNER_SLIDE);

        Button sureButton = (Button) findViewById(R.id.sure);
        Button userContentButton = (Button) findViewById(R.id.user_defined);
        sureButton.setOnClickListener(this);
        userContentButton.setOnClickListener(this);

        // Every setup of the help page shows the float view once and adds one to the counter
        // compared against MAX_HELP_PAGE_SHOW_COUNT.
        showFloatView();
    }

    private void showFloatView() {
        ComunicationManager.getInstance().showFloatView();

        int times = FloatUtil.getSwitchOpenedTimes();
        FloatUtil.setSwitchOpenedTimes(times + 1);
    }

    private void gotoSettings() {
        // The settings screen opens with SINGLE_TOP, so an instance already at the top of the
        // stack is reused.
        finish();
        Intent intent = new Intent("com.huawei.essistant.openaccount");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_defined:
                gotoSettings();
                break;
            case R.id.sure:
                finish();
                break;
            case R.id.btn_privacy_cancel:
                // Saving false means that, the next time the service is not running, isShowPrivacy
                // returns true and the privacy page appears again.
                FloatUtil.setPrivacyAgreed(false);
                finish();
                break;
            case R.id.btn_privacy_agreement:
                FloatUtil.setPrivacyAgreed(true);
                FloatUtil.setShowPrivacyAgain(mDisturbCheckBox.isChecked());

                if (FloatUtil.getSwitchOpenedTimes() < MAX_HELP_PAGE_SHOW_COUNT) {
                    mPrivacyPage.setVisibility(View.GONE);
                    mHelpPage.setVisibility(View.VISIBLE);
                    initHelpPage();
                } else {
                    mIsNeedShowFloat = true;
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private boolean isShowPrivacy() {
        // the privacy page is never shown while the service is running
        if (ComunicationManager.getInstance().isServiceRunning()) {
            HwLog.i(TAG, "isShowPrivacy isServiceRunning");
            return false;
        } else {
            boolean showPrivacy = FloatUtil.isShowPrivacyAgain();
            boolean isPrivacyAgreed = FloatUtil.hasPrivacyAgreed();
            HwLog.i(TAG, "showPrivacy:", showPrivacy, ", isPrivacyAgreed:",
                    isPrivacyAgreed);

            // Returns false only when agreement is saved and the saved flag is true. For example,
            // agreed true with flag false still shows the privacy page.
            return !isPrivacyAgreed || !showPrivacy;
        }
    }

    @Override
    protected void onDestroy() {
        if (mIsNeedShowFloat) {
            HwLog.i(TAG, "onDestroy | need show floatview");
            // Cleared before use, so the float view is shown at most once per agreement.
            mIsNeedShowFloat = false;
            ComunicationManager.getInstance().showFloatView();
        }

        unregisterReceiver(mFloatButtonReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver mFloatButtonReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }

            String action = intent.getAction();
            HwLog.i(TAG, "onReceive : action = ", action);

            if ("com.huawei.eassistant.FloatTasks.state_change".equals(action)) {
                // A missing extra defaults to false, so a state broadcast without it also closes
                // the activity.
                if (!intent.getBooleanExtra("float_task_state", false)) {
                    finish();
                }
            }
        }
    };
}
