package com.huawei.ziri.params;

parcelable ParamsToUi;
