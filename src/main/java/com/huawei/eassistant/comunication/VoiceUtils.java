/*
 * Defines the integer codes shared by the voice bridge and its UI: an error code, a stop code,
 * action codes counted up from 1000 and face codes from 3000. Two arrays group these codes, and
 * one method picks out the face codes that need a broadcast display.
 */
package com.huawei.eassistant.comunication;

/**
 * Every member is static. The two arrays are package-private, so only code in this package can
 * read them.
 */
public class VoiceUtils {

	/**
	 * 语音助手回传错误消息时所定义消息码
	 */
	public static  final int MSG_START_VOICE_ERROR = 6000;
	
	/**
	 * 用于不采用语音识别结果时执行的消息码
	 */
	public static final int MSG_STOP_RECOGNIZE = 5000;
	
	/**
	 * 语音助手 Action消息码
	 */
	public static final int CMD_VOICE_BASE = 1000;
	/**
	 * Action codes are 1000 plus an offset, so this one is 1001 and CMD_CURRENT_SESSION_END is
	 * 1018. VoiceManager.startVoiceService sets this code as the float view state.
	 */
	public static final int CMD_VOICE_RECOGNIZE_ENGIN_INIT = CMD_VOICE_BASE + 1;
	public static final int CMD_VOICE_RECOGNIZE_RECORD_START = CMD_VOICE_BASE + 2;
	public static final int CMD_VOICE_RECOGNIZE_RECORD_END = CMD_VOICE_BASE + 3;
	public static final int CMD_VOICE_RECOGNIZE_SPEECH_START = CMD_VOICE_BASE + 4;
	public static final int CMD_VOICE_RECOGNIZE_SPEECH_END = CMD_VOICE_BASE + 5;
	public static final int CMD_VOICE_RECOGNIZE_RESULT = CMD_VOICE_BASE + 6;
	public static final int CMD_VOICE_RECOGNIZE_GET_VOLUM = CMD_VOICE_BASE + 7;
	public static final int CMD_VOICE_RECOGNIZE_GRAMMAR_RESULT = CMD_VOICE_BASE + 8;
	public static final int CMD_VOICE_RECOGNIZE_ERROR = CMD_VOICE_BASE + 9;
	public static final int CMD_VOICE_RECOGNIZE_PARTIAL_RESULT = CMD_VOICE_BASE + 10;
	public static final int CMD_VOICE_RECOGNIZE_END = CMD_VOICE_BASE + 11;
	public static final int CMD_SPEAK_TEXT_START = CMD_VOICE_BASE + 12;
	public static final int CMD_SPEAK_TEXT_END = CMD_VOICE_BASE + 13;
	public static final int CMD_SPEAK_INTERRUPT = CMD_VOICE_BASE + 14;
	public static final int CMD_SPEAK_PROGRESS_UPDATE = CMD_VOICE_BASE + 15;
	public static final int CMD_SPEAK_LOAD_BITMAP_FINSH = CMD_VOICE_BASE + 16;
	/**
	 * This code (1017) and CMD_CURRENT_SESSION_END (1018) are the only action codes left out of
	 * CMD_ACTION_ARRAYS, which holds 1001 to 1016.
	 */
	public static final int CMD_PREPEARE_RECOGNIZE_RECORD_START = CMD_VOICE_BASE + 17;
	public static final int CMD_CURRENT_SESSION_END = CMD_VOICE_BASE + 18;
    
	/**
	 * Action消息码集合
	 */
	static final int[] CMD_ACTION_ARRAYS = {	CMD_VOICE_RECOGNIZE_ENGIN_INIT,
		CMD_VOICE_RECOGNIZE_RECORD_START,
		CMD_VOICE_RECOGNIZE_RECORD_END,
		CMD_VOICE_RECOGNIZE_SPEECH_START,
		CMD_VOICE_RECOGNIZE_SPEECH_END,
		CMD_VOICE_RECOGNIZE_RESULT,
		CMD_VOICE_RECOGNIZE_GET_VOLUM,
		CMD_VOICE_RECOGNIZE_GRAMMAR_RESULT,
		CMD_VOICE_RECOGNIZE_ERROR,
		CMD_VOICE_RECOGNIZE_PARTIAL_RESULT,
		CMD_VOICE_RECOGNIZE_END,
		CMD_SPEAK_TEXT_START,
		CMD_SPEAK_TEXT_END,
		CMD_SPEAK_INTERRUPT,
		CMD_SPEAK_PROGRESS_UPDATE,
		CMD_SPEAK_LOAD_BITMAP_FINSH
	};
	
	/**
	 * Face codes are the base plus an offset: offsets 1 to 20 give 3001 to 3020. Play, pause and
	 * stop sit apart at 3092, 3093 and 3098.
	 */
	public static final int MSG_FACE_INDEX_BASE = 3000;
	public static final int MSG_FACE_INDEX_DOUBT = MSG_FACE_INDEX_BASE + 1;
	public static final int MSG_FACE_INDEX_SAD = MSG_FACE_INDEX_BASE + 2;
	public static final int MSG_FACE_INDEX_HAPPY = MSG_FACE_INDEX_BASE + 3;
	public static final int MSG_FACE_INDEX_SING_SONG = MSG_FACE_INDEX_BASE + 4;
	public static final int MSG_FACE_INDEX_ENJOY_MUSIC = MSG_FACE_INDEX_BASE + 5;
	public static final int MSG_FACE_INDEX_SHOW_BROAD_WHEATHER = MSG_FACE_INDEX_BASE + 6;
	public static final int MSG_FACE_INDEX_SHOW_BROAD_SMART_SCENE = MSG_FACE_INDEX_BASE + 7;
	public static final int MSG_FACE_INDEX_DANCING = MSG_FACE_INDEX_BASE + 8;
	public static final int MSG_FACE_INDEX_COMPLIMENT = MSG_FACE_INDEX_BASE + 9;
	public static final int MSG_FACE_INDEX_HATE = MSG_FACE_INDEX_BASE + 10;
	public static final int MSG_FACE_INDEX_SHAME = MSG_FACE_INDEX_BASE + 11;
	public static final int MSG_FACE_INDEX_AFRAID = MSG_FACE_INDEX_BASE + 12;
	public static final int MSG_FACE_INDEX_REST = MSG_FACE_INDEX_BASE + 13;
	public static final int MSG_FACE_INDEX_CLEAN_MEMORY = MSG_FACE_INDEX_BASE + 14;
	public static final int MSG_FACE_INDEX_TELL_STORY = MSG_FACE_INDEX_BASE + 15;
	public static final int MSG_FACE_INDEX_STOCK = MSG_FACE_INDEX_BASE + 16;
	public static final int MSG_FACE_INDEX_NEXT_SONG = MSG_FACE_INDEX_BASE + 17;
	public static final int MSG_FACE_INDEX_LAST_SONG = MSG_FACE_INDEX_BASE + 18;
	public static final int MSG_FACE_INDEX_ANOTHER_SONG = MSG_FACE_INDEX_BASE + 19;
	public static final int MSG_FACE_INDEX_RESTAURANT = MSG_FACE_INDEX_BASE + 20;
	public static final int MSG_FACE_INDEX_MUSIC_PAUSE = MSG_FACE_INDEX_BASE + 93;
	public static final int MSG_FACE_INDEX_MUSIC_PLAY = MSG_FACE_INDEX_BASE + 92;
	public static final int MSG_FACE_INDEX_MUSIC_STOP = MSG_FACE_INDEX_BASE + 98;
	

	/**
	 * Contains the base 3000 and every face code except 3017 to 3020 (next, last and another song,
	 * and restaurant). A membership test over this array therefore misses those four codes.
	 */
	static final int[] CMD_FACE_ARRAYS = { MSG_FACE_INDEX_BASE,
		MSG_FACE_INDEX_DOUBT,
		MSG_FACE_INDEX_SAD,
		MSG_FACE_INDEX_HAPPY,
		MSG_FACE_INDEX_SING_SONG,
		MSG_FACE_INDEX_ENJOY_MUSIC,
		MSG_FACE_INDEX_SHOW_BROAD_WHEATHER,
		MSG_FACE_INDEX_SHOW_BROAD_SMART_SCENE,
		MSG_FACE_INDEX_DANCING,
		MSG_FACE_INDEX_COMPLIMENT,
		MSG_FACE_INDEX_HATE,
		MSG_FACE_INDEX_SHAME,
		MSG_FACE_INDEX_AFRAID,
		MSG_FACE_INDEX_REST,
		MSG_FACE_INDEX_CLEAN_MEMORY,
		MSG_FACE_INDEX_TELL_STORY,
		MSG_FACE_INDEX_STOCK,
		MSG_FACE_INDEX_MUSIC_STOP,
		MSG_FACE_INDEX_MUSIC_PAUSE,
		MSG_FACE_INDEX_MUSIC_PLAY};
	
	/**
	 * 判断是否需要显示广播
	 * @param action uielement中接收到的action
	 * @return 
	 */
	public static boolean showBroad(String action){
		// Compares the action, ignoring case, with "3006" and "3016", the decimal forms of
		// MSG_FACE_INDEX_SHOW_BROAD_WHEATHER (3000 + 6) and MSG_FACE_INDEX_STOCK (3000 + 16). Any
		// other string gives false, and so does null, because the literal is the receiver.
		return "3006".equalsIgnoreCase(action) || "3016".equalsIgnoreCase(action);
	}
}
