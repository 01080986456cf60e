/*
 * Carries one message from the speech side to the UI across a Parcel. The message holds a command
 * code, a display code, a model state and a text to show, plus optional lists of contacts and
 * selections and an optional NLP result. Callers build it with one of the three field
 * constructors, and the receiving side rebuilds it through CREATOR, which calls the Parcel
 * constructor. writeToParcel and that constructor must handle the fields in the same order,
 * because the parcel holds no field names. Each list travels as a count followed by each element's
 * own record, and the NLP result is appended last.
 */
package com.huawei.ziri.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.ziri.speech.nlp.entity.NlpResult;

import java.util.ArrayList;
import java.util.List;

public class ParamsToUi implements Parcelable {
    /**
     * Command codes fall into separate numeric groups (0 to 13, 100 to 103, 108 to 119, 201 to
     * 205, 301 to 304), so no single range test can check a code; compare it against the named
     * constants instead.
     */
    public static final int COMMAND_TYPE_INVALID = 0;
    public static final int COMMAND_TYPE_MODEL_CALL = 1;
    public static final int COMMAND_TYPE_MODEL_MESSAGE = 2;
    public static final int COMMAND_TYPE_MODEL_HELP = 3;
    public static final int COMMAND_TYPE_MODEL_INCOMING_CALL = 4;
    public static final int COMMAND_TYPE_SERVICE_INITIALIZED = 5;
    public static final int COMMAND_TYPE_MODEL_APP = 6;
    public static final int COMMAND_TYPE_MODEL_MUSIC = 7;
    public static final int COMMAND_TYPE_MODEL_RESTAURANT = 8;
    public static final int COMMAND_TYPE_MODEL_TRANSLATION = 9;
    public static final int COMMAND_TYPE_MODEL_SHARE_LOCATION = 10;
    public static final int COMMAND_TYPE_MODEL_COOK = 11;
    public static final int COMMAND_TYPE_MODEL_WIKI = 12;
    public static final int COMMAND_TYPE_MODEL_WEBVIEW = 13;
    public static final int COMMAND_TYPE_MODEL_WEATHER = 108;
    public static final int COMMAND_TYPE_MODEL_WEBSITE = 109;
    public static final int COMMAND_TYPE_MODEL_LOCATION = 110;
    public static final int COMMAND_TYPE_MODEL_SEARCH = 111;
    public static final int COMMAND_TYPE_MODEL_STOCK = 112;
    public static final int COMMAND_TYPE_VOICE_NOTIFY_VLAUE = 113;
    public static final int COMMAND_TYPE_VOICE_BROADCAST_VLAUE = 114;
    public static final int COMMAND_TYPE_VOICE_WAKEUP_VALUE = 115;
    public static final int COMMAND_TYPE_BLUETOOTH_SCO_STATE = 116;
    public static final int COMMAND_TYPE_BLUETOOTH_STATE_CHANGE = 117;
    public static final int COMMAND_TYPE_MODEL_DIALOG = 118;
    public static final int COMMAND_TYPE_BLUETOOTH_PRESS_ACTION = 119;
    public static final int COMMAND_TYPE_NOTIFY_STATE_CHANGE = 102;
    public static final int COMMAND_TYPE_CARMODE = 100;
    public static final int COMMAND_TYPE_REPORT_AGAIN = 101;
    public static final int COMMAND_TYPE_CURRENT_SESSION_END = 103;
    public static final int COMMAND_TYPE_INCOMING_PREPARED_OK = 201;
    public static final int COMMAND_TYPE_INCOMING_CALL_BROADCAST_END = 202;
    public static final int COMMAND_TYPE_INCOMING_CALL_ANSWER = 203;
    public static final int COMMAND_TYPE_INCOMING_CALL_HANGUP = 204;
    public static final int COMMAND_TYPE_INCOMING_ASSISTANT_CANCEL = 205;
    public static final int COMMAND_TYPE_MODEL_DICTATION = 301;

    public static final int COMMAND_TYPE_MODEL_ALARM_CLOCK = 302; //闹钟！

    public static final int COMMAND_TYPE_MODEL_TRAVEL_TRAIN =    303;
    public static final int COMMAND_TYPE_MODEL_TRAVEL_COACH =    304;

    /**
     * Display codes run from 0 to 19 and then 23. They are told apart only by value, so a new code
     * needs a number not already listed here.
     */
    public static final int DISPLAY_TYPE_INVALID = 0;
    public static final int DISPLAY_TYPE_HUMAN_CONTENT = 1;
    public static final int DISPLAY_TYPE_ROBOT_CONTENT = 2;
    public static final int DISPLAY_TYPE_MUTI_CONTACTS = 3;
    public static final int DISPLAY_TYPE_EDITABLE_CONTENT = 4;
    public static final int DISPLAY_TYPE_INTERRUPT_RENEW = 5;
    public static final int DISPLAY_TYPE_SMS_READ_CONTENT = 6;
    public static final int DISPLAY_TYPE_SMS_CONTENT = 7;
    public static final int DISPLAY_TYPE_SMS_CONTENT_NO_REPLY = 8;
    public static final int DISPLAY_TYPE_SMS_CONTENT_NO_CALLING = 9;
    public static final int DISPLAY_TYPE_INTERRUPT_ANSWERED = 10;
    public static final int DISPLAY_TYPE_JUMP_INTO_HELP_VIEW = 11;
    public static final int DISPLAY_TYPE_BROCADCAST_FINISH = 12;
    public static final int DISPLAY_TYPE_JUMP_INTO_MAIN_VIEW = 13;
    public static final int DISPLAY_TYPE_CONTACTS_SELECTED_INDEX = 14;
    public static final int DISPLAY_TYPE_SELECTION_SELECTED_INDEX = 15;
    public static final int DISPLAY_TYPE_MUTI_SELECTION = 16;
    public static final int DISPLAY_TYPE_SEND_ERROR = 17;
    public static final int DISPLAY_TYPE_CANCEL_CALL = 18;
    public static final int DISPLAY_TYPE_SELECT_SUSCRIPTION = 19;
    public static final int DISPLAY_TYPE_REFRESH_CONTACT_NAME = 23;

    /**
     * Meant to hold one of the COMMAND_TYPE_ values, but nothing here checks that, so any int is
     * stored and parcelled as it is.
     */
    private int mCmdType;
    private int mDisplayType;
    /**
     * Stored and parcelled without being read or checked anywhere in this class.
     */
    private int mModelState;
    private String mDisplayContent;
    /**
     * A null list and an empty list both parcel as a count of 0, and the Parcel constructor leaves
     * the list null for that count, so an empty list arrives on the other side as null.
     */
    private List<Contact> mContactList;
    private List<Selection> mSelectionList;
    /**
     * Can only be set through the third constructor or by parcelling, since there is no setter.
     */
    private NlpResult mNlpResult;


    /**
     * Leaves the selection list and the NLP result null. The contact list is kept as the caller's
     * own reference, so changes the caller makes to it later show up here until it is parcelled.
     */
    public ParamsToUi(int cmdType, int desplayType, int modelState, String desplayContent, List<Contact> contacts) {
        super();
        mCmdType = cmdType;
        mDisplayType = desplayType;
        mModelState = modelState;
        mDisplayContent = desplayContent;
        mContactList = contacts;
    }

    /**
     * Same as the first constructor but also takes a selection list; the NLP result stays null.
     */
    public ParamsToUi(int cmdType, int desplayType, int modelState, String desplayContent, List<Contact> contacts,
                      List<Selection> selections) {
        mCmdType = cmdType;
        mDisplayType = desplayType;
        mModelState = modelState;
        mDisplayContent = desplayContent;
        mContactList = contacts;
        mSelectionList = selections;
    }

    /**
     * Same as the first constructor but also takes an NLP result; the selection list stays null
     * and so parcels as a count of 0.
     */
    public ParamsToUi(int cmdType, int desplayType, int modelState, String desplayContent, List<Contact> contacts,NlpResult result) {
        mCmdType = cmdType;
        mDisplayType = desplayType;
        mModelState = modelState;
        mDisplayContent = desplayContent;
        mContactList = contacts;
        mNlpResult = result;
    }


    /**
     * Rebuilds an instance in exactly the order writeToParcel used. For example, a parcel written
     * with two contacts and no selections holds 2, two contact records, 0 and then the NLP record.
     * The contacts are read back through Contact.CREATOR, and the selection list stays null.
     */
    public ParamsToUi(Parcel source) {
        mCmdType = source.readInt();
        mDisplayType = source.readInt();
        mModelState = source.readInt();
        mDisplayContent = source.readString();
        int size = source.readInt();
        // A count of 0 or less leaves the list null instead of creating an empty one, and the
        // reader then moves straight on to the next count.
        if (size > 0) {
            mContactList = new ArrayList<Contact>(size);
            for (int i = 0; i < size; i++) {
                mContactList.add(Contact.CREATOR.createFromParcel(source));
            }
        }
        int sizeSelection = source.readInt();
        if (sizeSelection > 0) {
            mSelectionList = new ArrayList<Selection>(sizeSelection);
            for (int i = 0; i < sizeSelection; i++) {
                mSelectionList.add(Selection.CREATOR.createFromParcel(source));
            }
        }
        // Always reads an NLP result, with no count or null flag in front of it; an unknown type
        // tag gives null.
        mNlpResult = NlpResult.CREATOR.createFromParcel(source);
    }

    public int getCmdType() {
        return mCmdType;
    }

    public void setCmdType(int cmdType) {
        mCmdType = cmdType;
    }

    public int getDisplayType() {
        return mDisplayType;
    }

    public void setDisplayType(int desplayType) {
        mDisplayType = desplayType;
    }

    public int getModelState() {
        return mModelState;
    }

    public void setModelState(int modelState) {
        mModelState = modelState;
    }

    public String getDisplayContent() {
        return mDisplayContent;
    }

    public void setDisplayContent(String desplayContent) {
        mDisplayContent = desplayContent;
    }

    /**
     * Returns the stored list itself, which is null after parcelling if no contacts were sent.
     */
    public List<Contact> getContactList() {
        return mContactList;
    }

    public void setContactList(List<Contact> contactList) {
        mContactList = contactList;
    }

    public List<Selection> getSelectionList() {
        return mSelectionList;
    }

    public void setSelectionList(List<Selection> selectionList) {
        mSelectionList = selectionList;
    }

    /**
     * Null when the instance was built without a result or the parcel carried none.
     */
    public NlpResult getNlpResult() {
        return mNlpResult;
    }

    /**
     * No file descriptors are written, so 0 is returned.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the three codes and the text, then each list as its size followed by its elements'
     * own records, and last the NLP result, which writes its own type tag first. Any change to
     * this order needs the same change in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCmdType);
        dest.writeInt(mDisplayType);
        dest.writeInt(mModelState);
        dest.writeString(mDisplayContent);
        if (mContactList != null) {
            dest.writeInt(mContactList.size());
            for (int i = 0; i < mContactList.size(); i++) {
                // Elements are always written with flags 0, whatever flags were passed in, and
                // Contact.CREATOR must read back exactly what each element writes here.
                mContactList.get(i).writeToParcel(dest, 0);
            }
        } else {
            dest.writeInt(0);
        }
        if (mSelectionList != null) {
            dest.writeInt(mSelectionList.size());
            for (int i = 0; i < mSelectionList.size(); i++) {
                mSelectionList.get(i).writeToParcel(dest, 0);
            }
        } else {
            dest.writeInt(0);
        }

        // With no NLP result attached, only a type tag that no result has is written, which
        // NlpResult.CREATOR reads back as null.
        if (mNlpResult != null) {
            mNlpResult.writeToParcel(dest, 0);
        } else {
            dest.writeInt(-1);
        }

    }

    /**
     * Builds a one-line log summary. It shows list sizes rather than list contents, and only the
     * NLP raw text rather than the whole result. A null list counts as 0, and a missing result
     * shows a fixed placeholder text.
     */
    @Override
    public String toString() {
        int mCmdType = getCmdType();
        int mDisplayType = getDisplayType();
        int ContactsSize = 0;
        List<Contact> contactsList = getContactList();
        if(contactsList!=null){
            ContactsSize = contactsList.size();
        }
        String displayContent = getDisplayContent();
        int state = getModelState();
        NlpResult nlpResult = getNlpResult();
        String rawText = "rawText is null";
        if(nlpResult!=null){
            rawText = nlpResult.getRawText();
        }

        int selectListSize = 0;
        List<Selection> selectResultList = getSelectionList();
        if(selectResultList!=null){
            selectListSize = selectResultList.size();
        }

        return "cmdType:" + mCmdType + " displayType:" + mDisplayType + " contactListSize:"
                + ContactsSize + " displayContent:" + displayContent + " modelState:" + state+" rawText:"+rawText+" selectionListSize:"+selectListSize;
    }

    /**
     * Required by Parcelable to rebuild instances. It hands the parcel to the Parcel constructor,
     * whose read order must match writeToParcel.
     */
    public static final Parcelable.Creator<ParamsToUi> CREATOR = new Parcelable.Creator<ParamsToUi>() {
        public ParamsToUi createFromParcel(Parcel source) {
            return new ParamsToUi(source);

        }

        // Only allocates the array; every slot starts as null.
        public ParamsToUi[] newArray(int size) {
            return new ParamsToUi[size];
        }
    };

}
