/*
 * Writes the voice assistant's data model into a Parcel and reads it back through each CREATOR,
 * checking that each listed NlpResult subclass keeps its class, that fields come back in write
 * order and that no bytes are left unread. The last test covers VoiceParse, which carries the same
 * results as JSON strings under fixed keys.
 */
package com.huawei.ziri.params;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.eassistant.comunication.VoiceParse;
import com.huawei.ziri.business.module.alarmclock.AlarmsBean;
import com.huawei.ziri.speech.nlp.entity.AppResult;
import com.huawei.ziri.speech.nlp.entity.CmdResult;
import com.huawei.ziri.speech.nlp.entity.ContactsResult;
import com.huawei.ziri.speech.nlp.entity.DialogResult;
import com.huawei.ziri.speech.nlp.entity.EAssistantResult;
import com.huawei.ziri.speech.nlp.entity.MapResult;
import com.huawei.ziri.speech.nlp.entity.MemoResult;
import com.huawei.ziri.speech.nlp.entity.MessageResult;
import com.huawei.ziri.speech.nlp.entity.MusicResult;
import com.huawei.ziri.speech.nlp.entity.NlpResult;
import com.huawei.ziri.speech.nlp.entity.RestaurantResult;
import com.huawei.ziri.speech.nlp.entity.SearchResult;
import com.huawei.ziri.speech.nlp.entity.StockResult;
import com.huawei.ziri.speech.nlp.entity.TelephoneResult;
import com.huawei.ziri.speech.nlp.entity.TranscriptionResult;
import com.huawei.ziri.speech.nlp.entity.TranslationResult;
import com.huawei.ziri.speech.nlp.entity.WeatherResult;
import com.huawei.ziri.speech.nlp.entity.WebsiteResult;
import com.huawei.ziri.speech.nlp.entity.WebviewResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The voice assistant's data model crosses a Parcel intact. */
@RunWith(RobolectricTestRunner.class)
public class ParcelRoundTripTest {

    /**
     * Writes with flags 0, rewinds to the start for reading and requires dataAvail to be 0 after
     * createFromParcel, so a reader that consumes fewer bytes than were written fails here even if
     * the fields it did read match.
     */
    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        assertEquals("bytes left unread", 0, parcel.dataAvail());
        parcel.recycle();
        return copy;
    }

    @Test
    public void everyNlpResultComesBackAsItsOwnKind() {
        // All 18 result kinds, EAssistantResult with a command of 7, each wrapped in a ParamsToUi
        // after its provider is set to 3.
        NlpResult[] results = {new TelephoneResult(), new MessageResult(), new StockResult(),
            new WebsiteResult(), new WeatherResult(), new MapResult(), new SearchResult(),
            new ContactsResult(), new DialogResult(), new AppResult(), new CmdResult(), new MusicResult(),
            new RestaurantResult(), new TranslationResult(), new WebviewResult(), new MemoResult(),
            new EAssistantResult(7), new TranscriptionResult()};
        for (NlpResult result : results) {
            result.setProvider(3);
            ParamsToUi copy = roundTrip(new ParamsToUi(1006, 2, 0, "shown", null, result),
                    ParamsToUi.CREATOR);
            // Reading must rebuild the exact subclass with its type, not a base NlpResult.
            assertEquals(result.getClass(), copy.getNlpResult().getClass());
            assertEquals(result.getType(), copy.getNlpResult().getType());
        }
    }

    @Test
    public void fieldsSurviveInWriteOrder() {
        DialogResult dialog = new DialogResult();
        dialog.setRawText("what time is it");
        dialog.setAnswer("noon");
        dialog.setSuccessful(true);
        ParamsToUi copy = roundTrip(new ParamsToUi(1006, 2, 1, "shown",
                Arrays.asList(new Contact("Ann", "123", "mobile", 1, 2)), dialog), ParamsToUi.CREATOR);
        assertEquals("Ann", copy.getContactList().get(0).getName());
        DialogResult dialogCopy = (DialogResult) copy.getNlpResult();
        // The raw text comes back as the question.
        assertEquals("what time is it", dialogCopy.getQuestion());
        assertEquals("noon", dialogCopy.getAnswer());
        assertEquals(true, dialogCopy.isSuccessful());

        MusicResult music = new MusicResult();
        music.setSinger("Singer");
        music.setProvider(5);
        // The base NlpResult.CREATOR returns a MusicResult here, so the subclass is chosen from
        // what was written.
        MusicResult musicCopy = (MusicResult) roundTrip(music, NlpResult.CREATOR);
        assertEquals("Singer", musicCopy.getSinger());
        assertEquals(5, musicCopy.getProvider());
        assertEquals(7, ((EAssistantResult) roundTrip(new EAssistantResult(7), NlpResult.CREATOR)).getCommond());

        ParamsFromUi fromUi = new ParamsFromUi(3, 1, new Contact("Bo", "456", "home", 0, 1), "hi");
        // The alarm is added after construction, and its minute and message must survive behind
        // the contact and SMS body.
        fromUi.setmAlarm(new AlarmsBean(4, 7, 30, 31, 1, "wake"));
        ParamsFromUi fromCopy = roundTrip(fromUi, ParamsFromUi.CREATOR);
        assertEquals(3, fromCopy.getCmdType());
        assertEquals("hi", fromCopy.getSmsBody());
        assertEquals("456", fromCopy.getContact().getNumber());
        assertEquals(30, fromCopy.getmAlarm().getmMinute());
        assertEquals("wake", fromCopy.getmAlarm().getmMessage());
    }

    @Test
    public void partsLeftOutDoNotShiftWhatFollows() {
        // The five-argument ParamsToUi carries no result, and it reads back as null.
        assertNull(roundTrip(new ParamsToUi(103, 0, 0, null, null), ParamsToUi.CREATOR).getNlpResult());

        Parcel parcel = Parcel.obtain();
        // Two elements with different optional parts, a contact without an alarm then an alarm
        // without a contact, share one parcel; if an absent part were read as present the second
        // element would shift, so its command type 26 and alarm fields are checked. No dataAvail
        // check is made here.
        parcel.writeTypedArray(new ParamsFromUi[] {
            new ParamsFromUi(3, 1, new Contact("Bo", "456", "home", 0, 1), "hi"),
            new ParamsFromUi(26, new AlarmsBean(4, 7, 30, 31, 1, "wake"))}, 0);
        parcel.setDataPosition(0);
        ParamsFromUi[] copies = parcel.createTypedArray(ParamsFromUi.CREATOR);
        parcel.recycle();
        assertEquals("456", copies[0].getContact().getNumber());
        assertEquals(26, copies[1].getCmdType());
        assertEquals(30, copies[1].getmAlarm().getmMinute());
        assertEquals("wake", copies[1].getmAlarm().getmMessage());
    }

    @Test
    public void voiceParseCarriesTheResultAsJson() throws Exception {
        DialogResult dialog = new DialogResult();
        dialog.setRawText("hello");
        String json = VoiceParse.buildJsonStr(null, dialog, "1006", "2", "shown");
        // Each event field is stored as a string under its key; the result sits under the bitmap
        // key as a nested JSON string whose fields keep their Java names, such as mRawText.
        assertEquals("1006", VoiceParse.get(json, VoiceParse.KEY_EVENT_TYPE));
        assertEquals("2", VoiceParse.get(json, VoiceParse.KEY_EVENT_MSG));
        assertEquals("shown", VoiceParse.get(json, VoiceParse.KEY_EVENT_SOURCE_PATH));
        JSONObject bitmap = new JSONObject((String) VoiceParse.get(json, VoiceParse.KEY_EVENT_BITMAP_RESULT));
        assertEquals("hello", bitmap.getString("mRawText"));
        // getResultJason turns that string back into a DialogResult; an empty string gives null.
        DialogResult back = (DialogResult) VoiceParse.getResultJason(
                (String) VoiceParse.get(json, VoiceParse.KEY_EVENT_BITMAP_RESULT), DialogResult.class);
        assertEquals("hello", back.getQuestion());
        assertNull(VoiceParse.getResultJason("", DialogResult.class));
        // A null message gives null from get, and input that is not JSON gives null rather than
        // throwing.
        assertNull(VoiceParse.get(VoiceParse.buildJsonStr(null, null, "1018", null, "x"), VoiceParse.KEY_EVENT_MSG));
        assertNull(VoiceParse.get("not json", VoiceParse.KEY_EVENT_TYPE));
    }
}
