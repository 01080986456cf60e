/*
 * Wraps one UI command for transfer as a Parcelable: a command code, a list selection index, an
 * SMS body, an optional Contact and an optional AlarmsBean. One constructor fills the
 * contact-related fields and leaves the alarm null; the other sets only the code and the alarm.
 * The parcel always holds both nested blocks, so after a round trip a missing contact or alarm
 * comes back as a default-filled object, not null.
 */
package com.huawei.ziri.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.ziri.business.module.alarmclock.AlarmsBean;

public class ParamsFromUi implements Parcelable {
    
    /**
     * Command codes are grouped by value: 1 to 32 form one run, 101 to 104 the incoming-call set,
     * 201 to 204 the new-session set and 301 dictation. Every value is distinct, so a receiver can
     * switch on it.
     */
    public static final int COMMAND_TYPE_STOP_TTS = 1;
    
    public static final int COMMAND_TYPE_CHOOSE_SELECT_ITEM = 2;

    public static final int COMMAND_START_BUTTON_PRESS = 3;
    
    public static final int COMMAND_TYPE_SEND_MESSAGE = 4;
    
    public static final int COMMAND_CANCEL_SEND_MESSAGE = 5;

    public static final int COMMAND_INTERRUPT_RENEW_CONTINUE = 6;

    public static final int COMMAND_INTERRUPT_RENEW_CANCEL = 7;
    
    public static final int COMMAND_TYPE_EDIT = 8;
    
    public static final int COMMAND_TYPE_CANCEL = 9;

    public static final int COMMAND_TYPE_REPLY = 10;

    public static final int COMMAND_TYPE_CALL = 11;
    
    public static final int COMMAND_TYPE_READ_AGAIN = 12;

    public static final int COMMAND_TYPE_READ = 13;
    
    public static final int COMMAND_TYPE_START_TTS = 14;
    
    public static final int COMMAND_TYPE_START_BLUETOOTH = 15;

    public static final int COMMAND_TYPE_CHOOSE_SELECTION_ITEM = 16;

    public static final int COMMAND_TYPE_STOP_BLUETOOTH = 17;

    public static final int COMMAND_TYPE_SELECT_APP = 18;

    public static final int COMMAND_TYPE_MUSIC = 19;

    public static final int COMMAND_TYPE_RESTAURANT = 20;

    public static final int COMMAND_TYPE_TRANSLATION = 21;

    public static final int COMMAND_TYPE_DEVICE_CONTROL = 22;

    public static final int COMMAND_TYPE_SHARE_LOCATION = 23;

    public static final int COMMAND_TYPE_COOK = 24;

    public static final int COMMAND_TYPE_CANCEL_CALL = 25;

    public static final int COMMAND_TYPE_ALARM_CLOCK = 26;

    public static final int COMMAND_TYPE_ALARM_CLOCK_DELETE = 27;

    public static final int COMMAND_TYPE_ALARM_CLOCK_CHANGE = 28;

    public static final int COMMAND_TYPE_TRAVEL_TRAIN = 29;

    public static final int COMMAND_TYPE_TRAVEL_COACH = 30;

    public static final int COMMAND_TYPE_OS_CANCEL = 31;

    public static final int COMMAND_TYPE_OS_CONFIRM = 32;

    public static final int COMMAND_TYPE_NEW_SESSION_CALL = 201;

    public static final int COMMAND_TYPE_NEW_SESSION_SMS = 202;

    public static final int COMMAND_TYPE_NEW_SESSION_QUICK_CALL = 203;

    public static final int COMMAND_TYPE_NEW_SESSION_ONE_SHOT = 204;

    public static final int COMMAND_TYPE_NEW_DICTATION = 301;

    public static final int COMMAND_TYPE_INCOMING_CALL_FIRST_START = 101;

    public static final int COMMAND_TYPE_INCOMING_CALL_BROADCAST = 102;

    public static final int COMMAND_TYPE_INCOMING_CALL_END = 103;

    public static final int COMMAND_TYPE_INCOMING_CALL_ANSWERED = 104;

    /**命令类型*/
    private int mCmdType;
    
    /**匹配的列表项*/
    private int mSelectItemIndex;

    private Contact mContact;

    private String mSmsBody;

    private AlarmsBean mAlarm;


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 构造函数
     *
     * @param parcel Parcel
     */
    public ParamsFromUi(Parcel parcel) {
        // Reads in writeToParcel's order: two ints and the SMS body, then the contact block and
        // the alarm block through each class's CREATOR.
        this.mCmdType = parcel.readInt();
        this.mSelectItemIndex = parcel.readInt();
        this.mSmsBody = parcel.readString();
        // Always yields a Contact. A null contact was written as new Contact(), which reads back
        // with null strings, index 0 and sub id -1, so testing for null cannot tell that no
        // contact was sent.
        this.mContact = Contact.CREATOR.createFromParcel(parcel);
        // Likewise, a null alarm comes back with id -1, hour, minute, days and enabled all 0, and
        // a null message, which are the values of new AlarmsBean().
        this.mAlarm = AlarmsBean.CREATOR.createFromParcel(parcel);
    }

    /**
     * 构造函数
     * 
     * @param cmdType int cmdType
     * @param itemSelectNum int itemSelectNum
     */
    public ParamsFromUi(int cmdType, int itemSelectNum, Contact contact, String smsbody) {
        // The alarm stays null here; writeToParcel writes an empty block in its place.
        this.mCmdType = cmdType;
        this.mSelectItemIndex = itemSelectNum;
        this.mSmsBody = smsbody;
        this.mContact = contact;
    }

    /**
     * 构造函数
     *
     */
    public ParamsFromUi(int cmdType, AlarmsBean alarmsBean) {
        // Only the code and alarm are set: the index stays 0, and the contact and SMS body stay
        // null until the setters fill them.
        this.mCmdType = cmdType;
        this.mAlarm = alarmsBean;
    }


    /**
     * 获取命令类型
     * 
     * @return mCmdType
     */
    public int getCmdType() {
        return this.mCmdType;
    }
    
    /**
     * 设置命令类型
     * 
     * @param cmdType int cmdType
     */
    public void setCmdType(int cmdType) {
        this.mCmdType = cmdType;
    }
    
    /**
     * 获得列表索引项
     * 
     * @return Integer
     */
    public int getmSelectItemIndex() {
        return this.mSelectItemIndex;
    }

    /**
     * 设置列表索引项
     * 
     * @param intent int intent
     */
    public void setSelectItemIndex(int intent) {
        this.mSelectItemIndex = intent;
    }

    public Contact getContact() {
        return this.mContact;
    }

    public void setContact(Contact mContact) {
        this.mContact = mContact;
    }

    public String getSmsBody() {
        return this.mSmsBody;
    }

    public void setSmsBody(String mSmsBody) {
        this.mSmsBody = mSmsBody;
    }

    public AlarmsBean getmAlarm() {
        return this.mAlarm;
    }

    public void setmAlarm(AlarmsBean mAlarm) {
        this.mAlarm = mAlarm;
    }

    /**
     * A null contact or alarm is written as an empty block, since the Parcel constructor always
     * reads both. The order of the written fields must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.mCmdType);
        parcel.writeInt(this.mSelectItemIndex);
        // A null SMS body is written as a null string and reads back as null, unlike the nested
        // objects.
        parcel.writeString(this.mSmsBody);
        if (this.mContact != null) {
            this.mContact.writeToParcel(parcel, 0);
        } else {
            new Contact().writeToParcel(parcel, 0);
        }
        if (this.mAlarm != null) {
            this.mAlarm.writeToParcel(parcel, 0);
        } else {
            new AlarmsBean().writeToParcel(parcel, 0);
        }
    }

    /**
     * Rebuilds through the Parcel constructor, so the nested blocks pass through Contact.CREATOR
     * and AlarmsBean.CREATOR in that order.
     */
    public static final Creator<ParamsFromUi> CREATOR = new Creator<ParamsFromUi>() {
        @Override
        public ParamsFromUi createFromParcel(Parcel in) {
            return new ParamsFromUi(in);
        }

        @Override
        public ParamsFromUi[] newArray(int size) {
            return new ParamsFromUi[size];
        }
    };
}
