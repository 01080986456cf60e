/*
 * Runs a settings screen for a floating assistant window and the switches that depend on it: smart
 * reminders, voice broadcast, location use, voice wake, reply voice, character and gesture rows.
 * onCreate inflates the preference XML, looks up every row and attaches this activity as listener;
 * onResume refreshes each row from stored values and external checks, then registers a broadcast
 * receiver and a content observer that onPause removes. Switch and click events are dispatched by
 * key to the do* handlers, which store values with CommUtils.putString and report events to
 * DataCollectionManager. Showing or hiding the float window is deferred through a shared static
 * Handler. A privacy dialog may be shown at creation and finishes the activity when it is
 * declined.
 */
package com.huawei.eassistant.account.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.SwitchPreference;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huawei.eassistant.EAssistantApp;
import com.huawei.eassistant.R;
import com.huawei.eassistant.account.Constant;
import com.huawei.eassistant.account.utils.AnswerVoiceHelper;
import com.huawei.eassistant.account.utils.CommUtils;
import com.huawei.eassistant.common.HwLog;
import com.huawei.eassistant.comunication.ComunicationManager;
import com.huawei.eassistant.data.DataCollectionManager;
import com.huawei.eassistant.floattask.CharacterLoadService;
import com.huawei.eassistant.floattask.FloatUtil;
import com.huawei.eassistant.floattask.gesture.GestureManager;

/**
 * Serves as both the change listener for the four switches and the click listener for the voice
 * wake, answer voice and character rows.
 */
public class CloudAccountActivity extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    private static final String TAG = "CloudAccountActivity";

    public static final int PAGE_COUNT = 4;

    /**
     * Static final, so it is chosen once when the class is initialized: the button character if
     * EAssistantApp.isFloatButtonOn() is true, otherwise HUABAO.
     */
    public static final int DEFAULT_CHARACTER = EAssistantApp.isFloatButtonOn() ? Constant.CHARACTER.BUTTON
            : Constant.CHARACTER.HUABAO;
    /**
     * Index into R.array.sound_names that getButtonLocation falls back to when no valid choice is
     * stored and the array is not empty.
     */
    public static final int DEFAULT_ANSWER_VOICE_INDEX = 2;

    /**
     * Icons indexed directly by mCharacterIndex in onResume and updateCharacterUi, so any index
     * read from FloatUtil or picked in the dialog must lie in 0 to 2, or setIcon's lookup throws.
     */
    private static final int[] SMART_E_CHARACTER = {
        R.drawable.image_xiaoxiao,
        R.drawable.image_huabao,
        R.drawable.image_button
    };

    /**
     * Delay in milliseconds before the float window is shown or hidden after the switch changes.
     */
    private static final int ASSISTANT_FLY_SWITCH_DELAYED = 200;
    private static final int ASSISTANT_FLY_SWITCH_DELAYED_MSG = 0;

    /**
     * Static, so all instances of this activity share one queue; Handler() binds to the Looper of
     * the thread that first initializes this class.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ASSISTANT_FLY_SWITCH_DELAYED_MSG:
                    // Drops any further queued toggle with the same code, so only the message
                    // being handled acts.
                    removeMessages(ASSISTANT_FLY_SWITCH_DELAYED_MSG);
                    
                    // The Boolean boxed by doFlyPreferenceChange; true shows the window, false
                    // hides it.
                    boolean isOpen = (Boolean) msg.obj;
                    HwLog.i(TAG, "mHandler msg.what = ", msg.what, ", isOpen = ", isOpen);
                    if (isOpen) {
                        ComunicationManager.getInstance().showFloatView();
                    }
                    else {
                        ComunicationManager.getInstance().hideFloatView();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Master switch for the float window; its checked state gates the location, smart remind and
     * voice broadcast rows.
     */
    private SwitchPreference mE_assistant_fly = null;

    // E小助小秘书功能总开关
    private SwitchPreference mSmart_remind = null;
    // 语音播报
    private SwitchPreference mVoice_broadcast = null;

    // 获取位置总开关
    private SwitchPreference mUse_my_location = null;

    // 语音唤醒
    private SwitchPreference mVoice_wake = null;

    // 回复语音选择
    private Preference mAnswerVoicePreference = null;

    // change character
    private Preference mChangeCharacterPreference = null;
    
    /**
     * Holds the voice wake, smart remind and voice broadcast rows that onResume may remove.
     */
    private PreferenceGroup mOtherCategoryGroup = null;

	/**
	 * Holds the gesture rows; updateCharacterUi and initGestureView remove or re-add the outer
	 * slide row here.
	 */
	private PreferenceGroup mGestureCategoryGroup = null;

    // 声音选择
    private AlertDialog mAnswerVoiceDialog = null;

    /**
     * Built once on first use and reused on later opens; set to null in onDestroy.
     */
    private AlertDialog mChangeCharacterDialog = null;
    
    /**
     * Each gesture row gets its GestureManager type in initGestureView on every resume.
     */
    private GesturePreference mClickPreference = null;
    private GesturePreference mDoubleClickPreference = null;
    private GesturePreference mDownSlidePreference = null;
    private GesturePreference mUpSlidePreference = null;
    private GesturePreference mInnerSlidePreference = null;
    private GesturePreference mOuterSlidePreference = null;
    private GesturePreference mLongPressPreference = null;
    
    /**
     * Loads sounds in onCreate, previews them when a list item in the voice dialog is tapped, and
     * is destroyed in onDestroy.
     */
    private AnswerVoiceHelper mAnswerVoiceHelper = null;

    /**
     * Display names of the reply voices; the stored "eassistant_play_start" value is an index into
     * this array.
     */
    String[] mSoundVoiceNames;

    /**
     * Created on the first character dialog open with the index at that moment; notfiySelect
     * updates its selection before each later show.
     */
    private CharacterAdapter mCharacterAdapter;
    
    /**
     * Set only by the confirm button of the smart remind prompt; the dismiss listener reads it to
     * decide whether to revert the switches, then clears it.
     */
    boolean mWheterToIntellgentflag = false;

    // 用户选择的answervoice类型
    private int mUserSelectVoiceType = 0;

    /**
     * Non-null exactly while registered; registLocationSettingObserver and
     * unRegistLocationSettingObserver keep that pairing.
     */
    private ContentObserver mLocationSettingObserver = null;

    /**
     * Current character index, reloaded from FloatUtil on each resume and changed by the character
     * dialog.
     */
    private int mCharacterIndex = DEFAULT_CHARACTER;
    
    /**
     * Cleared while initLocationPreference sets the location switch from storage, so
     * dolocationPreferenceChange ignores changes arriving in that window.
     */
    private boolean mIsLocationChangedListenerEnabled = true;
    
    /**
     * Privacy dialog from showPrivacyDialog; dismissPrivacyDialog sets it to null once it has
     * closed it.
     */
    private Dialog mPrivacyDlg;
    private Dialog mLocationDialog;
    
    /**
     * One filter reused for every registerReceiver call in onResume.
     */
    private IntentFilter mFilter = new IntentFilter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        HwLog.i(TAG, "enter CloudAccountActivity onCreate");
        super.onCreate(savedInstanceState);

        // Must come before every findPreference call; all row fields below come from this XML.
        addPreferencesFromResource(R.xml.e_activity_switch_settings_pref);

        // Shown before the rows are looked up; the dialog is asynchronous, so setup continues and
        // declining it later finishes the activity.
        if (checkPrivacy()) {
            showPrivacyDialog();
        }
        // The casts assume the XML types; findPreference returns null for a missing key, and
        // setOnPreferenceListener dereferences every one of these fields.
        mE_assistant_fly = (SwitchPreference) findPreference("e_assistant_fly_key");
        mChangeCharacterPreference = findPreference("e_assistant_change_character");
        mOtherCategoryGroup = (PreferenceGroup) findPreference("other_category_key");
        mGestureCategoryGroup = (PreferenceGroup) findPreference("gesture_category_key");
        mVoice_wake = (SwitchPreference) findPreference("voice_wake_key");
        mSmart_remind = (SwitchPreference) findPreference("smart_remind_key");
        mVoice_broadcast = (SwitchPreference) findPreference("voice_broadcast_key");
        mUse_my_location = (SwitchPreference) findPreference("use_my_location_key");
        mAnswerVoicePreference = findPreference("e_assistant_answer_voice");
        mClickPreference = (GesturePreference) findPreference("gesture_click");
        mDoubleClickPreference = (GesturePreference) findPreference("gesture_double_click");
        mDownSlidePreference = (GesturePreference) findPreference("gesture_down_slide");
        mUpSlidePreference = (GesturePreference) findPreference("gesture_up_slide");
        mInnerSlidePreference = (GesturePreference) findPreference("gesture_in_slide");
        mOuterSlidePreference = (GesturePreference) findPreference("gesture_out_slide");
        mLongPressPreference = (GesturePreference) findPreference("gesture_long_press");
        mSoundVoiceNames = getResources().getStringArray(R.array.sound_names);

        // Must follow the lookups above; gesture rows get no listener here.
        setOnPreferenceListener();
        mAnswerVoiceHelper = new AnswerVoiceHelper(getApplicationContext());
        // Loads the sounds up front so the voice dialog can preview one as soon as an item is
        // tapped.
        mAnswerVoiceHelper.loadSounds();
    }

    @Override
    protected void onStart() {
        super.onStart();
        HwLog.i(TAG, "onStart");
        
        // show the float window again if its switch is on and the privacy prompt stays enabled
        if (ComunicationManager.getInstance().getFloatViewFlag(false)
                && FloatUtil.isShowPrivacyAgain()) {
            ComunicationManager.getInstance().showFloatView();
        }
        
        // the float service is not running although the switch is on: turn the switch off
        if (!ComunicationManager.getInstance().isServiceRunning()
                && ComunicationManager.getInstance().getFloatViewFlag(false)
                && !FloatUtil.isShowPrivacyAgain()) {
            // Also clears the agreed flag, so checkPrivacy reports true and the privacy dialog
            // appears on the next creation while the service is stopped.
            mE_assistant_fly.setChecked(false);
            FloatUtil.setPrivacyAgreed(false);
        }
    }

    @Override
    protected void onResume() {
        HwLog.i(TAG, "enter CloudAccountActivity onResume");
        
        // Closes a still-open privacy dialog once the check no longer applies, for example when
        // the service is running or agreement is already stored.
        if (!checkPrivacy() || FloatUtil.hasPrivacyAgreed()) {
            dismissPrivacyDialog(); // 适当时机关闭隐私弹窗
        }
        
	    // Registered with a permission, so only senders holding it can deliver state changes;
	    // onPause unregisters, keeping one registration per resume.
	    mFilter.addAction("com.huawei.eassistant.FloatTasks.state_change");
	    registerReceiver(mFloatButtonReceiver, mFilter, "com.huawei.eassitant.permission.startReciver", null);

        // Read before the icon lookup and initGestureView below, which both depend on it.
        mCharacterIndex = FloatUtil.getFloatCharacterIndex();

        // The switch mirrors ComunicationManager each time, overriding whatever state the row had
        // before.
        mE_assistant_fly.setChecked(ComunicationManager.getInstance().getFloatViewFlag(false));
        
        // 判断语音唤醒设置是否存在
        if (!CommUtils.hasActionInSpecialActivity(this,
                "com.huawei.vassistant.action.SOUND_TRIGGER_SETTINGS",
                "com.huawei.vassistant")) {
            // When no activity in that package handles the voice wake settings action the row is
            // removed; it stays removed for this activity instance.
            mOtherCategoryGroup.removePreference(mVoice_wake);
        }
        else {
            // Mirror languages get the left-pointing arrow widget, all others the right-pointing
            // one.
            if (CommUtils.isMirrorLanguage(null)) {
                mVoice_wake.setWidgetLayoutResource(R.layout.preference_widget_arrow_left);
            }
            else {
                mVoice_wake.setWidgetLayoutResource(R.layout.preference_widget_arrow_right);
            }
        }
        // Smart remind and voice broadcast are kept only when CommUtils.hasHwIntelligent and
        // isApplicationEnabled both hold; otherwise both rows are removed and their fields set to
        // null, which updateSmartRemindPreference and doSmartRemindPreferenceChange check for.
        if (CommUtils.hasHwIntelligent(this)
                && CommUtils.isApplicationEnabled(this)) {
            updateSmartRemindPreference(mE_assistant_fly.isChecked());
        }
        else {
            if (mSmart_remind != null) {
                mOtherCategoryGroup.removePreference(mSmart_remind);
                mSmart_remind = null;
            }
            if (mVoice_broadcast != null) {
                mOtherCategoryGroup.removePreference(mVoice_broadcast);
                mVoice_broadcast = null;
            }
        }


        // Refreshes the location switch now, then the observer keeps it in step with the content
        // URI while the screen is visible.
        initLocationPreference();

        registLocationSettingObserver();

        // getButtonLocation clamps the stored index, so the lookup into mSoundVoiceNames stays in
        // range when the array is non-empty.
        mAnswerVoicePreference.setSummary(mSoundVoiceNames[getButtonLocation()]);
        mChangeCharacterPreference.setIcon(SMART_E_CHARACTER[mCharacterIndex]);

        if (CommUtils.isMirrorLanguage(null)) {
            mAnswerVoicePreference
                    .setWidgetLayoutResource(R.layout.preference_widget_arrow_left);
            mChangeCharacterPreference
                    .setWidgetLayoutResource(R.layout.preference_widget_arrow_left);
        }
        else {
            mAnswerVoicePreference
                    .setWidgetLayoutResource(R.layout.preference_widget_arrow_right);
            mChangeCharacterPreference
                    .setWidgetLayoutResource(R.layout.preference_widget_arrow_right);
        }
        // Runs on every resume, so rows reflect a character changed elsewhere while paused.
        initGestureView();
        
        // The superclass call comes last, after every row has been refreshed.
        super.onResume();
    }

    /**
     * Assigns each gesture row its gesture type; the outer slide row is only removed here, and
     * updateCharacterUi is what puts it back.
     */
    private void initGestureView() {
        mClickPreference.setGestureType(GestureManager.GESTURE_CLICK);
        mDoubleClickPreference.setGestureType(GestureManager.GESTURE_DOUBLE_CLICK);
        mDownSlidePreference.setGestureType(GestureManager.GESTURE_DOWN_SLIDE);
        mUpSlidePreference.setGestureType(GestureManager.GESTURE_UP_SLIDE);
        mInnerSlidePreference.setGestureType(GestureManager.GESTURE_INNER_SLIDE);
        mOuterSlidePreference.setGestureType(GestureManager.GESTURE_OUTER_SLIDE);
        mLongPressPreference.setGestureType(GestureManager.GESTURE_LONG_PRESS);
        // The button character has no outer slide gesture.
        if (mCharacterIndex == Constant.CHARACTER.BUTTON) {
            mGestureCategoryGroup.removePreference(mOuterSlidePreference);
        }
    }

	@Override
	protected void onPause() {
		// Undoes the registrations made in onResume so the receiver and observer never outlive the
		// visible state.
		unregisterReceiver(mFloatButtonReceiver);
        unRegistLocationSettingObserver();
		super.onPause();
	}

    private void registLocationSettingObserver() {
        // The null check prevents a second registration if onResume runs again without onPause.
        if (null == mLocationSettingObserver) {
            // Handler() is created in onResume on the main thread, so onChange runs there and may
            // touch preference rows.
            mLocationSettingObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    initLocationPreference();
                }
            };
            
            // notifyForDescendants is true, so changes to URIs under this path also trigger a
            // refresh.
            getContentResolver().registerContentObserver(
                    Uri.parse("content://com.huawei.ziri/service"), true,
                    mLocationSettingObserver);
        }
    }

    private void unRegistLocationSettingObserver() {
        if (null != mLocationSettingObserver) {
            getContentResolver().unregisterContentObserver(
                    mLocationSettingObserver);
            // Setting it to null lets the next onResume register a fresh observer.
            mLocationSettingObserver = null;
        }
    }

    @Override
    protected void onDestroy() {
        HwLog.i(TAG, "enter CloudAccountActivity onDestroy");
        
        // Dismissed and set to null because doAnswerVoicePreferenceClick builds a new one on every
        // open.
        if (mAnswerVoiceDialog != null) {
            mAnswerVoiceDialog.dismiss();
            mAnswerVoiceDialog = null;
        }
        
        // Dismissed only when showing, but always set to null, since
        // doChangeCharacterPreferenceClick builds it lazily.
        if (mChangeCharacterDialog != null && mChangeCharacterDialog.isShowing()) {
            mChangeCharacterDialog.dismiss();
        }
        mChangeCharacterDialog = null;
        
        // Releases the sounds loaded in onCreate.
        if (mAnswerVoiceHelper != null) {
            mAnswerVoiceHelper.destroy();
        }
        
        if(null != mLocationDialog){
            mLocationDialog.dismiss();
            
        }
        // Closes the privacy dialog only if it is still showing.
        dismissPrivacyDialog();
        
        super.onDestroy();
    }
    

    /**
     * 设置各开关的监听
     */
    private void setOnPreferenceListener() {
        // Change listeners go on the four switches and click listeners on the three navigation
        // rows; onResume may later remove smart remind and voice broadcast, but their listeners
        // stay attached.
        HwLog.i(TAG, "set listener");
        mE_assistant_fly.setOnPreferenceChangeListener(this);
        mSmart_remind.setOnPreferenceChangeListener(this);
        mVoice_broadcast.setOnPreferenceChangeListener(this);
        mUse_my_location.setOnPreferenceChangeListener(this);
        mVoice_wake.setOnPreferenceClickListener(this);
        mAnswerVoicePreference.setOnPreferenceClickListener(this);
        mChangeCharacterPreference.setOnPreferenceClickListener(this);
    }

    /**
     * Enables smart remind and voice broadcast only when the float switch is on; when it is off
     * both are disabled but their checked states are kept. With the switch on and smart reminders
     * open in the system, an unchecked smart remind row leaves voice broadcast disabled; with
     * smart reminders closed, both rows are forced off.
     */
    private void updateSmartRemindPreference(final boolean isAssistantFlyChecked) {
    	HwLog.i(TAG, "updateSmartRemindPreference | isAssistantFlyChecked = ", isAssistantFlyChecked);
        // Null when onResume removed the row because the intelligent app is missing or disabled.
        if (mSmart_remind == null) {
        	HwLog.w(TAG, "mSmart_remind is null .");
        	return;
        }
        mSmart_remind.setEnabled(isAssistantFlyChecked);
        mVoice_broadcast.setEnabled(isAssistantFlyChecked);
        if (isAssistantFlyChecked) {
            if (!CommUtils.hasSmartRemindOpen(this)) { // 关闭
                mSmart_remind.setChecked(false);
                mVoice_broadcast.setEnabled(false);
                mVoice_broadcast.setChecked(false);
            }
            if (!mSmart_remind.isChecked()) {
                mVoice_broadcast.setEnabled(false);
            }
        }
    }

    /**
     * 初始化位置开关状态
     * 
     */
    private void initLocationPreference() {
    	// Called from onResume and from the location observer; with the float switch off it only
    	// disables the row and keeps its checked state, and with it on it leaves enabling to
    	// doFlyPreferenceChange.
    	HwLog.i(TAG, "initLocationPreference");
		if (!mE_assistant_fly.isChecked()) {
			mUse_my_location.setEnabled(false);
		} else {
			mIsLocationChangedListenerEnabled = false;
			String locationValue = CommUtils.getString(this,
					"eassistant_location");
			// Only the stored string "1" checks the switch; any other value, including null,
			// unchecks it.
			if ("1".equals(locationValue)) {
				mUse_my_location.setChecked(true);
			} else {
				mUse_my_location.setChecked(false);
			}
			mIsLocationChangedListenerEnabled = true;
		}
	}

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Dispatches by key; keys not listed here are ignored.
        String key = preference.getKey();
        HwLog.i(TAG, "click Preference Key = ", key);
        if ("voice_wake_key".equals(key)) {
            doVoiceWakePreferenceClick();
        }
        else if ("e_assistant_answer_voice".equals(key)) {
            HwLog.i(TAG, "onPreferenceClick ANSWER_VOICE_KEY");
            doAnswerVoicePreferenceClick();
        }
        else if ("e_assistant_change_character".equals(key)) {
            HwLog.i(TAG, "onPreferenceClick CHANGE_CHARACTER_KEY");
            doChangeCharacterPreferenceClick();
        }
        // Returning false leaves the click to the default preference handling.
        return false;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();
        // The cast assumes a Boolean, which holds because only the four SwitchPreference rows use
        // this listener.
        boolean value = (Boolean) newValue;
        HwLog.i(TAG, "click Preference Key = ", key, ", value = ", value);
        if ("e_assistant_fly_key".equals(key)) {
            doFlyPreferenceChange(value);
        }
        else if ("smart_remind_key".equals(key)) {
            doSmartRemindPreferenceChange(value);
        }
        else if ("voice_broadcast_key".equals(key)) {
            domVoiceBroadcastPreferenceChange(value);
        }
        else if ("use_my_location_key".equals(key)) {
            dolocationPreferenceChange(value);
        }

        // Returning true accepts every change, so the framework stores and applies the new switch
        // value.
        return true;
    }
    

    /**
     * 浮窗按钮的开关
     * 
     */
    @SuppressWarnings("static-access")
    private void doFlyPreferenceChange(boolean isOpen) {
    	// Reports the event, updates the dependent rows, then schedules the window change through
    	// the shared Handler.
    	HwLog.i(TAG, "mE_assistant_fly, value is ", isOpen);
        DataCollectionManager.report(DataCollectionManager.EVENT_FLOAT,
                isOpen);
        // 保存开关状态
        mE_assistant_fly.setChecked(isOpen);
        // Location is usable only while the float window is on.
        mUse_my_location.setEnabled(isOpen);
        // 控制小秘书部分
        updateSmartRemindPreference(isOpen);
        // 延时显示或隐藏浮窗
        mHandler.removeMessages(ASSISTANT_FLY_SWITCH_DELAYED_MSG);
        Message msg = Message.obtain();
        msg.what = ASSISTANT_FLY_SWITCH_DELAYED_MSG;
        msg.obj = isOpen;
        
        mHandler.sendMessageDelayed(msg, ASSISTANT_FLY_SWITCH_DELAYED);
    }

    /**
     * 位置总开关
     * 
     */
    private void dolocationPreferenceChange(boolean value) {
        // Ignored while initLocationPreference is setting the switch from storage.
        if (mIsLocationChangedListenerEnabled) {
            HwLog.i(TAG, "mUse_my_location, value is ", value);
            DataCollectionManager.report(
                    14, value);
            // Turning the switch on goes through the consent flow in showLocationDialog; turning
            // it off stores "0" at once.
            if (value) {
                showLocationDialog();
            }
            else {
                CommUtils.putString(this,
                        "eassistant_location",
                        "0");
            }
            HwLog.i(TAG, "mUse_my_location, end");
        }
    }

    /**
     * 请求打开位置开关
     * 
     */
    private void showLocationDialog() {
        // A stored "sharelocation" value of "1" marks earlier consent, so the dialog is skipped
        // and location is requested directly.
        String keyShareLocation = CommUtils.getString(this,
                "sharelocation");
        if ("1".equals(keyShareLocation)) {
            CommUtils.putString(this,
                    "eassistant_location",
                    "1");
            requestStartLoc();
        }
        else {
            // getIdentifier returns 0 when the named style does not exist, and the Holo dialog
            // theme is used instead.
            int themeID = getResources().getIdentifier(
                    "androidhwext:style/Theme.Emui.Dialog.NoActionBar", null, null);

            if (themeID == 0) {
                themeID = android.R.style.Theme_Holo_Light_Dialog_NoActionBar;
            }

            mLocationDialog = new Dialog(CloudAccountActivity.this, themeID);

            mLocationDialog.setContentView(R.layout.ea_location_agreement);
            // Outside taps do not close it; the back key still cancels it, which reaches the
            // OnCancelListener below.
            mLocationDialog.setCanceledOnTouchOutside(false);

            TextView tvPrivacyBody = (TextView) mLocationDialog
                    .findViewById(R.id.tv_location_body);
            tvPrivacyBody.setText(getResources().getString(
                    R.string.location_privacy_message));

            Button btnAgree = (Button) mLocationDialog
                    .findViewById(R.id.btn_location_agreement);
            // Agreeing stores both flags, so later switch-ons take the direct path at the top of
            // this method.
            btnAgree.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 不再提示打开eassistant使用位置的flag
                    CommUtils.putString(CloudAccountActivity.this,
                            "eassistant_location",
                            "1");
                    CommUtils.putString(CloudAccountActivity.this,
                            "sharelocation",
                            "1");

                    requestStartLoc();
                    mLocationDialog.dismiss();
                }
            });

            Button btnCancel = (Button) mLocationDialog
                    .findViewById(R.id.btn_location_cancel);
            // Declining stores "0" and unchecks the switch, undoing the change the framework
            // accepted.
            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CommUtils.putString(CloudAccountActivity.this,
                            "eassistant_location",
                            "0");
                    mUse_my_location.setChecked(false);
                    mLocationDialog.dismiss();
                }
            });

            // Back-key cancel behaves like the cancel button; button dismissals do not call this
            // listener.
            mLocationDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    CommUtils.putString(CloudAccountActivity.this,
                            "eassistant_location",
                            "0");
                    mUse_my_location.setChecked(false);
                }
            });
            mLocationDialog.show();
        }
    }

    private void requestStartLoc() {
        // Sent with a receiver permission, so only receivers holding it get the location request.
        sendBroadcast(new Intent("com.huawei.eassistant.action.request.location"),
                "com.huawei.eassitant.permission.startReciver");
    }

    /**
     * 小秘书提醒栏总开关
     * 
     */
    private void doSmartRemindPreferenceChange(boolean isChecked) {
    	// Sets voice broadcast from the new value, then, if smart reminders are not open in the
    	// system, asks the user to open them.
    	HwLog.i(TAG, "mSmart_remind, value is ", isChecked);
        if (mSmart_remind == null) {
        	HwLog.w(TAG, "mSmart_remind is null .");
        	return;
        }
        DataCollectionManager.report(
                DataCollectionManager.EVENT_SMART_SCENE,
                isChecked);
        // Unchecking smart remind also unchecks and disables voice broadcast; checking only
        // enables it.
        if (!isChecked) {
            mVoice_broadcast.setChecked(false);
            mVoice_broadcast.setEnabled(false);
        }
        else {
            mVoice_broadcast.setEnabled(true);
        }
        // The prompt appears for both switch directions whenever the system feature is closed.
        if (!CommUtils.hasSmartRemindOpen(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(CloudAccountActivity.this)
                    .setTitle(R.string.intelligent_dialog_prompt)
                    .setMessage(R.string.open_intelligent_message)
                    .setNegativeButton(R.string.button_cancel, null)
                    .setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 更改标记，跳转至智能首页
                            mWheterToIntellgentflag = true;
                            CommUtils.startIntellgentHomeActivity(CloudAccountActivity.this);
                        }
                    }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // 如果未跳转至智能首页，则关闭小秘书和语音播报
                            if(!mWheterToIntellgentflag) {
                                mSmart_remind.setChecked(false);
                                mVoice_broadcast.setChecked(false);
                                mVoice_broadcast.setEnabled(false);
                            }
                            // 重置标记，避免影响下次判断
                            mWheterToIntellgentflag = false;
                        }
                        
                    });
            
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * 语音播报开关
     * 
     */
    private void domVoiceBroadcastPreferenceChange(boolean value) {
    	// Only logs; the switch value itself is stored by the framework because onPreferenceChange
    	// returns true.
    	HwLog.i(TAG, "mVoice_broadcast, value is ", value);
    }

    /**
     * 语音唤醒
     * 
     */
    private void doVoiceWakePreferenceClick() {
    	HwLog.i(TAG, "mVoice_wake is onPreferenceClicked");
        // Targets the voice wake settings action in a fixed package; NEW_TASK starts it in its own
        // task.
        Intent intent = new Intent(
                "com.huawei.vassistant.action.SOUND_TRIGGER_SETTINGS");
        intent.setPackage("com.huawei.vassistant");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        	HwLog.e(TAG, e.toString());
        }
    }

    /**
     * 回复语音选择
     * 
     */
    private void doAnswerVoicePreferenceClick() {
    	HwLog.i(TAG, "doAnswerVoicePreferenceClick");
        // Returns early so a second tap cannot stack another dialog.
        if (null != mAnswerVoiceDialog && mAnswerVoiceDialog.isShowing()) {
        	HwLog.i(TAG, "mAnswerVoiceDialog is showing");
            return;
        }
        // Starts the dialog from the stored choice instead of the last unconfirmed one.
        mUserSelectVoiceType = getButtonLocation();
        // One listener serves the list and both buttons: list taps give which of 0 or more and
        // play a preview, BUTTON_POSITIVE stores the choice, and the negative button falls through
        // with nothing saved. Tapping item 1 then OK sets the summary to mSoundVoiceNames[1] and
        // stores "1".
        DialogInterface.OnClickListener mOnClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which下标从0开始, 所以正常情况下大于等于0
                if (which >= 0) {
                    mAnswerVoiceHelper.playSound(which);
                    mUserSelectVoiceType = which;
                }
                else if (which == DialogInterface.BUTTON_POSITIVE) {
                    // 本次选择生效
                    mAnswerVoicePreference.setSummary(getSumaryByLocation(mUserSelectVoiceType));
                    CommUtils.putString(CloudAccountActivity.this,
                            "eassistant_play_start",
                            String.valueOf(mUserSelectVoiceType));
                }
            }
        };

        // Built anew on every open so the checked item matches mUserSelectVoiceType.
        mAnswerVoiceDialog = new AlertDialog.Builder(this)
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setTitle(R.string.select_voice)
                .setSingleChoiceItems(R.array.sound_names,
                        mUserSelectVoiceType, mOnClickListener)
                .setPositiveButton(R.string.confirm, mOnClickListener)
                .setNegativeButton(R.string.cancel, mOnClickListener).create();
        mAnswerVoiceDialog.show();
    }

    /**
     * The button character hides the outer slide row; every other character shows it.
     */
    private void updateCharacterUi() {
        mChangeCharacterPreference.setIcon(SMART_E_CHARACTER[mCharacterIndex]);
        if(mCharacterIndex == Constant.CHARACTER.BUTTON){
            mGestureCategoryGroup.removePreference(mOuterSlidePreference);
        }else{
            // Put back for the other characters after choosing away from the button character.
            mGestureCategoryGroup.addPreference(mOuterSlidePreference);
        }
    }

    /**
     * 通过此服务来适配角色的改变
     */
    private void notifyCharacter() {
        // Passes the new index to CharacterLoadService under "current_index".
        Intent mIntent = new Intent(this, CharacterLoadService.class);
        Bundle mBundle = new Bundle();
        mBundle.putInt("current_index", mCharacterIndex);
        mIntent.putExtras(mBundle);
        startService(mIntent);
    }

    /**
     * 形象设置
     * 
     */
    private void doChangeCharacterPreferenceClick() {
        HwLog.i(TAG, "doChangeCharacterPreferenceClick");
        // The adapter and dialog are built once; the checked item given at build time is the index
        // then, so later opens rely on notfiySelect below.
        if (mCharacterAdapter == null) {
            mCharacterAdapter = new CharacterAdapter(this, mCharacterIndex);
        }

        if (mChangeCharacterDialog == null) {
            HwLog.i(TAG, "mChangeCharacterDialog is null");
            
            mChangeCharacterDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.select_character)
                    .setSingleChoiceItems(mCharacterAdapter, mCharacterIndex,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                	HwLog.i(TAG, "mChangeCharacterDialog.setSingleChoiceItems which : " + which);
                                    // Picking the current character only closes the dialog;
                                    // nothing is reported or sent.
                                    if (mCharacterIndex != which) {
                                        DataCollectionManager
                                                .report(
                                                        DataCollectionManager.EVENT_CHARACTER,
                                                        which);

                                        // The index is updated before notifyCharacter and
                                        // updateCharacterUi because both read the field.
                                        mCharacterIndex = which;
                                        notifyCharacter();
                                        updateCharacterUi();
                                    }

                                    mChangeCharacterDialog.dismiss();
                                }
                            }).setNegativeButton(R.string.cancel, null).create();
        }
        
        // Refreshes the adapter's selection to the current index before each show.
        mCharacterAdapter.notfiySelect(mCharacterIndex);
        
        mChangeCharacterDialog.show();
    }

    private String getSumaryByLocation(int whichButton) {
        // Out-of-range values fall back to 0: with three names, 5 yields mSoundVoiceNames[0].
        if (whichButton < 0 || whichButton >= mSoundVoiceNames.length) {
            whichButton = 0;
        }

        return mSoundVoiceNames[whichButton];
    }

    /**
     * 获取声音已经选择的按钮的位置
     * 
     * @return
     */
    private int getButtonLocation() {

        // default to DEFAULT_ANSWER_VOICE_INDEX, or to 0 if there are no sounds
        int defaultSelect = ((mSoundVoiceNames.length > 0)
            ? DEFAULT_ANSWER_VOICE_INDEX  : 0);
        // Starts at the default and is replaced only by a parsed, in-range stored value.
        int whichButtonSelect = defaultSelect;
        try {
            // A missing or non-numeric stored value throws NumberFormatException and keeps the
            // default; with four names, a stored "7" is out of range and gives 2.
            whichButtonSelect = Integer.valueOf(CommUtils.getString(this,
                    "eassistant_play_start"));
            if (whichButtonSelect < 0 || whichButtonSelect >= mSoundVoiceNames.length) {

                whichButtonSelect = defaultSelect;

            }
        } catch (NumberFormatException e) {
            // keep the default selection
        }

        return whichButtonSelect;
        
    }

    private boolean checkPrivacy() {
        // Needs the prompt only while the service is stopped, and then only if agreement is
        // missing or the show-again flag is off; a stopped service with both flags true yields
        // false.
        boolean retCheckPrivacy = !ComunicationManager.getInstance()
                .isServiceRunning();
        if (retCheckPrivacy) {
            boolean showPrivacy = FloatUtil.isShowPrivacyAgain();
            boolean isPrivacyAgreed = FloatUtil.hasPrivacyAgreed();
            HwLog.i(TAG, "showPrivacy:", showPrivacy, ", isPrivacyAgreed:",
                    isPrivacyAgreed);
            retCheckPrivacy = retCheckPrivacy && (!isPrivacyAgreed || !showPrivacy);
        }

        return retCheckPrivacy;
    }
    
    // 弹隐私框对应函数
    private void showPrivacyDialog() {
        // Clears agreement first so only the agree button can set it again.
        FloatUtil.setPrivacyAgreed(false);
        int themeID = getResources().getIdentifier(
                "androidhwext:style/Theme.Emui.Dialog.NoActionBar", null, null);

        if (themeID == 0) {
            themeID = android.R.style.Theme_Holo_Light_Dialog_NoActionBar;
        }

        mPrivacyDlg = new Dialog(CloudAccountActivity.this, themeID);

        mPrivacyDlg.setContentView(R.layout.ea_privacy_agreement);
        mPrivacyDlg.setCanceledOnTouchOutside(false);

        TextView tvPrivacyBody = (TextView) mPrivacyDlg
                .findViewById(R.id.tv_privacy_body);
        tvPrivacyBody.setText(getResources().getString(R.string.privacy_body_new));
        tvPrivacyBody.setMovementMethod(new ScrollingMovementMethod());

        String hwPrivacy = getResources().getString(R.string.hw_privacy);
        String tmpInfo = getResources().getString(R.string.privacy_body_new);
        // Formats the body with the policy name, then finds its span; a template "%s text" with
        // name "X" gives start 0, end 1, and that range becomes clickable.
        String involvedInfo = "" + String.format(tmpInfo, hwPrivacy);

        int start = involvedInfo.lastIndexOf(hwPrivacy);
        int end = start + hwPrivacy.length();

        FloatUtil.setClickableSpanForTextView(tvPrivacyBody, involvedInfo, start, end);

        // Checked by default; its state is stored as the show-again flag only when the user
        // agrees.
        CheckBox disturb = (CheckBox) mPrivacyDlg.findViewById(R.id.ckb_not_disturb);
        disturb.setChecked(true);

        Button btnAgree = (Button) mPrivacyDlg
                .findViewById(R.id.btn_privacy_agreement);

        btnAgree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FloatUtil.setPrivacyAgreed(true);
                FloatUtil.setShowPrivacyAgain(disturb.isChecked());
                mPrivacyDlg.dismiss();
            }
        });

        Button btnCancel = (Button) mPrivacyDlg.findViewById(R.id.btn_privacy_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FloatUtil.setPrivacyAgreed(false);
                mPrivacyDlg.dismiss();
                // Declining finishes the activity, so the settings cannot be used without
                // agreement.
                CloudAccountActivity.this.finish();
            }
        });

        // Back-key cancel is treated like the cancel button.
        mPrivacyDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                FloatUtil.setPrivacyAgreed(false);
                CloudAccountActivity.this.finish();
            }
        });
        mPrivacyDlg.show();
    }
    
    private void dismissPrivacyDialog(){
        // Only a showing dialog is dismissed and released; otherwise the field is left unchanged.
        if (mPrivacyDlg != null && mPrivacyDlg.isShowing())
        {
            mPrivacyDlg.dismiss();
            mPrivacyDlg = null;
        }
    }
    
    private BroadcastReceiver mFloatButtonReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignores null intents; other actions are only logged.
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			HwLog.i(TAG, "onReceive : action = ", action);
			if ("com.huawei.eassistant.FloatTasks.state_change".equals(action)) {
				// A missing extra reads as false and unchecks the switch.
				boolean isAllowedToLaunch = intent.getBooleanExtra(
						"float_task_state", false);
				mE_assistant_fly.setChecked(isAllowedToLaunch);
			}
		}
	};
}
