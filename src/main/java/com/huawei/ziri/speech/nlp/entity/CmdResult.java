/*
 * An NLP result whose own payload is a single key-code string; the KEYCODE_ constants hold the
 * known codes. It is parcelled as the TYPE_CMD tag followed by raw text, key code, tip, an
 * inverted success flag and the provider. CREATOR reads these back in the same order once the tag
 * has been consumed. The order differs from that of the other result classes, so only this class's
 * own writer and reader have to stay in step.
 */
package com.huawei.ziri.speech.nlp.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CmdResult extends NlpResult {
    /**
     * The codes are seven-digit strings, so they must be compared with equals rather than ==.
     */
    public static final String KEYCODE_HELP = "2000001"; // 命令:帮助

    public static final String KEYCODE_REDIAL = "2000002"; // 命令:重拨

    public static final String KEYCODE_STANDARDMODE_OPEN = "2000003"; // 命令:打开标准模式

    public static final String KEYCODE_STANDARDMODE_SWICHTO = "2000004";// 命令:切换为标准模式

    public static final String KEYCODE_STANDARDMODE_ENABLE = "2000005";// 允许自动切换为标准模式

    public static final String KEYCODE_SLEEPMODE_OPEN = "2000006"; // 命令:打开夜间模式

    public static final String KEYCODE_SLEEPMODE_SWICHTO = "2000007";// 命令:切换为夜间模式

    public static final String KEYCODE_SLEEPMODE_ENABLE = "2000008";// 允许自动切换为夜间模式

    public static final String KEYCODE_OUTDOORMODE_OPEN = "2000009"; // 命令:打开外场模式

    public static final String KEYCODE_OUTDOORMODE_SWICHTO = "2000010";// 命令:切换为外场模式

    public static final String KEYCODE_OUTDOORMODE_ENABLE = "2000011";// 允许自动切换为外场模式

    public static final String KEYCODE_MEETINGMODE_OPEN = "2000012"; // 命令:打开会议模式

    public static final String KEYCODE_MEETINGMODE_SWICHTO = "2000013";// 命令:切换为会议模式

    public static final String KEYCODE_MEETINGMODE_ENABLE = "2000014";// 允许自动切换为会议模式

    public static final String KEYCODE_INCARMODE_OPEN = "2000015";// 命令:打开车载模式

    public static final String KEYCODE_INCARMODE_SWICHTO = "2000016";// 命令:切换为车载模式

    public static final String KEYCODE_INCARMODE_ENABLE = "2000017";// 允许自动切换为车载模式

    public static final String KEYCODE_STANDARDMODE_CLOSE = "2000018"; // 命令:关闭标准模式

    public static final String KEYCODE_STANDARDMODE_EXIT = "2000019";// 自动退出标准模式

    public static final String KEYCODE_SLEEPMODE_CLOSE = "2000020"; // 命令:关闭夜间模式

    public static final String KEYCODE_SLEEPMODE_EXIT = "2000021";// 自动退出夜间模式

    public static final String KEYCODE_OUTDOORMODE_CLOSE = "2000022";// 命令:关闭外场模式

    public static final String KEYCODE_OUTDOORMODE_EXIT = "2000023";// 自动退出外场模式

    public static final String KEYCODE_MEETINGMODE_CLOSE = "2000024";// 命令:关闭会议模式

    public static final String KEYCODE_MEETINGMODE_EXIT = "2000025";// 自动退出会议模式

    public static final String KEYCODE_INCARMODE_CLOSE = "2000026";// 命令:关闭车载模式

    public static final String KEYCODE_INCARMODE_EXIT = "2000027";// 自动退出车载模式

    /**
     * Has no default, so it stays null until set. writeString and readString carry a null through
     * the parcel as null.
     */
    private String mKeyCode; // keycode 键值代码

    @Override
    public int getType() {
        return TYPE_CMD;
    }

    // 获得keycode
    public String getKeyCode() {
        return mKeyCode;
    }

    // 设置keycode
    public void setKeyCode(String keyCode) {
        this.mKeyCode = keyCode;
    }

    public static final Parcelable.Creator<CmdResult> CREATOR = new Parcelable.Creator<CmdResult>() {
        public CmdResult[] newArray(int size) {
            return new CmdResult[size];
        }

        // Reads the raw text before the key code, as writeToParcel writes them; swapping these two
        // reads would put the code into the raw text.
        public CmdResult createFromParcel(Parcel source) {
            CmdResult result = null;
            if (source != null) {
                result = new CmdResult();
                result.setRawText(source.readString());
                result.setKeyCode(source.readString());
                result.setTip(source.readString());
                // Here 0 means success, matching the inverted flag that writeToParcel writes.
                result.setSuccessful(source.readInt() == 0);
                result.setProvider(source.readInt());

            }
            return result;
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR does not read the leading TYPE_CMD tag, so whoever reads the parcel must consume it
     * before handing the parcel over.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(TYPE_CMD);
        dest.writeString(getRawText());
        dest.writeString(mKeyCode);
        dest.writeString(getTip());
        if (isSuccessful()) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
        }
        dest.writeInt(getProvider());

    }

}
