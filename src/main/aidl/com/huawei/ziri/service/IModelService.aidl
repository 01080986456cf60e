package com.huawei.ziri.service;

import com.huawei.ziri.service.IUIInterfaceAdapter;
import com.huawei.ziri.service.IUIInterfaceAdapterCallback;

/**
 * The voice assistant's bound service (com.huawei.vassistant/com.huawei.ziri.service.ModelService).
 */
interface IModelService {
    IUIInterfaceAdapter getUIInterfaceAdapter();
    void addUIInterfaceAdapterCallback(IUIInterfaceAdapterCallback cb);
    void removeUIInterfaceAdapterCallback(IUIInterfaceAdapterCallback cb);
}
