/*
 * Sends usage statistics through static report overloads. Each overload takes an event "port" and
 * optional detail values, puts the detail values into a JSONObject under fixed keys ("type",
 * "status", "side", "gesture", "function"), logs them, and passes the port and object with the app
 * context to Reporter.j. The one-argument form uses Reporter.c and sends no object. The int
 * constants form separate groups: port values, and type or side values read within a given port.
 * Because of this, the same number can appear in several groups, for example 0 as both
 * EVENT_OPEN_XIAOE and EVENT_CHOOSE_ACTOR_XIAOE.
 */
package com.huawei.eassistant.data;

import com.huawei.bd.Reporter;
import com.huawei.eassistant.EAssistantApp;
import com.huawei.eassistant.common.HwLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计数据上报接口定义
 * <p>
 * <p>数据上报接口定义</p>
 */
public class DataCollectionManager {

    /**
     * Log tag used by every report overload.
     */
    public static final String TAG = "CM";

    public static final int EVENT_BASE = 0;

    /**
     * 启动小E事件
     */
    public static final int EVENT_OPEN_XIAOE = 0;

    /**
     * 点击APP列表中的小E图标启动小E
     */
    public static final int EVENT_OPEN_XIAOE_FROM_LAUNCHER = 0;

    /**
     * 拖拽浮动小E启动小E
     */
    public static final int EVENT_OPEN_XIAOE_FROM_DRAG_FLOAT = 2;

    /**
     * 点击浮动小E启动小E
     */
    public static final int EVENT_OPEN_XIAOE_FROM_CLICK_FLOAT = 1;

    /**
     * 选择变身角色事件
     */
    public static final int EVENT_CHOOSE_ACTOR = 4;

    /**
     * 选择小E变身
     */
    public static final int EVENT_CHOOSE_ACTOR_XIAOE = 0;

    /**
     * 选择花粉变身
     */
    public static final int EVENT_CHOOSE_ACTOR_HUAFEN = 1;

    /**
     * 退出侧边栏事件
     */
    public static final int EVENT_EXIT_SECTOR = 3;
    /**
     * 打开侧边栏事件
     */
    public static final int EVENT_USE_SECTOR = 1;

    /**
     * 侧边栏返回
     */
    public static final int EVENT_USE_SECTOR_BACK = 0;

    /**
     * 侧边栏主页
     */
    public static final int EVENT_USE_SECTOR_HOME = 1;

    /**
     * 侧边栏最近任务
     */
    public static final int EVENT_USE_SECTOR_RECENT_TASK = 2;

    /**
     * 浮动小e事件
     */
    public static final int EVENT_FLOAT = 10;

    /**
     * 智能场景事件
     */
    public static final int EVENT_SMART_SCENE = 9;

    /**
     * 录制视频事件
     */
    public static final int EVENT_RECORD_VIDEO = 2;

    /**
     * 分享视频事件
     */
    public static final int EVENT_SHARE_VIDEO = 3;

    /**
     * 动作捕捉事件
     */
    public static final int EVENT_MOTION_CAPTURE = 5;

    /**
     * 登录账号事件
     */
    public static final int EVENT_LOGIN = 6;

    /**
     * 我的视频事件
     */
    public static final int EVENT_MY_VIDEO = 7;

    /**
     * 我的视频：播放
     */
    public static final int EVENT_MY_VIDEO_PLAY = 0;

    /**
     * 我的视频：删除
     */
    public static final int EVENT_MY_VIDEO_DELETE = 1;

    /**
     * 我的视频：分享
     */
    public static final int EVENT_MY_VIDEO_SHARE = 2;

    /**
     * 我的视频：重命名
     */
    public static final int EVENT_MY_VIDEO_RENAME = 3;

    /**
     * 语音识别 其他类型
     */
    public static final int EVENT_SPEECH_OTHER = 0;

    /**
     * 语音包打电话类型事件值
     */
    public static final int EVENT_SPEECH_CALL = 1;

    /**
     * 语音包短信类型事件值
     */
    public static final int EVENT_SPEECH_SMS = 2;

    /**
     * 语音包音乐类型事件值
     */
    public static final int EVENT_SPEECH_MUSIC = 3;

    /**
     * 语音包天气类型事件值
     */
    public static final int EVENT_SPEECH_WEAHTER = 4;

    /**
     * 语音包流量类型事件值
     */
    public static final int EVENT_SPEECH_LINE = 5;

    /**
     * 语音包设置类型事件值
     */
    public static final int EVENT_SPEECH_SETTINGS = 6;

    /**
     * 语音包找附近类型事件值
     */
    public static final int EVENT_SPEECH_SEARCH_NEARBY = 7;

    /**
     * 语音包百科类型事件值
     */
    public static final int EVENT_SPEECH_ENCYCLOPEDIAS = 8;

    /**
     * 语音包菜谱类型事件值
     */
    public static final int EVENT_SPEECH_MENU = 9;

    /**
     * 语音包打开应用类型事件值
     */
    public static final int EVENT_SPEECH_OPENAPP = 10;

    /**
     * 语音包打开网页类型事件值
     */
    public static final int EVENT_SPEECH_OPENWEB = 11;

    /**
     * 语音包翻译类型事件值
     */
    public static final int EVENT_SPEECH_TRANSLATE = 12;

    /**
     * 语音包帮助与反馈事件值
     */
    public static final int EVENT_SPEECH_HELP = 13;

    /**
     * 语音包用我的位置类型事件值
     */
    public static final int EVENT_SPEECH_USE_MY_LOACTION = 14;

    /**
     * 语音包查股票类型事件值
     */
    public static final int EVENT_SPEECH_STOCK = 14;

    /**
     * 语音包舞蹈类型事件值
     */
    public static final int EVENT_SPEECH_DANCE = 15;


    /**
     * 语音包讲故事类型事件值
     */
    public static final int EVENT_SPEECH_STORY = 16;

    /**
     * 语音包讲笑话类型事件值
     */
    public static final int EVENT_SPEECH_JOKE = 17;

    /**
     * 语音包唱歌类型事件值
     */
    public static final int EVENT_SPEECH_SING = 18;

    /**
     * 语音包洗衣服类型事件值
     */
    public static final int EVENT_SPEECH_CLEAN = 19;

    /**
     * 语音包骂类型事件值
     */
    public static final int EVENT_SPEECH_HATE = 20;

    /**
     * 语音包赞赏类型事件值
     */
    public static final int EVENT_SPEECH_LIKE = 21;

    /**
     * 语音包休息类型事件值
     */
    public static final int EVENT_SPEECH_REST = 22;

    /**
     * 语音包交互类型事件值
     */

    public static final int EVENT_SPEECH_INTERACTION_WITH_XIAOE = 13;

    /**
     * The value 12 is also EVENT_SPEECH_TRANSLATE; which meaning applies depends on whether it is
     * passed as the port or as the type.
     */
    public static final int EVENT_SPEECH_INTERACTION_WITH_FLOAT = 12;

    /**
     * type表示哪个语音包被响应
     */
    public static final String EVENT_TYPE_KEY = "type";

    /**
     * status为On或Off
     */
    public static final String EVENT_STATUS_KEY = "status";
    /**
     * Written under EVENT_STATUS_KEY by report(int, boolean): true becomes "On" and false becomes
     * "Off".
     */
    public static final String EVENT_STATUS_ON = "On";
    public static final String EVENT_STATUS_OFF = "Off";

    /**
     * 表示侧边栏
     */
    public static final String EVENT_SIDE_KEY = "side";

    /**
     * 左侧边栏
     */
    public static final int EVENT_USE_SECTOR_LEFT = 0;

    /**
     * 右侧边栏
     */
    public static final int EVENT_USE_SECTOR_RIGHT = 1;
    /**
     * 手势动作对应的透传点击事件值
     */
    public static final int EVENT_ACTION_INTERACTION = 11;

    /**
     * 头部对应的透传点击事件值
     */
    public static final int EVENT_ACTION_INTERACTION_HEAD = 1;

    /**
     * 脸部对应的透传点击事件值
     */
    public static final int EVENT_ACTION_INTERACTION_FACE = 2;

    /**
     * 某些事件无效，用这个值标示
     */
    public static final int EVENT_TYPE_NONE = -1;

    /**
     * Key for the type argument of the four-argument overload, which stores it here instead of
     * under EVENT_TYPE_KEY.
     */
    public static final String EVENT_FUNCTION_TYPE = "function";
    /**
     * 角色事件
     */
    public static final int EVENT_CHARACTER = 16;
    /**
     * 腹部对应的透传点击事件值
     */
    public static final int EVENT_ACTION_INTERACTION_STOMACH = 3;

    /**
     * 手部对应的透传点击事件值
     */
    public static final int EVENT_ACTION_INTERACTION_HAND = 4;

    /**
     * 腿部对应的透传点击事件值
     */
    public static final int EVENT_ACTION_INTERACTION_FOOT = 5;
    /**
     * 灯对应的透传点击事件值
     */
    public static final int EVENT_ACTION_INTERACTION_LAMP = 6;

    /**
     * 手势功能事件
     */
    public static final int EVENT_GESTURE_FUNCTION = 15;

    /**
     * 手势类型
     */
    public static final String EVENT_GESTURE_TYPE = "gesture";
    /**
     * Port value shared with no other port constant in this class.
     */
    public static final int EVENT_AUTO_UPLOAD = 8;


    /**
     * 数据上报
     *
     * @param port 事件
     */
    public static void report(int port) {
        // Logs only the port; no detail object is built or sent.
        HwLog.i(TAG, "port:", port);
        Reporter.c(EAssistantApp.getEAssistantContext(), port);
    }

    /**
     * 数据上报
     *
     * @param port 事件
     * @param type 类型
     */
    public static void report(int port, int type) {
        // For example, report(EVENT_CHOOSE_ACTOR, EVENT_CHOOSE_ACTOR_HUAFEN) sends port 4 with
        // {"type":1}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(EVENT_TYPE_KEY, type);
            HwLog.i(TAG, "port:", port, ",type:", type);
            Reporter.j(EAssistantApp.getEAssistantContext(), port, jsonObject);
        } catch (JSONException e) {
            HwLog.e(TAG, "Report JSONException");
        }
    }

    /**
     * 数据上报
     *
     * @param port   事件
     * @param status 状态
     */
    public static void report(int port, boolean status) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The boolean is sent as a string, so a true status becomes {"status":"On"}.
            jsonObject.put(EVENT_STATUS_KEY, status ? EVENT_STATUS_ON : EVENT_STATUS_OFF);
            HwLog.i(TAG, "port:", port, ",status:", status);
            Reporter.j(EAssistantApp.getEAssistantContext(), port, jsonObject);
        } catch (JSONException e) {
            HwLog.e(TAG, "Report JSONException");
        }
    }

    /**
     * 数据上报
     *
     * @param port     事件
     * @param type     类型
     * @param sectorId 侧边栏ID
     */
    public static void report(int port, int type, int sectorId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // For example, report(EVENT_USE_SECTOR, EVENT_USE_SECTOR_HOME, EVENT_USE_SECTOR_RIGHT)
            // sends port 1 with {"type":1,"side":1}.
            jsonObject.put(EVENT_TYPE_KEY, type);
            jsonObject.put(EVENT_SIDE_KEY, sectorId);
            HwLog.i(TAG, "port:", port, ",type:", type, ",side:", sectorId);
            Reporter.j(EAssistantApp.getEAssistantContext(), port, jsonObject);
        } catch (JSONException e) {
            HwLog.e(TAG, "Report JSONException");
        }
    }

    /**
     * 数据上报
     *
     * @param port     事件
     * @param gesture  手势
     * @param type     功能类型
     * @param sectorId 侧边栏ID
     */
    public static void report(int port, int gesture, int type, int sectorId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The three values go under "gesture", "function" and "side"; no "type" key is written
            // here.
            jsonObject.put(EVENT_GESTURE_TYPE, gesture);
            jsonObject.put(EVENT_FUNCTION_TYPE, type);
            jsonObject.put(EVENT_SIDE_KEY, sectorId);
            HwLog.i(
                    TAG,
                    "port:",
                    port,
                    ", gesture:",
                    gesture,
                    ", function:",
                    type,
                    ", side:",
                    sectorId);
            Reporter.j(EAssistantApp.getEAssistantContext(), port, jsonObject);
        } catch (JSONException e) {
            HwLog.e(TAG, "Report JSONException");
        }
    }

    public static int getSpeechType(int speechType) {
        return EVENT_TYPE_NONE;
    }




}
