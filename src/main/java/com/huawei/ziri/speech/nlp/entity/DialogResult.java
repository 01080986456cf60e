/*
 * An NLP result carrying a question, an answer, a topic, an audio URL, a URL and a name type.
 * getQuestion falls back to the raw text when no question has been set. After the TYPE_DIALOG tag,
 * the parcel holds the raw text, question, answer, topic, audio URL and the base fields, in that
 * order.
 */
package com.huawei.ziri.speech.nlp.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DialogResult extends NlpResult {
    /**
     * This field and mNameType are not written to the parcel, so after a round trip they come back
     * null.
     */
    private String mUrl = null;

    private String mNameType;

    private String mTopic;

    private String mAudioUrl;

    private String mQuestion;

    private String mAnwser;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getNameType() {
        return mNameType;
    }

    public void setNameType(String nameType) {
        this.mNameType = nameType;
    }

    public String getTopic() {
        return mTopic;
    }

    public void setTopic(String topic) {
        this.mTopic = topic;
    }

    public String getAudioUrl() {
        return mAudioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.mAudioUrl = audioUrl;
    }

    /**
     * Returns the raw text when no question is set: with raw text "weather" and a null question,
     * the result is "weather".
     */
    public String getQuestion() {
        return mQuestion == null ? getRawText() : mQuestion;
    }

    public void setQuestion(String question) {
        this.mQuestion = question;
    }

    @Override
    public int getType() {
        return TYPE_DIALOG;
    }

    public String getAnswer() {
        return mAnwser;
    }

    public void setAnswer(String anwser) {
        this.mAnwser = anwser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(TYPE_DIALOG);
        dest.writeString(getRawText());
        // Writes the field itself rather than getQuestion(), so a missing question stays null and
        // the fallback to raw text still works after reading.
        dest.writeString(mQuestion);
        dest.writeString(mAnwser);
        dest.writeString(mTopic);
        dest.writeString(mAudioUrl);
        dest.writeString(getTip());
        if (isSuccessful()) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
        }
        dest.writeInt(getProvider());
    }

    public static final Parcelable.Creator<DialogResult> CREATOR = new Parcelable.Creator<DialogResult>() {
        public DialogResult[] newArray(int size) {
            return new DialogResult[size];
        }

        // Reads after the TYPE_DIALOG tag, in the order the fields were written; readInt() == 0
        // restores success.
        public DialogResult createFromParcel(Parcel source) {
            DialogResult result = null;
            if (source != null) {
                result = new DialogResult();
                result.setRawText(source.readString());
                result.setQuestion(source.readString());
                result.setAnswer(source.readString());
                result.setTopic(source.readString());
                result.setAudioUrl(source.readString());
                result.setTip(source.readString());
                result.setSuccessful(source.readInt() == 0);
                result.setProvider(source.readInt());
            }
            return result;
        }
    };
}
