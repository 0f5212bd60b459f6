// Stand-in for HMS com.huawei.hmf.tasks.OnFailureListener: told the exception of a failed Task.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
