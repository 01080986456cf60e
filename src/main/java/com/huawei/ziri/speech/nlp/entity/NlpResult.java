/*
 * Base type for natural-language results that are passed between processes as Parcelables. It
 * stores the fields every result shares (raw text, success flag, tip, provider) and defines the
 * integer type tags. A subclass returns its tag from getType() and writes it as the first int of
 * its parcel. CREATOR reads that tag, picks the matching subclass creator and lets it read the
 * rest, so a parcel that still begins with its tag should be read through NlpResult.CREATOR.
 */
package com.huawei.ziri.speech.nlp.entity;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class NlpResult implements Parcelable
{
    /**
     * mProvider starts at this value until setProvider or a creator overwrites it.
     */
    public static final int NLP_CONTENT_PROVIDER_IFLYTEK = 0;

    /**
     * These values are written into parcels and matched in CREATOR's switch, so each must be
     * unique and must stay the same for writer and reader; 14 and 15 are unassigned.
     */
    public static final int TYPE_DIAL = 0;
    public static final int TYPE_SMS = 1;
    public static final int TYPE_STOCK = 2;
    public static final int TYPE_WEBSITE = 3;
    public static final int TYPE_WEATHER = 4;
    public static final int TYPE_MAP = 5;
    public static final int TYPE_SEARCH = 6;
    public static final int TYPE_CONTACT = 7;
    public static final int TYPE_DIALOG = 8;
    public static final int TYPE_APP = 9;
    public static final int TYPE_MUSIC = 10;
    public static final int TYPE_RESTAURANT = 11;
    public static final int TYPE_TRANSLATION = 12;
    public static final int TYPE_CMD = 13;
    public static final int TYPE_WEBVIEW = 16;
    public static final int TYPE_SCHEDULE = 17;
    public static final int TYPE_MEMO = 18;
    public static final int TYPE_EASSISTANT_ACTION = 19;
    public static final int TYPE_TRANSCRIPTION = 99; // 语音听写

    
    /**
     * An implementation returns the same constant it writes first in writeToParcel; for example,
     * MemoResult returns TYPE_MEMO, which is 18.
     */
    public abstract int getType();
    
    private int mProvider = NLP_CONTENT_PROVIDER_IFLYTEK;
    
    private String mRawText;
    
    /**
     * Defaults to false. MemoResult, MessageResult and SearchResult parcel it with true as 0 and
     * false as 1.
     */
    private boolean isSuccessful;
    
    private String mTip;

    public final String getRawText()
    {
        return mRawText;
    }

    public final void setRawText(String mRawText)
    {
        this.mRawText = mRawText;
    }

    public final boolean isSuccessful()
    {
        return isSuccessful;
    }

    public final void setSuccessful(boolean isSuccessful)
    {
        this.isSuccessful = isSuccessful;
    }

    public final String getTip()
    {
        return mTip;
    }

    public final void setTip(String mTip)
    {
        this.mTip = mTip;
    }
    
    public int getProvider() {
        return mProvider;
    }
    
    public void setProvider(int provider) {
        mProvider = provider;
    }
    
    /**
     * Reads the leading tag and delegates, so the object returned is a concrete subclass. For
     * example, a parcel that starts with 10 goes to MusicResult.CREATOR, which then reads
     * provider, singer and the two lists. newArray builds an NlpResult[] of the given size.
     */
    public static final Creator<NlpResult> CREATOR = new Creator<NlpResult>()
    {

        @Override
        public NlpResult[] newArray(int size)
        {
            return new NlpResult[size];
        }

        @Override
        public NlpResult createFromParcel(Parcel source)
        {
            NlpResult result = null;

            // A null source returns null without reading.
            if (source != null) {
                int type = source.readInt();
                // A type with no case here, such as TYPE_SCHEDULE, leaves result null and the rest
                // of the parcel unread.
                switch (type) {
                case TYPE_DIAL:
                    result = TelephoneResult.CREATOR.createFromParcel(source);
                    break;
                case TYPE_SMS:
                    result = MessageResult.CREATOR.createFromParcel(source);
                    break;
                case TYPE_STOCK:
                    result = StockResult.CREATOR.createFromParcel(source);
                    break;
                case TYPE_WEBSITE:
                    result = WebsiteResult.CREATOR.createFromParcel(source);
                    break;
                case TYPE_WEATHER:
                    result = WeatherResult.CREATOR.createFromParcel(source);
                    break;
                case TYPE_MAP:
                    result = MapResult.CREATOR.createFromParcel(source);
                    break;
                case TYPE_SEARCH:
                    result = SearchResult.CREATOR.createFromParcel(source);
                    break;
                case TYPE_CONTACT:
                    result = ContactsResult.CREATOR.createFromParcel(source);
                    break;
                case TYPE_DIALOG:
                    result = DialogResult.CREATOR.createFromParcel(source);
                    break;
                case TYPE_APP:
                    result = AppResult.CREATOR.createFromParcel(source);
                    break;
                case TYPE_CMD:
                    result = CmdResult.CREATOR.createFromParcel(source);
                    break;
                case TYPE_MUSIC:
                    result = MusicResult.CREATOR.createFromParcel(source);
                    break;
                case TYPE_RESTAURANT:
                    result = RestaurantResult.CREATOR.createFromParcel(source);
                    break;
                case TYPE_TRANSLATION:
                    result = TranslationResult.CREATOR.createFromParcel(source);
                    break;
                case TYPE_WEBVIEW:
                    result = WebviewResult.CREATOR.createFromParcel(source);
                    break;
                case TYPE_MEMO:
                    result = MemoResult.CREATOR.createFromParcel(source);
                    break;
                case TYPE_EASSISTANT_ACTION:
                    result = EAssistantResult.CREATOR.createFromParcel(source);
                    break;
                case TYPE_TRANSCRIPTION:
                    result = TranscriptionResult.CREATOR.createFromParcel(source);
                    break;
                }
            }

            return result;
        }

    };
}
