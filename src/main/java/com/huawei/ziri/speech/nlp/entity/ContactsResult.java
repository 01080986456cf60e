package com.huawei.ziri.speech.nlp.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * NLP result for a contact search. Its parcel type tag and getType() are both 7; the parcel then holds
 * raw text, tip, success (0 for true) and provider.
 */
public class ContactsResult extends NlpResult {
    @Override
    public int getType() {
        return TYPE_CONTACT;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(TYPE_CONTACT);
        dest.writeString(getRawText());
        dest.writeString(getTip());
        dest.writeInt(isSuccessful() ? 0 : 1);
        dest.writeInt(getProvider());
    }

    /**
     * Expects the tag to be consumed already by NlpResult.CREATOR.
     */
    public static final Parcelable.Creator<ContactsResult> CREATOR = new Parcelable.Creator<ContactsResult>() {
        @Override
        public ContactsResult createFromParcel(Parcel source) {
            if (source == null) {
                return null;
            }
            ContactsResult result = new ContactsResult();
            result.setRawText(source.readString());
            result.setTip(source.readString());
            result.setSuccessful(source.readInt() == 0);
            result.setProvider(source.readInt());
            return result;
        }

        @Override
        public ContactsResult[] newArray(int size) {
            return new ContactsResult[size];
        }
    };
}
