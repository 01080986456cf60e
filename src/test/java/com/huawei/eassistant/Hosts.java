package com.huawei.eassistant;

import com.huawei.eassistant.account.ui.CloudAccountActivity;
import com.huawei.eassistant.comunication.ComunicationManager;
import com.huawei.eassistant.comunication.VoiceManager;
import com.huawei.eassistant.floattask.FloatAnimationManager;
import com.huawei.eassistant.floattask.FloatCharacter;
import com.huawei.eassistant.floattask.FloatUtil;
import com.huawei.eassistant.floattask.FloatViewManager;
import com.huawei.eassistant.floattask.gesture.GestureManager;
import com.huawei.eassistant.smartscene.SmartSceneManager;
import com.huawei.intelligent.IntelligentProvider;
import com.huawei.ziri.service.ModelService;
import com.huawei.ziri.service.SettingsProvider;

import android.content.ComponentName;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;

/**
 * Registers the stand-ins of stubs/ where Android would find the other apps, and clears the
 * app's process-wide singletons, which a real process would not carry from one test to the next.
 */
public final class Hosts {
    private Hosts() {
    }

    public static ModelService voiceService() {
        ModelService service = Robolectric.setupService(ModelService.class);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.huawei.vassistant", "com.huawei.ziri.service.ModelService"),
                service.onBind(null));
        return service;
    }

    public static SettingsProvider voiceSettings() {
        return Robolectric.buildContentProvider(SettingsProvider.class).create("com.huawei.ziri").get();
    }

    public static IntelligentProvider intelligent(boolean on) {
        IntelligentProvider provider = Robolectric.buildContentProvider(IntelligentProvider.class)
                .create("com.huawei.provider.intelligent").get();
        provider.setSwitch(on);
        return provider;
    }

    /** Opens the settings screen with the privacy agreement already given. */
    public static CloudAccountActivity openSettings() {
        FloatUtil.setPrivacyAgreed(true);
        FloatUtil.setShowPrivacyAgain(true);
        return Robolectric.setupActivity(CloudAccountActivity.class);
    }

    public static void newProcess() throws Exception {
        clear(ComunicationManager.class, null, "sInstance");
        clear(FloatViewManager.class, null, "mInstance");
        clear(FloatAnimationManager.class, null, "mInstance");
        clear(SmartSceneManager.class, null, "sInstance");
        clear(GestureManager.class, null, "ins");
        FloatCharacter.setInstance(null);
        for (String name : new String[] {"mModelServcie", "mUIInterfaceAdapter", "mVoiceCallBack", "mAudioManager"}) {
            clear(VoiceManager.class, VoiceManager.getInstance(), name);
        }
    }

    private static void clear(Class<?> owner, Object instance, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(instance, null);
    }
}
