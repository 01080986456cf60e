/*
 * Holds an SMS request as message text and a list of contact strings, and parcels it with the
 * shared NlpResult fields. writeToParcel writes TYPE_SMS, content, contacts, raw text, tip,
 * success flag and provider. CREATOR reads the same order minus the tag, which NlpResult.CREATOR
 * reads before delegating here.
 */
package com.huawei.ziri.speech.nlp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MessageResult extends NlpResult{
 
    private String mContent;
    /**
     * Starts as an empty list, and getContacts returns this same object, so a caller that adds to
     * it changes the result. If it is set to null, writeStringList parcels a null list and
     * createStringArrayList restores null; an empty list comes back empty.
     */
    private ArrayList<String> mContacts = new ArrayList<String>();
    
    public String getContent()
    {
        return mContent;
    }

    public void setContent(String mContent)
    {
        this.mContent = mContent;
    }

    public ArrayList<String> getContacts()
    {
        return mContacts;
    }

    public void setContacts(ArrayList<String> mContacts)
    {
        this.mContacts = mContacts;
    }

    @Override
    public int getType()
    {
        return TYPE_SMS;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(TYPE_SMS);
        dest.writeString(mContent);
        dest.writeStringList(mContacts);
        dest.writeString(this.getRawText());
        dest.writeString(this.getTip());
        // 0 stands for success and 1 for failure, matching readInt() == 0 on the read side.
        if(this.isSuccessful()) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
        }
        dest.writeInt(this.getProvider());
    }

    public static final Parcelable.Creator<MessageResult> CREATOR = new Parcelable.Creator<MessageResult>()
    {

        @Override
        public MessageResult[] newArray(int size)
        {
            return new MessageResult[size];
        }

        @Override
        public MessageResult createFromParcel(Parcel source)
        {
            MessageResult result = null;

            if (source != null) {
                result = new MessageResult();
                result.mContent = source.readString();
                result.mContacts = source.createStringArrayList();
                result.setRawText(source.readString());
                result.setTip(source.readString());
                result.setSuccessful(source.readInt() == 0);
                result.setProvider(source.readInt());

            }

            return result;
        }

    };
    
    /**
     * Tagged "Sms" and leaves out the provider.
     */
    public String toString()
    {
        return "Sms" + "[" + "status=" + this.isSuccessful() + "," + "content=" + mContent + "," + "contacts="
                + mContacts + "," + "tip=" + this.getTip() + "," + "rawtext=" + this.getRawText() + "]";
    }
}
