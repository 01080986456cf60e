package com.huawei.ziri.speech.nlp.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * NLP result for a dictation. Its parcel type tag and getType() are both 99; the parcel then holds
 * raw text, tip, success (0 for true) and provider.
 */
public class TranscriptionResult extends NlpResult {
    @Override
    public int getType() {
        return TYPE_TRANSCRIPTION;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(TYPE_TRANSCRIPTION);
        dest.writeString(getRawText());
        dest.writeString(getTip());
        dest.writeInt(isSuccessful() ? 0 : 1);
        dest.writeInt(getProvider());
    }

    /**
     * Expects the tag to be consumed already by NlpResult.CREATOR.
     */
    public static final Parcelable.Creator<TranscriptionResult> CREATOR = new Parcelable.Creator<TranscriptionResult>() {
        @Override
        public TranscriptionResult createFromParcel(Parcel source) {
            if (source == null) {
                return null;
            }
            TranscriptionResult result = new TranscriptionResult();
            result.setRawText(source.readString());
            result.setTip(source.readString());
            result.setSuccessful(source.readInt() == 0);
            result.setProvider(source.readInt());
            return result;
        }

        @Override
        public TranscriptionResult[] newArray(int size) {
            return new TranscriptionResult[size];
        }
    };
}
