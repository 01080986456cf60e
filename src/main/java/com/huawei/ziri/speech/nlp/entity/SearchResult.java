/*
 * Holds a search request as a name, a URL and a search-engine string plus the shared NlpResult
 * fields, and parcels it. writeToParcel writes TYPE_SEARCH, the three strings, raw text, tip,
 * success flag and provider. CREATOR reads the same order after NlpResult.CREATOR has taken the
 * tag and delegated here.
 */
package com.huawei.ziri.speech.nlp.entity;

import android.os.Parcel;

public class SearchResult extends NlpResult
{
    @Override
    public int getType()
    {
        return TYPE_SEARCH;
    }

    private String mName;

    private String mUrl;

    private String mSearchEngine;

    public String getName()
    {
        return mName;
    }

    public void setName(String mName)
    {
        this.mName = mName;
    }

    public String getUrl()
    {
        return mUrl;
    }

    public void setUrl(String mUrl)
    {
        this.mUrl = mUrl;
    }

    public String getSearchEngine()
    {
        return mSearchEngine;
    }

    public void setSearchEngine(String mSearchEngine)
    {
        this.mSearchEngine = mSearchEngine;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // SearchResult.CREATOR does not read this tag, so a parcel written here is read through
        // NlpResult.CREATOR.
        dest.writeInt(TYPE_SEARCH);
        
        dest.writeString(mName);
        dest.writeString(mUrl);
        dest.writeString(mSearchEngine);
        dest.writeString(this.getRawText());
        dest.writeString(this.getTip());
        // 0 stands for success and 1 for failure; createFromParcel restores the flag with
        // readInt() == 0.
        if(this.isSuccessful()) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
        }
        dest.writeInt(this.getProvider());
    }

    public static final Creator<SearchResult> CREATOR = new Creator<SearchResult>()
    {

        @Override
        public SearchResult[] newArray(int size)
        {
            return new SearchResult[size];
        }

        @Override
        public SearchResult createFromParcel(Parcel source)
        {
            SearchResult result = null;

            // A null source returns null.
            if (source != null) {
                result = new SearchResult();
                result.mName = source.readString();
                result.mUrl = source.readString();
                result.mSearchEngine = source.readString();
                result.setRawText(source.readString());
                result.setTip(source.readString());
                result.setSuccessful(source.readInt() == 0);
                result.setProvider(source.readInt());

            }

            return result;
        }

    };
    
    /**
     * Includes status, tip and raw text but not the provider.
     */
    public String toString()
    {
        return "Search" + "[" + "status=" + this.isSuccessful() + "," + "name=" + mName + "," + "search="
                + mSearchEngine + "," + "url=" + mUrl + "," + "tip=" + this.getTip() + "," + "rawtext="
                + this.getRawText() + "]";
    }
}
