/*
 * Carries either a numeric code with its arguments or a ready APM event; each filled constructor
 * leaves the other form unset.
 */
package melvoRix.bridge;

import com.solvavo.apm.KonyAPMEvent;

class ApmEventHolder {

    int code;
    Object[] args;
    KonyAPMEvent event;

    public ApmEventHolder(int code, Object[] args) {
        this.code = code;
        this.args = args;
        this.event = null;
    }

    public ApmEventHolder(KonyAPMEvent event2) {
        this.code = 0;
        this.args = null;
        this.event = event2;
    }

    public ApmEventHolder() { }
}
