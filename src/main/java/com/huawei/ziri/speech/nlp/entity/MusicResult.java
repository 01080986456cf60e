/*
 * Holds a music request as a singer plus song and music lists, and parcels it after a TYPE_MUSIC
 * tag that NlpResult.CREATOR reads to route here. Raw text, tip and the success flag are not
 * parcelled either, so a copy read back has null text and tip and isSuccessful() returns false.
 */
package com.huawei.ziri.speech.nlp.entity;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * Music result. Its parcel holds the type tag, then provider, singer, song list and music list,
 * in that order. mOperation and mMusicResource are not written, so a copy read from a parcel
 * keeps their "" defaults.
 */
public class MusicResult extends NlpResult {
    private String mSinger = "";
    private ArrayList<String> mSong = new ArrayList<String>();
    private String mOperation = "";
    private String mMusicResource = "";
    /**
     * Declared as a List but rebuilt by createStringArrayList as an ArrayList. A null list is
     * written as null and read back as null, and getmMusicList returns the live list rather than a
     * copy.
     */
    private List<String> mMusicList =new ArrayList<String>();

    public void setSinger(String singer) {
        this.mSinger = singer;
    }

    public String getSinger() {
        return this.mSinger;
    }

    public void setSong(ArrayList<String> song) {
        this.mSong = song;
    }

    public ArrayList<String> getSong() {
        return this.mSong;
    }

    public void setOperation(String operation) {
        this.mOperation = operation;
    }

    public String getOperation() {
        return this.mOperation;
    }

    public void setMusicResource(String resource) {
        this.mMusicResource = resource;
    }

    public String getMusicResource() {
        return this.mMusicResource;
    }

    public static final Creator<MusicResult> CREATOR = new Creator<MusicResult>() {

        @Override
        public MusicResult createFromParcel(Parcel source) {
            MusicResult result = null;

            if (source != null) {
                result = new MusicResult();
                // The tag has already been consumed by NlpResult.CREATOR, so the first int here is
                // the provider, matching writeToParcel.
                result.setProvider(source.readInt());
                result.setSinger(source.readString());
                result.mSong = source.createStringArrayList();
                result.mMusicList = source.createStringArrayList();
            }

            return result;
        }

        @Override
        public MusicResult[] newArray(int size) {
            return new MusicResult[size];
        }

    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(TYPE_MUSIC);
        dest.writeInt(getProvider());
        dest.writeString(mSinger);     
        dest.writeStringList(mSong);
        dest.writeStringList(mMusicList);
    }

    public int getType() {
        return TYPE_MUSIC;
    }
    public void setmMusicList(List<String> musicList) {
        this.mMusicList = musicList;
    }

    public List<String> getmMusicList() {
        return mMusicList;
    }
}
