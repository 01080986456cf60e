/*
 * Carries a stock answer (prices, names, chart links, flags and an optional chart image) across
 * processes through an Android Parcel. writeToParcel writes a type tag first and then every field
 * in a fixed order. CREATOR reads the same fields back in that order but never reads the tag, so
 * whoever hands it the parcel must already have consumed that leading int. Booleans travel as
 * ints, with 0 meaning true. The image bytes appear in the stream only when the image flag is
 * true, so the two methods must always change together.
 */
package com.huawei.ziri.speech.nlp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * 炒股
 * 
 * 
 */
public class StockResult extends NlpResult {
    /**
     * Rebuilds a result field by field. Each read must match the type and position of the matching
     * write in writeToParcel, or every later value comes from the wrong offset.
     */
    public static final Parcelable.Creator<StockResult> CREATOR = new Parcelable.Creator<StockResult>() {
        @Override
        public StockResult createFromParcel(Parcel source) {
            if (source == null) {
                return null;
            }

            StockResult sr = new StockResult();
            sr.mPrice = source.readDouble();
            sr.mClosingPrice = source.readDouble();
            sr.mCategory = source.readString();
            sr.mTime = source.readLong();
            sr.mName = source.readString();
            sr.mCode = source.readString();
            sr.mDataUrl = source.readString();
            sr.mKLineChartUrl = source.readString();
            sr.mDate = source.readString();
            sr.mSogouTime = source.readString();
            sr.mExchange = source.readString();
            sr.mNewPrice = source.readFloat();
            // The change rate is a string placed between the float prices, as in writeToParcel.
            // Moving it on one side only would shift the four floats and two ints that follow it.
            sr.mChangeRate = source.readString();
            sr.mOpenPrice = source.readFloat();
            sr.mHighPrice = source.readFloat();
            sr.mLowPrice = source.readFloat();
            sr.mVolume = source.readInt();
            sr.mAmount = source.readInt();
            sr.mChange = source.readFloat();
            sr.setRawText(source.readString());
            sr.setTip(source.readString());
            // Flags decode as 0 = true and anything else = false, so a written 0 restores true and
            // a written 1 restores false.
            sr.setKnown(source.readInt() == 0);
            sr.setStockGrail(source.readInt() == 0);
            sr.setSuccessful(source.readInt() == 0);
            sr.setImageAvailable(source.readInt() == 0);
            // The image flag, decoded just above, decides whether a byte array follows, so it must
            // be read before the array. When it is false, mImageByteArray keeps its initial null.
            if (sr.isImageAvailable()) {
                sr.mImageByteArray = source.createByteArray();
            }
            // The provider comes last, after the optional image bytes, so its position in the
            // stream depends on the image flag.
            sr.setProvider(source.readInt());
            return sr;
        }

        @Override
        public StockResult[] newArray(int size) {
            return new StockResult[size];
        }
    };

    private double mPrice;
    private double mClosingPrice;
    private String mCategory;
    private long mTime;
    private String mName;
    private String mCode;
    private String mDataUrl;
    private String mKLineChartUrl;
    private boolean isKnown;
    private boolean isStockGrail;
    // K线图是否有效
    private boolean isImageAvail;
    /**
     * Stays null until setImageByteArray is called or a parcel with the image flag true is read.
     * getImageByteArray needs it to be non-null.
     */
    private byte[] mImageByteArray = null;

    private String mDate;
    private String mSogouTime;
    private float mNewPrice;
    private float mOpenPrice;
    private float mHighPrice;
    private float mLowPrice;
    private int mVolume;
    private int mAmount;
    private String mExchange;
    private float mChange;
    private String mChangeRate;

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    public String getDataUrl() {
        return mDataUrl;
    }

    public void setDataUrl(String dataUrl) {
        mDataUrl = dataUrl;
    }

    public void setDate(String date) {
        this.mDate = date;
    }

    public String getDate() {
        return this.mDate;
    }

    public void setSogouTime(String sogouTime) {
        this.mSogouTime = sogouTime;
    }

    public String getSogouTime() {
        return this.mSogouTime;
    }

    public void setNewPrice(float newPrice) {
        this.mNewPrice = newPrice;
    }

    public float getNewPrice() {
        return this.mNewPrice;
    }

    public void setOpenPrice(float openPrice) {
        this.mOpenPrice = openPrice;
    }

    public float getOpenPrice() {
        return this.mOpenPrice;
    }

    public void setHighPrice(float highPrice) {
        this.mHighPrice = highPrice;
    }

    public float getHighPrice() {
        return this.mHighPrice;
    }

    public void setLowPrice(float lowPrice) {
        this.mLowPrice = lowPrice;
    }

    public float getLowPrice() {
        return this.mLowPrice;
    }

    public void setVolume(int volume) {
        this.mVolume = volume;
    }

    public int getVolume() {
        return this.mVolume;
    }

    public void setAmount(int amount) {
        this.mAmount = amount;
    }

    public int getAmount() {
        return this.mAmount;
    }

    public void setExchange(String exchange) {
        this.mExchange = exchange;
    }

    public String getExchange() {
        return this.mExchange;
    }

    public void setChange(float change) {
        this.mChange = change;
    }

    public float getChange() {
        return this.mChange;
    }

    public void setChangeRate(String changeRate) {
        this.mChangeRate = changeRate;
    }

    public String getChangeRate() {
        return this.mChangeRate;
    }

    public boolean isKnown() {
        return isKnown;
    }

    public void setKnown(boolean isKnown) {
        this.isKnown = isKnown;
    }

    public boolean isStockGrail() {
        return isStockGrail;
    }

    public void setStockGrail(boolean isStockGrail) {
        this.isStockGrail = isStockGrail;
    }

    public void setKLineChartUrl(String url) {
        this.mKLineChartUrl = url;
    }

    public String getKLineChartUrl() {
        return this.mKLineChartUrl;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public long getTime() {
        return mTime;
    }

    public void setPrice(double price) {
        mPrice = price;
    }

    public double getPrice() {
        return mPrice;
    }

    public void setClosingPrice(double closingPrice) {
        mClosingPrice = closingPrice;
    }

    public double getClosingPrice() {
        return mClosingPrice;
    }

    /**
     * Stores a copy, so later edits to the caller's array do not reach this result. data must not
     * be null.
     */
    public void setImageByteArray(byte[] data) {
        this.mImageByteArray = data.clone();
    }

    /**
     * Returns a copy so callers cannot alter the stored bytes. An image must have been set or read
     * first, because the field starts as null.
     */
    public byte[] getImageByteArray() {
        return this.mImageByteArray.clone();
    }

    /**
     * Decides whether writeToParcel includes the image bytes and whether CREATOR expects them.
     */
    public void setImageAvailable(boolean imageAvail) {
        this.isImageAvail = imageAvail;
    }

    public boolean isImageAvailable() {
        return isImageAvail;
    }

    @Override
    public int getType() {
        return TYPE_STOCK;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This tag is not read back by CREATOR. The reader of the parcel must consume it before
        // calling CREATOR.createFromParcel.
        dest.writeInt(TYPE_STOCK);
        dest.writeDouble(mPrice);
        dest.writeDouble(mClosingPrice);
        dest.writeString(mCategory);
        dest.writeLong(mTime);
        dest.writeString(mName);
        dest.writeString(mCode);
        dest.writeString(mDataUrl);
        dest.writeString(mKLineChartUrl);
        dest.writeString(mDate);
        dest.writeString(mSogouTime);
        dest.writeString(mExchange);
        dest.writeFloat(mNewPrice);
        dest.writeString(mChangeRate);
        dest.writeFloat(mOpenPrice);
        dest.writeFloat(mHighPrice);
        dest.writeFloat(mLowPrice);
        dest.writeInt(mVolume);
        dest.writeInt(mAmount);
        dest.writeFloat(mChange);
        dest.writeString(getRawText());
        dest.writeString(getTip());
        // Each flag is written as 0 for true and 1 for false, which CREATOR decodes with == 0.
        dest.writeInt(isKnown ? 0 : 1);
        dest.writeInt(isStockGrail ? 0 : 1);
        dest.writeInt(isSuccessful() ? 0 : 1);
        dest.writeInt(isImageAvail ? 0 : 1);
        // The bytes are written only when the flag is true, matching the conditional read in
        // CREATOR.
        if (isImageAvailable()) {
            dest.writeByteArray(mImageByteArray);
        }
        dest.writeInt(getProvider());
    }

    @Override
    public String toString() {
        // Arrays.toString prints every image byte, or "null" when no image is set, so this text
        // grows with the chart image size.
        return "StockResult [mName=" + mName + ", mCode=" + mCode + ", mDataUrl=" + mDataUrl + ", mTime=" + mTime
                + ", mPrice=" + mPrice + ", mCategory=" + mCategory + ", mClosingPrice=" + mClosingPrice
                + ", mKLineChartUrl=" + mKLineChartUrl + ", isKnown=" + isKnown + ", isStockGrail=" + isStockGrail
                + ", isImageAvai=" + isImageAvail + ", mImageByteArray=" + Arrays.toString(mImageByteArray)
                + ", mDate=" + mDate + ", mSogouTime=" + mSogouTime + ", mNewPrice=" + mNewPrice + ", mOpenPrice="
                + mOpenPrice + ", mHighPrice=" + mHighPrice + ", mLowPrice=" + mLowPrice + ", mVolume=" + mVolume
                + ", mAmount=" + mAmount + ", mExchange=" + mExchange + ", mChange=" + mChange + ", mChangeRate="
                + mChangeRate + "]";
    }
}
