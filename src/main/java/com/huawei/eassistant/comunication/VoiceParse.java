/*
 * Builds and reads the flat JSON strings passed between the voice bridge and its listener. Both
 * buildJsonStr overloads write string values under "event", "msg" and "path" through putValue,
 * which drops null values. The first overload also stores a Gson serialisation of an NlpResult
 * under "bitmap". get reads one key back, and getResultJason turns that "bitmap" text back into an
 * NlpResult.
 */
package com.huawei.eassistant.comunication;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.ziri.speech.nlp.entity.NlpResult;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	用来处理发送给语音助手和接收语音助手返回消息的通信消息解析类
 */
public class VoiceParse {
    public static final String KEY_EVENT_TYPE = "event";
    public static final String KEY_EVENT_MSG = "msg";
    public static final String KEY_EVENT_SOURCE_PATH = "path";
    public static final String KEY_EVENT_STRING_LISTS = "string_lists";
    public static final String KEY_EVENT_BITMAP_RESULT = "bitmap";
    
    
    
    /**
     * 	将NlpResult对象封装成json字符串
     * 
     * @param bitmapMap 未使用
     * @param bmResult
     * @param 剩下的第一个参数是event类型，第二个参数是msg,第三个参数是path
     * @return
     */
    public static String buildJsonStr(List<String> bitmapMap, NlpResult bmResult, String... params) {
        // params needs at least three entries; with fewer, params[2] throws an
        // ArrayIndexOutOfBoundsException that is not caught. For example, params ("1006", "2",
        // "x") yields event "1006", msg "2" and path "x".
        JSONObject event = new JSONObject();
        try {
            if (bmResult != null) {
                Gson gson = new Gson();
                // The NlpResult is stored as a JSON string rather than a nested object, so readers
                // must parse it a second time, as getResultJason does.
                event.put(KEY_EVENT_BITMAP_RESULT, gson.toJson(bmResult));
            }

            putValue(event, KEY_EVENT_TYPE, params[0]);
            putValue(event, KEY_EVENT_MSG, params[1]);
            putValue(event, KEY_EVENT_SOURCE_PATH, params[2]);
        }
        catch (JSONException e) {
            e.printStackTrace();
            // Returns the literal "error" instead of JSON, so callers cannot tell it apart from a
            // normal string without checking.
            return "error";
        }
        return event.toString();
    }
    
    /**
     * 	产生json字符串
     * @param key event类型
     * @param value msg的值
     * @param path path的值
     * @param recognize_result_path 未使用
     * @return	
     */
    public static String buildJsonStr(String key, String value, String path, List<String> recognize_result_path) {
        JSONObject event = new JSONObject();
        try {
            putValue(event, KEY_EVENT_TYPE, key);
            putValue(event, KEY_EVENT_MSG, value);
            putValue(event, KEY_EVENT_SOURCE_PATH, path);
        }
        catch (JSONException e) {
            e.printStackTrace();
            return "error";
        }
        return event.toString();
    }

    /**
     * 	拆包操作
     * 
     * @param JSONStr
     * @param key
     * @return
     */
    public static Object get(String JSONStr, String key) {
        Object value = null;
        // Returns null for an empty string or key and for text that does not parse. It also
        // returns null for a missing key, because JSONObject.get throws JSONException then.
        // Otherwise it returns the raw value, which is a String for anything buildJsonStr wrote.
        if (TextUtils.isEmpty(JSONStr) || TextUtils.isEmpty(key)) {
            return value;
        }
        try {
            JSONObject jsonObject = new JSONObject(JSONStr);
            value = jsonObject.get(key);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        return value;

    }
    /**
     * 	将buildJsonStr存入bitmap的json字符串还原成T类型的NlpResult，空字符串返回null
     * @param JSONStr
     * @param T
     * @return
     */
    public static NlpResult getResultJason(String JSONStr, @SuppressWarnings("rawtypes") Class T) {
        // The class argument chooses Gson's target type, and the result is cast to NlpResult, so
        // any other class throws ClassCastException.
        if(TextUtils.isEmpty(JSONStr))
            return null;
        return (NlpResult) new Gson().fromJson(JSONStr, T);
    }
    
    /**
     * 	具体的插入json的操作
     * @param jason	json对象
     * @param key	json中的key 
     * @param value	json中的value
     * @throws org.json.JSONException
     */
    private static void putValue(JSONObject jason, String key, String value) throws JSONException {
        // A null value leaves the key out instead of storing JSON null, so get later returns null
        // for it through the missing-key path.
        if (jason != null && value != null) {
            jason.put(key, value);
        }
    }
}
