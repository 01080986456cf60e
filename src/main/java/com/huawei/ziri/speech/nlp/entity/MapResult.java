/*
 * An NLP result carrying a map URL, an operation string and a list of point strings; the
 * OPERATION_TYPE_ constants give the operation values. It is parcelled as the TYPE_MAP tag, then
 * operation, URL, raw text, tip, the inverted success flag, provider and the points. CREATOR reads
 * them back in the same order after the tag.
 */
package com.huawei.ziri.speech.nlp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MapResult extends NlpResult {

    /**
     * Starts as an empty list. setPoints stores the caller's list as it is, and a null list
     * parcels and reads back as null.
     */
    private ArrayList<String> mPoints = new ArrayList<String>();

    // 操作类型 operation
    public static final String OPERATION_TYPE_LOCATE = "locate";

    public static final String OPERATION_TYPE_ROUTE = "route";

    public static final String OPERATION_TYPE_TRAFFIC = "traffic";

    // 地图url mUrl
    private String mUrl;

    // 操作
    private String mOperation;

    @Override
    public int getType() {
        return TYPE_MAP;
    }

    // 取得 地图url
    public String getUrl() {
        return mUrl;
    }

    // 设置 地图url
    public void setUrl(String url) {
        this.mUrl = url;
    }

    public ArrayList<String> getPoints() {
        return mPoints;
    }

    public void setPoints(ArrayList<String> points) {
        this.mPoints = points;
    }

    // 取得操作文本
    public String getOperation() {
        return mOperation;
    }

    // 设置operation
    public void setOperation(String operation) {
        this.mOperation = operation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(TYPE_MAP);
        dest.writeString(mOperation);
        dest.writeString(mUrl);
        dest.writeString(getRawText());
        dest.writeString(getTip());
        if (isSuccessful()) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
        }
        dest.writeInt(getProvider());
        dest.writeStringList(mPoints);
    }

    public static final Parcelable.Creator<MapResult> CREATOR = new Parcelable.Creator<MapResult>() {
        public MapResult[] newArray(int size) {
            return new MapResult[size];
        }

        // Assumes the TYPE_MAP tag has already been consumed. Reading the operation and the URL in
        // the other order would swap them.
        public MapResult createFromParcel(Parcel source) {
            MapResult result = null;
            if (source != null) {
                result = new MapResult();
                result.mOperation = source.readString();
                result.mUrl = source.readString();
                result.setRawText(source.readString());
                result.setTip(source.readString());
                result.setSuccessful(source.readInt() == 0);
                result.setProvider(source.readInt());
                result.mPoints = source.createStringArrayList();
            }
            return result;
        }
    };

    /**
     * Gets the status from isSuccessful and prints the points list through the list's own
     * toString.
     */
    @Override
    public String toString() {
        return "Map[status=" + isSuccessful() + "points=" + mPoints + ",operation=" + mOperation + ", url="
                + mUrl + ",tip=" + getTip() + ", rawText=" + getRawText() + "]";
    }

}
