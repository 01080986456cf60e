/*
 * An NLP result that carries a list of names, a search URL, an operation string and an alarm-clock
 * command, on top of the base result fields. writeToParcel writes the TYPE_APP tag and then the
 * fields. CREATOR reads the same fields back in the same order, starting after the tag. Every
 * string field starts as an empty string rather than null.
 */
package com.huawei.ziri.speech.nlp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AppResult extends NlpResult {
    /**
     * 应用名字列表.
     **/
    private ArrayList<String> mNames = new ArrayList<String>();

    private String mSearchUrl = "";

    /**
     * Not written to the parcel, so a copy rebuilt through CREATOR has the empty default.
     */
    private String mOperation = "";

    private String mAlarmClockCMD = "";

    public void setNames(ArrayList<String> name) {
        mNames = name;
    }

    public ArrayList<String> getNames() {
        return mNames;
    }

    public void setSearchUrl(String searchUrl) {
        mSearchUrl = searchUrl;
    }

    public String getSearchUrl() {
        return mSearchUrl;
    }

    public void setOperation(String operation) {
        mOperation = operation;
    }

    public String getOperation() {
        return mOperation;
    }

    public String getmAlarmClockCMD() {
        return mAlarmClockCMD;
    }

    public void setmAlarmClockCMD(String alarmClockCMD) {
        this.mAlarmClockCMD = alarmClockCMD;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Success is written inverted as an int: true gives 0 and false gives 1. The reader turns 0
     * back into true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(TYPE_APP);
        dest.writeString(mSearchUrl);
        dest.writeString(getRawText());
        dest.writeString(getTip());
        if (isSuccessful()) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
        }
        dest.writeInt(getProvider());
        dest.writeStringList(mNames);
        dest.writeString(mAlarmClockCMD);

    }

    public static final Parcelable.Creator<AppResult> CREATOR = new Parcelable.Creator<AppResult>() {

        // Expects the caller to have already read the TYPE_APP tag, then reads the rest in write
        // order. A null names list written by writeStringList comes back as null from
        // createStringArrayList, not as an empty list.
        @Override
        public AppResult createFromParcel(Parcel source) {
            AppResult result = null;
            if (source != null) {
                result = new AppResult();
                result.mSearchUrl = source.readString();
                result.setRawText(source.readString());
                result.setTip(source.readString());
                result.setSuccessful(source.readInt() == 0);
                result.setProvider(source.readInt());
                result.mNames = source.createStringArrayList();
                result.setmAlarmClockCMD(source.readString());
            }
            return result;
        }

        @Override
        public AppResult[] newArray(int size) {
            return new AppResult[size];
        }
    };

    @Override
    public int getType() {
        return TYPE_APP;
    }

}
