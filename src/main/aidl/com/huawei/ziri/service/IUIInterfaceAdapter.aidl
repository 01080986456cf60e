package com.huawei.ziri.service;

import com.huawei.ziri.params.ParamsFromUi;

/**
 * Requests from the float to the voice assistant.
 */
interface IUIInterfaceAdapter {
    void handleUiEvent(in ParamsFromUi p);
    void textToSpeech(String text, String role);
    void pauseModuleController();
    void requestStartLocByEAssistant();
    void doServiceInitial(int mode);
    void doModuleControllerInitial(int mode);
}
