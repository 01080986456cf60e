package com.huawei.ziri.service;

import com.huawei.ziri.params.ParamsToUi;

/**
 * What the voice assistant reports back to the float.
 */
interface IUIInterfaceAdapterCallback {
    void onNotifyUIMessage(in ParamsToUi p);
    void onNotifyVolumeChange(int min);
    void onNotifySoundReceived(int maxsound, int minsound, in int[] volumeSequence);
}
