/*
 * Carries an answer for a web view (a domain, a question and a URL, plus the inherited raw text,
 * tip, success and provider) through a Parcel. writeToParcel writes a type tag, then domain,
 * question, URL and the inherited values through their getters. CREATOR reads the same sequence
 * but skips the tag. Success travels as 0 for true.
 */
package com.huawei.ziri.speech.nlp.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WebviewResult extends NlpResult {
    public static final Parcelable.Creator<WebviewResult> CREATOR = new Parcelable.Creator<WebviewResult>() {
        @Override
        public WebviewResult createFromParcel(Parcel source) {
            if (source == null) {
                return null;
            }

            WebviewResult wr = new WebviewResult();
            // Domain, question and URL are three strings in a row. Their order must match
            // writeToParcel, because a mismatch reads without error but assigns values to the
            // wrong fields.
            wr.setDomain(source.readString());
            wr.setQuestion(source.readString());
            wr.setUrl(source.readString());
            wr.setRawText(source.readString());
            wr.setTip(source.readString());
            wr.setSuccessful(source.readInt() == 0);
            wr.setProvider(source.readInt());
            return wr;
        }

        @Override
        public WebviewResult[] newArray(int size) {
            return new WebviewResult[size];
        }
    };

    private String mUrl;

    private String mName;

    private String mDomain;

    private String mQuestion;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The tag comes before the fields and CREATOR does not read it, so the reader must skip it
        // before calling createFromParcel.
        dest.writeInt(TYPE_WEBVIEW);
        dest.writeString(getDomain());
        dest.writeString(getQuestion());
        dest.writeString(getUrl());
        dest.writeString(getRawText());
        dest.writeString(getTip());
        dest.writeInt(isSuccessful() ? 0 : 1);
        dest.writeInt(getProvider());
    }

    @Override
    public int getType() {
        return TYPE_WEBVIEW;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getDomain() {
        return mDomain;
    }

    public void setDomain(String domain) {
        this.mDomain = domain;
    }

    public String getQuestion() {
        return mQuestion;
    }

    public void setQuestion(String question) {
        this.mQuestion = question;
    }

    @Override
    public String toString() {
        return "Webview[status=" + isSuccessful() + ",mDomain=" + mDomain + ",mUrl=" + mUrl + ",tip=" + getTip()
                + ",rawtext=" + getRawText() + "mQuestion" + mQuestion + "]";
    }
}
