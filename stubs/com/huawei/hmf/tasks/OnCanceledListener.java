// Stand-in for Huawei's task API (com.huawei.hmf.tasks): the listener a Task calls.
package com.huawei.hmf.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
