/*
 * Carries one contact entry (name, number, number type, index, sub id, call date, last-contacted
 * time) between components as a Parcelable. Parcel writes and reads six fields in one fixed order.
 * The last-contacted time is not among them, so it reads back as 0 on the receiving side. equals
 * and hashCode both use only index, name, number type and number, so entries that differ only in
 * sub id or dates count as the same.
 */
package com.huawei.ziri.params;

import android.os.Parcel;
import android.os.Parcelable;

public class Contact implements Parcelable, Cloneable {
    
    /* 联系人姓名 */
    private String mName;
    
    /* 联系人电话 */
    private String mNumber;
    
    /* 联系人电话类型 */
    private String mNumType;
    
    /*联系人电话索引*/
    private int mIndex;

	/* 电话卡标识 */
    private int mSubId = -1;
    
    /* 通话日期 */
    private long mDate = 0;
    
    /* 联系人上次联系时间 */
    private long mLastTimeContacted = 0;
    
    /**
     * Leaves the strings null, index 0, sub id -1 and both times 0. ParamsFromUi writes such an
     * instance in place of a null contact.
     */
    public Contact() {
        
    }
    
    /**
     * Field order must match writeToParcel exactly: three strings, two ints, one long. Any
     * mismatch shifts every later read.
     */
    public Contact(Parcel in) {
        this.mName = in.readString();
        this.mNumber = in.readString();
        this.mNumType = in.readString();
		this.mIndex = in.readInt();
        this.mSubId = in.readInt();
        this.mDate = in.readLong();
    }
    
    /**
     * Date and last-contacted time keep their default of 0.
     */
    public Contact(String name, String number, String numType, int index, int subId) {
        this.mName = name;
        this.mNumber = number;
        this.mNumType = numType;
        this.mIndex = index;
        this.mSubId = subId;
    }
    
    public Contact(String name, String number, String numType, int index, int subId, long date) {
        this.mName = name;
        this.mNumber = number;
        this.mNumType = numType;
        this.mIndex = index;
        this.mSubId = subId;
        this.mDate = date;
    }
    
    /**
     * Chains through the four-argument form with index -1, which passes sub id 0. So Contact("A",
     * "1", "mobile") ends with index -1 and sub id 0, unlike the no-argument form's sub id of -1.
     */
    public Contact(String name, String number, String numType) {
        this(name, number, numType, -1);
    }

    public Contact(String name, String number, String numType, int index) {
        this(name, number, numType, index, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * get mName
     * 
     * @return String mName
     */
    public String getName() {
        return mName;
    }
    
    /**
     * set mName
     * 
     * @param name mName
     */
    public void setName(String name) {
        this.mName = name;
    }
    
    /**
     * get mNumber
     * 
     * @return String mNumber
     */
    public String getNumber() {
        return mNumber;
    }
    
    /**
     * set mNumber
     * 
     * @param number mNumber
     */
    public void setNumber(String number) {
        this.mNumber = number;
    }
    
    /**
     * get mNumType
     * 
     * @return String mNumType
     */
    public String getNumType() {
        return mNumType;
    }
    
    /**
     * set mNumType
     * 
     * @param numType mNumType
     */
    public void setNumType(String numType) {
        this.mNumType = numType;
    }


    /**
     * get mIndex
     *
     * @return int mIndex
     */
    public int getIndex() {
        return mIndex;
    }

    /**
     * set mIndex
     *
     * @param index mIndex
     */
    public void setIndex(int index) {
        this.mIndex = index;
    }
    
    /**
     * get mSubId
     * 
     * @return int mSubId
     */
    public int getSubId() {
        return mSubId;
    }
    
    /**
     * set mSubId
     * 
     * @param subId mSubId
     */
    public void setSubId(int subId) {
        this.mSubId = subId;
    }
    
    /**
     * set mDate
     * 
     * @param date mDate
     */
    public void setDate(long date) {
        this.mDate = date;
    }
    
    /**
     * get mDate
     * 
     * @return long mDate
     */
    public long getDate() {
        return mDate;
    }
    
    /**
     * 联系人上次联系时间
     * @param mLastTimeContacted 上次联系时间
     */
    public void setLastTimeContacted(long mLastTimeContacted) {
        this.mLastTimeContacted = mLastTimeContacted;
    }

    /**
     * 联系人上次联系时间
     * @return mLastTimeContacted
     */
    public long getLastTimeContacted() {
        return mLastTimeContacted;
    }
    
    /**
     * Contact(Parcel) reads back this same six-field layout. ParamsFromUi embeds this block in its
     * own parcel through CREATOR, so a change here changes that format too.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
       
        dest.writeString(mName);
        dest.writeString(mNumber);
        dest.writeString(mNumType);
        dest.writeInt(mIndex);
        dest.writeInt(mSubId);
        dest.writeLong(mDate);
        
    }

    /**
     * Folds the four equality fields with multiplier 2, counting null strings as 0. Example: index
     * 3 with all strings null gives 2*1+3 = 5, then 10, 20 and finally 40.
     */
    @Override
    public int hashCode() {
        final int prime = 2;
        int result = 1;
        result = prime * result + mIndex;
        result = prime * result + ((mName == null) ? 0 : mName.hashCode());
        result = prime * result + ((mNumType == null) ? 0 : mNumType.hashCode());
        result = prime * result + ((mNumber == null) ? 0 : mNumber.hashCode());
        return result;
    }

    /**
     * Requires the exact same class, so a subclass instance is never equal. Sub id and dates are
     * ignored, matching hashCode, so equal contacts always hash alike.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Contact other = (Contact) obj;
        if (mIndex != other.mIndex) {
            return false;
        }
        if (mName == null) {
            if (other.mName != null) {
                return false;
            }
        } else if (!mName.equals(other.mName)) {
            return false;
        }
        if (mNumType == null) {
            if (other.mNumType != null) {
                return false;
            }
        } else if (!mNumType.equals(other.mNumType)) {
            return false;
        }
        if (mNumber == null) {
            if (other.mNumber != null) {
                return false;
            }
        } else if (!mNumber.equals(other.mNumber)) {
            return false;
        }
        return true;
    }

    /**
     * The returned copy comes from the five-argument constructor. It shares the string references
     * and keeps index and sub id, while its date and last-contacted time are 0.
     */
    @Override
    public Contact clone() {
        try {
            super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        Contact contact = new Contact(this.mName, this.mNumber, this.mNumType, this.mIndex, this.mSubId);
        return contact;
    }

    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
}
