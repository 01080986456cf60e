/*
 * Carries a memo command as seven strings plus the shared NlpResult fields, and moves it between
 * processes as a Parcelable. writeToParcel puts the TYPE_MEMO tag first, then the memo strings,
 * then raw text, tip, success flag and provider. CREATOR reads that sequence back without the tag,
 * because NlpResult.CREATOR reads the tag to pick this class and only then delegates. The write
 * and read sequences must match field for field, or every later value lands in the wrong field.
 */
package com.huawei.ziri.speech.nlp.entity;

import android.os.Parcel;

public class MemoResult extends NlpResult
{
    private String mContent;

    private String mTime;

    private String mDate;

    private String mOperation;

    private String mKeyword;

    private String mDateOrig;

    private String mTimeOrig;
    
    public String getContent()
    {
        return mContent;
    }

    public void setContent(String mContent)
    {
        this.mContent = mContent;
    }

    public String getTime()
    {
        return mTime;
    }

    public void setTime(String mTime)
    {
        this.mTime = mTime;
    }

    public String getDate()
    {
        return mDate;
    }

    public void setDate(String mDate)
    {
        this.mDate = mDate;
    }

    public String getDateOrig()
    {
        return mDateOrig;
    }

    public void setDateOrig(String mDateOrig)
    {
        this.mDateOrig = mDateOrig;
    }

    public String getOperation()
    {
        return mOperation;
    }

    public void setOperation(String mOperation)
    {
        this.mOperation = mOperation;
    }

    public String getKeyword()
    {
        return mKeyword;
    }

    public void setKeyword(String mKeyword)
    {
        this.mKeyword = mKeyword;
    }

    public String getTimeOrig()
    {
        return mTimeOrig;
    }

    public void setTimeOrig(String mTimeOrig)
    {
        this.mTimeOrig = mTimeOrig;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Only NlpResult.CREATOR consumes this tag; MemoResult.CREATOR starts at mContent, so a
        // parcel written here can only be read with MemoResult.CREATOR once its first int has been
        // read.
        dest.writeInt(TYPE_MEMO);

        // Parcel order differs from declaration order: content, keyword, operation, time, date,
        // date original, time original. createFromParcel repeats exactly this sequence.
        dest.writeString(mContent);
        dest.writeString(mKeyword);
        dest.writeString(mOperation);
        dest.writeString(mTime);
        dest.writeString(mDate);
        dest.writeString(mDateOrig);
        dest.writeString(mTimeOrig);
        dest.writeString(this.getRawText());
        dest.writeString(this.getTip());
        // Success is written inverted as an int, 0 for true and 1 for false, and is read back with
        // readInt() == 0.
        if(this.isSuccessful()) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
        }
        dest.writeInt(this.getProvider());
    }

    public static final Creator<MemoResult> CREATOR = new Creator<MemoResult>()
    {

        @Override
        public MemoResult createFromParcel(Parcel source)
        {
            MemoResult result = null;

            // A null source returns null and reads nothing.
            if (source != null) {
                result = new MemoResult();
                result.setContent(source.readString());
                result.setKeyword(source.readString());
                result.setOperation(source.readString());
                result.setTime(source.readString());
                result.setDate(source.readString());
                result.setDateOrig(source.readString());
                result.setTimeOrig(source.readString());
                result.setRawText(source.readString());
                result.setTip(source.readString());
                result.setSuccessful(source.readInt() == 0);
                result.setProvider(source.readInt());

            }

            return result;
        }

        @Override
        public MemoResult[] newArray(int size)
        {
            return new MemoResult[size];
        }

    };
    
    @Override
    public int getType() {
        return TYPE_MEMO;
    }

    @Override
    public String toString() {
        // Shows only the memo fields; raw text, tip, success and provider are left out.
        return "MemoResult [mContent=" + mContent + ", mKeyword=" + mKeyword + ", mOperation=" + mOperation + ", mTime="
                + mTime + ", mDate=" + mDate + ", mDateOrig=" + mDateOrig + ", mTimeOrig=" + mTimeOrig + "]";
    }

}
