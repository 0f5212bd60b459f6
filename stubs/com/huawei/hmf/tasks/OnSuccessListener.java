// Stand-in for HMS com.huawei.hmf.tasks.OnSuccessListener: told the result of a successful Task.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
