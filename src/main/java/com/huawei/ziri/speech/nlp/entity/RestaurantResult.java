/*
 * Carries a list of RestaurantItem shop entries together with paging counts, data source, city,
 * category, keyword and server URL fields, and moves them between processes as a Parcelable.
 * writeToParcel emits TYPE_RESTAURANT, the scalar fields in a fixed order, the provider, then an
 * item count followed by each item's fields inline. CREATOR, reached through NlpResult.CREATOR
 * after the tag is read, consumes the same sequence and rebuilds each item through
 * RestaurantItem.ITEM_CREATOR. Raw text, tip, success flag, mPlace and mTarget are not written, so
 * a copy read back holds them at their defaults. Writer and reader must change together, since a
 * shift in one field moves every later one.
 */
package com.huawei.ziri.speech.nlp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RestaurantResult extends NlpResult {
    private int mSourceType;
    /**
     * Starts as "" while the other strings start null. writeString and readString carry whatever
     * the sender held, so null can still arrive here.
     */
    private String mDataType = "";
    /**
     * The int fields default to 0 and are parcelled as plain ints, so a result that never set them
     * reads back 0.
     */
    private int mPageIndex;
    private int mPageTotal;
    private int mRecordCount;
    private int mDataSourceID;
    private String mDataSourceName;
    private int mCityID;
    private String mCityName;
    private int mCategoryId;
    private String mCategoryName;
    private String mKeyword;
    private String mServerUrl;
    private String mPlace;
    private String mTarget;

    /**
     * Starts empty so that a result with no shops parcels a count of 0. getRestaurantItems returns
     * this same list rather than a copy, and CREATOR appends to it. setRestaurantItems must not
     * pass null if the result will be parcelled, since writeToParcel calls size() on the list.
     */
    private ArrayList<RestaurantItem> mRestaurantItems = new ArrayList<RestaurantItem>();

    public ArrayList<RestaurantItem> getRestaurantItems() {
        return this.mRestaurantItems;
    }

    public void setRestaurantItems(ArrayList<RestaurantItem> items) {
        this.mRestaurantItems = items;
    }

    public int getmSourceType() {
        return mSourceType;
    }

    public void setmSourceType(int mSourceType) {
        this.mSourceType = mSourceType;
    }

    public void setDataType(String dataType) {
        this.mDataType = dataType;
    }

    public String getDataType() {
        return this.mDataType;
    }

    public void setPageTotal(int pageTotal) {
        this.mPageTotal = pageTotal;
    }

    public int getPageTotal() {
        return this.mPageTotal;
    }

    public void setPageIndex(int pageIndex) {
        this.mPageIndex = pageIndex;
    }

    public int getPageIndex() {
        return this.mPageIndex;
    }

    public void setRecordCount(int recordCount) {
        this.mRecordCount = recordCount;
    }

    public int getRecordCount() {
        return this.mRecordCount;
    }

    public int getDataSourceID() {
        return mDataSourceID;
    }

    public void setDataSourceID(int mDataSourceID) {
        this.mDataSourceID = mDataSourceID;
    }

    public String getDataSourceName() {
        return mDataSourceName;
    }

    public void setDataSourceName(String mDataSourceName) {
        this.mDataSourceName = mDataSourceName;
    }

    public int getCityID() {
        return mCityID;
    }

    public void setCityID(int mCityID) {
        this.mCityID = mCityID;
    }

    public String getCityName() {
        return mCityName;
    }

    public void setCityName(String mCityName) {
        this.mCityName = mCityName;
    }

    public int getCategoryId() {
        return mCategoryId;
    }

    public void setCategoryId(int mCategoryId) {
        this.mCategoryId = mCategoryId;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public void setCategoryName(String mCategoryName) {
        this.mCategoryName = mCategoryName;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public void setKeyword(String mKeyword) {
        this.mKeyword = mKeyword;
    }

    public String getServerUrl() {
        return mServerUrl;
    }

    public void setServerUrl(String mServerUrl) {
        this.mServerUrl = mServerUrl;
    }

    public String getTarget() {
        return mTarget;
    }

    public void setTarget(String mTarget) {
        this.mTarget = mTarget;
    }

    public String getPlace() {
        return mPlace;
    }

    public void setPlace(String mPlace) {
        this.mPlace = mPlace;
    }

    /**
     * Returns the same tag that writeToParcel writes first.
     */
    public int getType() {
        return TYPE_RESTAURANT;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // NlpResult.CREATOR reads this tag to route here; CREATOR below starts at mSourceType and
        // does not read it.
        dest.writeInt(TYPE_RESTAURANT);
        dest.writeInt(this.mSourceType);
        dest.writeString(this.mDataType);
        dest.writeInt(this.mPageIndex);
        dest.writeInt(this.mPageTotal);
        dest.writeInt(this.mRecordCount);
        dest.writeInt(this.mDataSourceID);
        dest.writeString(this.mDataSourceName);
        dest.writeInt(this.mCityID);
        dest.writeString(this.mCityName);
        dest.writeInt(this.mCategoryId);
        dest.writeString(this.mCategoryName);
        dest.writeString(this.mKeyword);
        dest.writeString(this.mServerUrl);
        // The provider sits between the scalar fields and the item block, unlike MemoResult and
        // SearchResult where it comes last, and CREATOR reads it at the same point.
        dest.writeInt(this.getProvider());
        // Items are framed only by this count, with no tag or length per item. For example, two
        // shops give the int 2 followed by two blocks of 18 values, and CREATOR calls ITEM_CREATOR
        // twice to read them.
        int count = this.mRestaurantItems.size();
        // Both branches write the count, so an empty list becomes a single 0 and the reader adds
        // nothing.
        if (count > 0) {
            dest.writeInt(count);
            for (RestaurantItem item : this.mRestaurantItems) {
                item.writeToParcel(dest, flags);
            }
        }else{
            dest.writeInt(0);
        }
    }

    /**
     * One shop entry, parcelled as 18 values in declaration order with no tag or count of its own.
     * It is read only as part of the enclosing result's item block.
     */
    public static class RestaurantItem implements Parcelable {
        private int mShopID;
        private String mShopName;
        private String mShopBranchName;
        private String mShopCategory;
        /**
         * writeStringList and createStringArrayList keep an empty list empty and turn null into
         * null, so a copy's phone list is null if the sender's was.
         */
        private List<String> mShopPhone = new ArrayList<String>();
        private int mShopAvgPrice;
        private String mShopAddress;
        /**
         * Coordinates stay strings; nothing here parses them as numbers.
         */
        private String mShopLatitude;
        private String mShopLongitude;
        private String mShopUrl;
        private String mShopUrlMap;
        private int mShopDistance;
        private int mShopScore;
        private String mShopScoreText;
        private String mShopPic;
        private String mShopDishTags;
        private String mShopTags;
        private String mShopSnapTags;

        public int getmShopID() {
            return mShopID;
        }

        public void setmShopID(int mShopID) {
            this.mShopID = mShopID;
        }

        public String getmShopName() {
            return mShopName;
        }

        public void setmShopName(String mShopName) {
            this.mShopName = mShopName;
        }

        public String getmShopBranchName() {
            return mShopBranchName;
        }

        public void setmShopBranchName(String mShopBranchName) {
            this.mShopBranchName = mShopBranchName;
        }

        public String getmShopCategory() {
            return mShopCategory;
        }

        public void setmShopCategory(String mShopCategory) {
            this.mShopCategory = mShopCategory;
        }

        public List<String> getmShopPhone() {
            return mShopPhone;
        }

        public void setmShopPhone(List<String> mShopPhone) {
            this.mShopPhone = mShopPhone;
        }

        public int getmShopAvgPrice() {
            return mShopAvgPrice;
        }

        public void setmShopAvgPrice(int mShopAvgPrice) {
            this.mShopAvgPrice = mShopAvgPrice;
        }

        public String getmShopAddress() {
            return mShopAddress;
        }

        public void setmShopAddress(String mShopAddress) {
            this.mShopAddress = mShopAddress;
        }

        public String getmShopLatitude() {
            return mShopLatitude;
        }

        public void setmShopLatitude(String mShopLatitude) {
            this.mShopLatitude = mShopLatitude;
        }

        public String getmShopLongitude() {
            return mShopLongitude;
        }

        public void setmShopLongitude(String mShopLongitude) {
            this.mShopLongitude = mShopLongitude;
        }

        public String getmShopUrl() {
            return mShopUrl;
        }

        public void setmShopUrl(String mShopUrl) {
            this.mShopUrl = mShopUrl;
        }

        public String getmShopUrlMap() {
            return mShopUrlMap;
        }

        public void setmShopUrlMap(String mShopUrlMap) {
            this.mShopUrlMap = mShopUrlMap;
        }

        public int getmShopDistance() {
            return mShopDistance;
        }

        public void setmShopDistance(int mShopDistance) {
            this.mShopDistance = mShopDistance;
        }

        public int getmShopScore() {
            return mShopScore;
        }

        public void setmShopScore(int mShopScore) {
            this.mShopScore = mShopScore;
        }

        public String getmShopScoreText() {
            return mShopScoreText;
        }

        public void setmShopScoreText(String mShopScoreText) {
            this.mShopScoreText = mShopScoreText;
        }

        public String getmShopPic() {
            return mShopPic;
        }

        public void setmShopPic(String mShopPic) {
            this.mShopPic = mShopPic;
        }

        public String getmShopDishTags() {
            return mShopDishTags;
        }

        public void setmShopDishTags(String mShopDishTags) {
            this.mShopDishTags = mShopDishTags;
        }

        public String getmShopTags() {
            return mShopTags;
        }

        public void setmShopTags(String mShopTags) {
            this.mShopTags = mShopTags;
        }

        public String getmShopSnapTags() {
            return mShopSnapTags;
        }

        public void setmShopSnapTags(String mShopSnapTags) {
            this.mShopSnapTags = mShopSnapTags;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order is the contract with ITEM_CREATOR.createFromParcel; adding or moving a
            // field on one side only shifts every later read.
            dest.writeInt(this.mShopID);
            dest.writeString(this.mShopName);
            dest.writeString(this.mShopBranchName);
            dest.writeString(this.mShopCategory);
            dest.writeStringList(this.mShopPhone);
            dest.writeInt(this.mShopAvgPrice);
            dest.writeString(this.mShopAddress);
            dest.writeString(this.mShopLatitude);
            dest.writeString(this.mShopLongitude);
            dest.writeString(this.mShopUrl);
            dest.writeString(this.mShopUrlMap);
            dest.writeInt(this.mShopDistance);
            dest.writeInt(this.mShopScore);
            dest.writeString(this.mShopScoreText);
            dest.writeString(this.mShopPic);
            dest.writeString(this.mShopDishTags);
            dest.writeString(this.mShopTags);
            dest.writeString(this.mShopSnapTags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Named ITEM_CREATOR rather than CREATOR, so Parcel's reflective lookup used by
         * readParcelable does not find it. RestaurantResult.CREATOR calls it directly once per
         * item.
         */
        public static final Creator<RestaurantItem> ITEM_CREATOR = new Creator<RestaurantItem>() {

            @Override
            public RestaurantItem[] newArray(int size) {
                return new RestaurantItem[size];
            }

            @Override
            public RestaurantItem createFromParcel(Parcel source) {
                // A null source returns null.
                RestaurantItem item = null;

                if (source != null) {
                    item = new RestaurantItem();
                    // Fields are set directly, in exactly the sequence writeToParcel used.
                    item.mShopID = source.readInt();
                    item.mShopName = source.readString();
                    item.mShopBranchName = source.readString();
                    item.mShopCategory = source.readString();
                    item.mShopPhone = source.createStringArrayList();
                    item.mShopAvgPrice = source.readInt();
                    item.mShopAddress = source.readString();
                    item.mShopLatitude = source.readString();
                    item.mShopLongitude = source.readString();
                    item.mShopUrl = source.readString();
                    item.mShopUrlMap = source.readString();
                    item.mShopDistance = source.readInt();
                    item.mShopScore = source.readInt();
                    item.mShopScoreText = source.readString();
                    item.mShopPic = source.readString();
                    item.mShopDishTags = source.readString();
                    item.mShopTags = source.readString();
                    item.mShopSnapTags = source.readString();
                }

                return item;
            }

        };

    }

    /**
     * Returns 0 because neither the result nor its items write file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RestaurantResult> CREATOR = new Creator<RestaurantResult>() {

        @Override
        public RestaurantResult[] newArray(int size) {
            return new RestaurantResult[size];
        }

        @Override
        public RestaurantResult createFromParcel(Parcel source) {
            RestaurantResult result = null;

            if (source != null) {
                result = new RestaurantResult();
                // Fields are assigned directly in writeToParcel's order, starting after the tag.
                result.mSourceType = source.readInt();
                result.mDataType = source.readString();
                result.mPageIndex = source.readInt();
                result.mPageTotal = source.readInt();
                result.mRecordCount = source.readInt();
                result.mDataSourceID = source.readInt();
                result.mDataSourceName = source.readString();
                result.mCityID = source.readInt();
                result.mCityName = source.readString();
                result.mCategoryId = source.readInt();
                result.mCategoryName = source.readString();
                result.mKeyword = source.readString();
                result.mServerUrl = source.readString();
                // Read here, before the count, to mirror where writeToParcel placed it.
                result.setProvider(source.readInt());
                // A count of 0 or below adds nothing and leaves the initial empty list. A positive
                // count consumes that many item blocks of 18 values each.
                int count = source.readInt();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        result.mRestaurantItems
                                .add(RestaurantItem.ITEM_CREATOR
                                        .createFromParcel(source));
                    }
                }

            }

            return result;
        }

    };

}
