/*
 * Carries a translation answer (the source text and its translation, plus the inherited raw text,
 * tip, success and provider) through a Parcel. writeToParcel writes a type tag and then the fields
 * in the order CREATOR reads them back, with success encoded as 0 for true. CREATOR does not read
 * the tag itself.
 */
package com.huawei.ziri.speech.nlp.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 翻译结果
 * 
 * 
 */
public class TranslationResult extends NlpResult {
    private String mOriginal;
    private String mTranslation;

    public static final Parcelable.Creator<TranslationResult> CREATOR = new Parcelable.Creator<TranslationResult>() {
        @Override
        public TranslationResult createFromParcel(Parcel source) {
            if (source == null) {
                return null;
            }
            TranslationResult tr = new TranslationResult();
            // Raw text comes before original and translation, and the tip follows them. This order
            // must match writeToParcel exactly: all four are strings, so a swap would not fail, it
            // would only mix up the values.
            tr.setRawText(source.readString());
            tr.setOriginal(source.readString());
            tr.setTranslation(source.readString());
            tr.setTip(source.readString());
            tr.setSuccessful(source.readInt() == 0);
            tr.setProvider(source.readInt());
            return tr;
        }

        @Override
        public TranslationResult[] newArray(int size) {
            return new TranslationResult[size];
        }
    };

    public String getOriginal() {
        return mOriginal;
    }

    public void setOriginal(String original) {
        this.mOriginal = original;
    }

    @Override
    public int getType() {
        return TYPE_TRANSLATION;
    }

    public String getTranslation() {
        return mTranslation;
    }

    public void setTranslation(String translation) {
        this.mTranslation = translation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(TYPE_TRANSLATION);
        dest.writeString(getRawText());
        dest.writeString(mOriginal);
        dest.writeString(mTranslation);
        dest.writeString(getTip());
        dest.writeInt(isSuccessful() ? 0 : 1);
        dest.writeInt(getProvider());
    }
}
