/*
 * Holds a weather answer: a city, an interest-day label and a list of per-day WeatherItem entries,
 * all sent through a Parcel. writeToParcel writes a type tag, the scalar fields, an item count,
 * and then each item's own fields inline. CREATOR reads the scalars and the count, then rebuilds
 * each item from the same stream with WeatherItem.ITEM_CREATOR. CREATOR does not read the type
 * tag, so the caller must consume it first. Flags use 0 for true throughout.
 */
package com.huawei.ziri.speech.nlp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 天气结果
 * 
 * 
 */
public class WeatherResult extends NlpResult {
    /**
     * TYPE_TODAY is what getType returns and what writeToParcel writes as the leading tag for
     * every weather result.
     */
    public final static int TYPE_TODAY = 4;
    public final static int TYPE_FUTURE = 5;
    public static final Parcelable.Creator<WeatherResult> CREATOR = new Parcelable.Creator<WeatherResult>() {
        @Override
        public WeatherResult createFromParcel(Parcel source) {
            if (source == null) {
                return null;
            }

            WeatherResult wr = new WeatherResult();
            wr.setCity(source.readString());
            wr.setInterestDay(source.readString());
            wr.setRawText(source.readString());
            wr.setTip(source.readString());
            wr.setSuccessful(source.readInt() == 0);
            wr.setProvider(source.readInt());
            // The count follows the provider. Zero or a negative value leaves the list empty.
            // Items carry no length prefix, so each of the count items is read inline, and a wrong
            // count would misread the rest of the parcel.
            int count = source.readInt();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    WeatherItem item = WeatherItem.ITEM_CREATOR.createFromParcel(source);
                    // Items are appended to the list the field initializer created, in the order
                    // they were written.
                    wr.getWeatherItems().add(item);
                }
            }

            return wr;
        }

        @Override
        public WeatherResult[] newArray(int size) {
            return new WeatherResult[size];
        }
    };

    private String mCity;
    private String mInterestDay;
    private ArrayList<WeatherItem> mWeatherItems = new ArrayList<WeatherItem>();

    @Override
    public int getType() {
        return TYPE_TODAY;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        this.mCity = city;
    }

    public void setInterestDay(String interestDay) {
        this.mInterestDay = interestDay;
    }

    public String getInterestDay() {
        return this.mInterestDay;
    }

    /**
     * Returns the live list. CREATOR fills it through this getter, and writeToParcel serializes
     * whatever it holds.
     */
    public ArrayList<WeatherItem> getWeatherItems() {
        return mWeatherItems;
    }

    public void setWeatherItems(ArrayList<WeatherItem> WeatherItems) {
        this.mWeatherItems = WeatherItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(TYPE_TODAY);
        dest.writeString(mCity);
        dest.writeString(mInterestDay);
        dest.writeString(getRawText());
        dest.writeString(getTip());
        dest.writeInt(isSuccessful() ? 0 : 1);
        dest.writeInt(getProvider());

        // Both branches write the list size, so an empty list is sent as 0 and CREATOR reads no
        // items.
        int count = mWeatherItems.size();
        if (count > 0) {
            dest.writeInt(count);
            for (WeatherItem item : mWeatherItems) {
                item.writeToParcel(dest, flags);
            }
        } else {
            dest.writeInt(0);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Tags each item with its list index, giving for example
        // [0:WeatherItem[...]][1:WeatherItem[...]].
        for (int i = 0; i < mWeatherItems.size(); i++) {
            sb.append("[").append(i).append(":").append(mWeatherItems.get(i).toString() + "]");
        }
        return "Weather[status" + isSuccessful() + ",city=" + mCity + ",tip=" + getTip() + ",detail=" + sb.toString()
                + ",rawtext=" + getRawText() + "]";
    }

    /**
     * One day's weather, written into the parent's parcel rather than as a separate parcelled
     * object. The field order in writeToParcel and in ITEM_CREATOR must stay identical.
     */
    public static class WeatherItem implements Parcelable {

        public static final Parcelable.Creator<WeatherItem> ITEM_CREATOR = new Parcelable.Creator<WeatherItem>() {
            @Override
            public WeatherItem createFromParcel(Parcel source) {
                if (source == null) {
                    return null;
                }

                WeatherItem wi = new WeatherItem();
                // Reads low, high, current, icon, date, description and the interest flag, in the
                // order writeToParcel in this class writes them.
                wi.setLowTemperature(source.readInt());
                wi.setHighTemperature(source.readInt());
                wi.setCurrentTemperature(source.readInt());
                wi.setWeatherIcon(source.readInt());
                wi.setDate(source.readString());
                wi.setDescription(source.readString());
                wi.setInterestDay(source.readInt() == 0);
                return wi;
            }

            @Override
            public WeatherItem[] newArray(int size) {
                return new WeatherItem[size];
            }
        };

        /**
         * Sentinel meaning no current temperature. isValidCurrentTemperature accepts only values
         * above it, so -273 counts as valid and -274 does not.
         */
        public static final int ABSOLUTE_ZERO = -274;
        private int mLowTemperature;
        private int mHighTemperature;
        /**
         * Starts at the sentinel, so an item whose current temperature was never set reports
         * isValidCurrentTemperature as false.
         */
        private int mCurrentTemperature = ABSOLUTE_ZERO;
        private int mWeatherIconId = -1; // -1: invalid
        private String mDate;
        private String mDescription;
        private boolean isInterestDay;

        public int getLowTemperature() {
            return mLowTemperature;
        }

        public void setLowTemperature(int lowTemperature) {
            this.mLowTemperature = lowTemperature;
        }

        public int getHighTemperature() {
            return mHighTemperature;
        }

        public void setHighTemperature(int highTemperature) {
            this.mHighTemperature = highTemperature;
        }

        public int getCurrentTemperature() {
            return mCurrentTemperature;
        }

        public void setCurrentTemperature(int currentTemperature) {
            this.mCurrentTemperature = currentTemperature;
        }

        public boolean isValidCurrentTemperature() {
            return mCurrentTemperature > ABSOLUTE_ZERO;
        }

        public String getDate() {
            return mDate;
        }

        public void setDate(String date) {
            this.mDate = date;
        }

        public String getDescription() {
            return mDescription;
        }

        public void setDescription(String description) {
            this.mDescription = description;
        }

        public void setInterestDay(boolean isInterestDay) {
            this.isInterestDay = isInterestDay;
        }

        public int getWeatherIconId() {
            return mWeatherIconId;
        }

        public void setWeatherIcon(int id) {
            this.mWeatherIconId = id;
        }

        public boolean isInterestDay() {
            return this.isInterestDay;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mLowTemperature);
            dest.writeInt(mHighTemperature);
            dest.writeInt(mCurrentTemperature);
            dest.writeInt(mWeatherIconId);
            dest.writeString(mDate);
            dest.writeString(mDescription);
            // Written as 0 for true; ITEM_CREATOR decodes it with == 0.
            dest.writeInt(isInterestDay ? 0 : 1);
        }

        @Override
        public String toString() {
            return "WeatherItem[temp=" + mCurrentTemperature + ",range=" + mLowTemperature + "~" + mHighTemperature
                    + ",description=" + mDescription + ",date=" + mDate + ",interest=" + isInterestDay + "]";
        }
    }
}
