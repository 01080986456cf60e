package com.huawei.ziri.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One choice offered to the user in a ParamsToUi selection list. Parcel layout is the text alone.
 */
public class Selection implements Parcelable {
    private String mText;

    public Selection(String text) {
        mText = text;
    }

    public Selection(Parcel in) {
        mText = in.readString();
    }

    public String getText() {
        return mText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mText);
    }

    public static final Creator<Selection> CREATOR = new Creator<Selection>() {
        @Override
        public Selection createFromParcel(Parcel in) {
            return new Selection(in);
        }

        @Override
        public Selection[] newArray(int size) {
            return new Selection[size];
        }
    };
}
