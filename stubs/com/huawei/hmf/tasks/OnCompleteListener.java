// Stand-in for HMS com.huawei.hmf.tasks.OnCompleteListener: told once a Task has completed.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
