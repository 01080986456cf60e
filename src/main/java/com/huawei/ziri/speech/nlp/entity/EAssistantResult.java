/*
 * An NLP result that carries only an int command, which defaults to -1. It is built either from a
 * command, with empty raw text and success set, or from a parcel that holds just the command after
 * the type tag.
 */
package com.huawei.ziri.speech.nlp.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class EAssistantResult extends NlpResult {
    private int mCommond = -1;

    public EAssistantResult(int commond) {
        mCommond = commond;
        setRawText("");
        setSuccessful(true);
    }

    /**
     * Reads only the command, after the caller has consumed the type tag. With a null parcel the
     * command stays -1, and in either case the base fields keep their defaults.
     */
    public EAssistantResult(Parcel source) {
        if (null != source) {
            mCommond = source.readInt();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getType() {
        return TYPE_EASSISTANT_ACTION;
    }

    /**
     * Writes the type tag, then only the command, none of the base fields. Raw text, tip,
     * success and provider are not carried across a parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (null != dest) {
            dest.writeInt(TYPE_EASSISTANT_ACTION);
            dest.writeInt(mCommond);
        }
    }

    public int getCommond() {
        return mCommond;
    }

    public static final Parcelable.Creator<NlpResult> CREATOR = new Parcelable.Creator<NlpResult>() {
        @Override
        public EAssistantResult[] newArray(int size) {
            return new EAssistantResult[size];
        }

        @Override
        public EAssistantResult createFromParcel(Parcel source) {
            return null != source ? new EAssistantResult(source) : null;
        }
    };
}
