/*
 * Carries a website answer (a name, a URL and a flag for whether the site is known, plus the
 * inherited raw text, tip, success and provider) through a Parcel. writeToParcel puts a type tag
 * before the fields. CREATOR does not read that tag, so the caller must consume it first. Booleans
 * are written with 0 for true.
 */
package com.huawei.ziri.speech.nlp.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 网站
 * 
 * 
 */
public class WebsiteResult extends NlpResult {
    public static final Parcelable.Creator<WebsiteResult> CREATOR = new Parcelable.Creator<WebsiteResult>() {
        @Override
        public WebsiteResult createFromParcel(Parcel source) {
            if (source == null) {
                return null;
            }

            WebsiteResult wr = new WebsiteResult();
            // Name is read before URL, as writeToParcel writes them. Both are strings, so swapping
            // the order on one side only would silently exchange the two values.
            wr.setName(source.readString());
            wr.setUrl(source.readString());
            wr.setRawText(source.readString());
            wr.setTip(source.readString());
            wr.setSuccessful(source.readInt() == 0);
            wr.setKnown(source.readByte() == 0);
            wr.setProvider(source.readInt());
            return wr;
        }

        @Override
        public WebsiteResult[] newArray(int size) {
            return new WebsiteResult[size];
        }
    };

    /** 名称 */
    private String mName;
    /** 网站 */
    private String mUrl;
    /** 是否已知网站 */
    private boolean isKnown;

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

    public boolean isKnown() {
        return isKnown;
    }

    public void setKnown(boolean isKnown) {
        this.isKnown = isKnown;
    }

    @Override
    public int getType() {
        return TYPE_WEBSITE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Makes the parcel's first int name the result type. CREATOR starts reading after it.
        dest.writeInt(TYPE_WEBSITE);
        dest.writeString(mName);
        dest.writeString(mUrl);
        dest.writeString(getRawText());
        dest.writeString(getTip());
        dest.writeInt(isSuccessful() ? 0 : 1);
        dest.writeInt(isKnown ? 0 : 1);
        dest.writeInt(getProvider());
    }

    @Override
    public String toString() {
        return "Website[status=" + isSuccessful() + ",name=" + mName + ",url=" + mUrl + ",isKnown=" + isKnown
                + ",tip=" + getTip() + ",rawtext=" + getRawText() + "]";
    }
}
