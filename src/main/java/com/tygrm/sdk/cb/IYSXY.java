package com.tygrm.sdk.cb;

import com.tygrm.sdk.bean.YsxyBean;

/**
 * 隐私协议检查结果
 */
public interface IYSXY {

    /**
     * @param agree true 表示已同意 (或没有需要同意的协议), false 表示协议获取失败
     */
    void onCall(boolean agree, YsxyBean bean);
}
