package com.huawei.ziri.business.module.alarmclock;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel layout is id, hour, minute, daysOfWeek, enabled (ints) followed by the message string.
 * The Parcel constructor, CREATOR and writeToParcel must keep this same order.
 */
public class AlarmsBean implements Parcelable {

    /**
     * the alarm clock ID
     */
    private int mId;
    /**
     * the hour of day of the alarm
     */
    private int mHour;
    /**
     * the minute of hour
     */
    private int mMinute;
    /**
     * the daysOfWeek with integer value.
     */
    private int mDaysofweek;
    /**
     * is the alarm enabled?
     */
    private int mEnabled;

    /**
     * the alarm message
     */
    private String mMessage;

    /**
     * An id of -1 marks an alarm with no id yet. The time, days and enabled state are 0 and the
     * message is null.
     */
    public AlarmsBean() {
        this(-1, 0, 0, 0, 0, null);
    }

    /**
     * @param id
     *            id
     * @param hour
     *            hour
     * @param minute
     *            minute
     * @param daysOfWeek
     *            daysOfWeek
     * @param enabled
     *            enabled
     * @param message
     *            Alarm message
     */
    public AlarmsBean(int id, int hour, int minute, int daysOfWeek, int enabled, String message) {
        this.mId = id;
        this.mHour = hour;
        this.mMinute = minute;
        this.mDaysofweek = daysOfWeek;
        this.mEnabled = enabled;
        this.mMessage = message;
    }

    /**
     * @param in
     *            Parcel
     */
    public AlarmsBean(Parcel in) {
        this.mId = in.readInt();
        this.mHour = in.readInt();
        this.mMinute = in.readInt();
        this.mDaysofweek = in.readInt();
        this.mEnabled = in.readInt();
        this.mMessage = in.readString();
    }

    /**
     * @return int mId
     */
    public int getmId() {
        return mId;
    }

    /**
     * @param mId
     *            mId
     */
    public void setmId(int mId) {
        this.mId = mId;
    }

    /**
     * @return int mHour
     */
    public int getmHour() {
        return mHour;
    }

    /**
     * @param mHour
     *            mHour
     */
    public void setmHour(int mHour) {
        this.mHour = mHour;
    }

    /**
     * @return int mMinute
     */
    public int getmMinute() {
        return mMinute;
    }

    /**
     * @param mMinute
     *            mMinute
     */
    public void setmMinute(int mMinute) {
        this.mMinute = mMinute;
    }

    /**
     * @return int mDaysofweek
     */
    public int getmDaysofweek() {
        return mDaysofweek;
    }

    /**
     * @param mDaysofweek
     *            mDaysofweek
     */
    public void setmDaysofweek(int mDaysofweek) {
        this.mDaysofweek = mDaysofweek;
    }

    /**
     * @return int mEnabled
     */
    public int getmEnabled() {
        return mEnabled;
    }

    /**
     * @param mEnabled
     *            mEnabled
     */
    public void setmEnabled(int mEnabled) {
        this.mEnabled = mEnabled;
    }

    /**
     * get alarm message
     *
     * @return String mMessage
     */
    public String getmMessage() {
        return mMessage;
    }

    /**
     * set alarm message
     *
     * @param mMessage
     *            mMessage
     */
    public void setmMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeInt(mHour);
        dest.writeInt(mMinute);
        dest.writeInt(mDaysofweek);
        dest.writeInt(mEnabled);
        // The message may be null. writeString and readString carry null through.
        dest.writeString(mMessage);
    }

    /**
     * Returns null for a null Parcel. Otherwise it reads through the setters in the writeToParcel
     * order.
     */
    public static final Creator<AlarmsBean> CREATOR = new Creator<AlarmsBean>() {
        @Override
        public AlarmsBean createFromParcel(Parcel in) {
            if (in == null) {
                return null;
            }
            AlarmsBean bean = new AlarmsBean();
            bean.setmId(in.readInt());
            bean.setmHour(in.readInt());
            bean.setmMinute(in.readInt());
            bean.setmDaysofweek(in.readInt());
            bean.setmEnabled(in.readInt());
            bean.setmMessage(in.readString());
            return bean;
        }

        @Override
        public AlarmsBean[] newArray(int size) {
            return new AlarmsBean[size];
        }
    };
}
