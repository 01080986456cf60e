/*
 * Carries the contact names for a dial request through a Parcel. writeToParcel writes a type tag,
 * then the inherited raw text, tip, success and provider values, then the list. CREATOR reads
 * everything except the tag back in the same order, so the tag must be consumed by whoever hands
 * it the parcel.
 */
package com.huawei.ziri.speech.nlp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 打电话的结果
 * 
 * 
 */
public class TelephoneResult extends NlpResult {
    public static final Parcelable.Creator<TelephoneResult> CREATOR = new Parcelable.Creator<TelephoneResult>() {
        @Override
        public TelephoneResult createFromParcel(Parcel source) {
            if (source == null) {
                return null;
            }

            TelephoneResult dr = new TelephoneResult();
            dr.setRawText(source.readString());
            dr.setTip(source.readString());
            dr.setSuccessful(source.readInt() == 0);
            dr.setProvider(source.readInt());
            // readList appends into the list the field initializer created. It resolves elements
            // with the class loader of this anonymous Creator class.
            source.readList(dr.mContact, getClass().getClassLoader());
            return dr;
        }

        @Override
        public TelephoneResult[] newArray(int size) {
            return new TelephoneResult[size];
        }
    };

    /** 被叫方 */
    private List<String> mContact = new ArrayList<String>();

    /**
     * Returns the live list, not a copy, so changes made through it are what writeToParcel sends.
     */
    public List<String> getContacts() {
        return mContact;
    }

    public void setContacts(List<String> contact) {
        this.mContact = contact;
    }

    @Override
    public int getType() {
        return TYPE_DIAL;
    }

    @Override
    public String toString() {
        return "Dial[status=" + isSuccessful() + ",name=" + mContact + ",tip=" + getTip() + ",rawtext=" + getRawText()
                + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(TYPE_DIAL);
        dest.writeString(getRawText());
        dest.writeString(getTip());
        dest.writeInt(isSuccessful() ? 0 : 1);
        dest.writeInt(getProvider());
        dest.writeList(mContact);
    }
}
