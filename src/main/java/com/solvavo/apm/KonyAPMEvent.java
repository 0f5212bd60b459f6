/*
 * Supplies reusable APM event records from a synchronized pool that retains at most 30 idle
 * instances. The obtain overloads go through dispatchObtain. Each one takes a pooled or new
 * instance, stamps it with the current activity's bundle id as formId, and then fills the type
 * fields it was given. recycle clears every field and puts the instance back, so a caller must not
 * touch an event after recycling it.
 */
package com.solvavo.apm;

import androidx.core.util.Pools;

import com.solvavo.android.KonyMain;

import melvoRix.bridge.LazyKeyHolder;

public class KonyAPMEvent {

    public String eventType;
    public String subEventType;
    public String formId;
    public String widgetId;
    public String metaData;
    public String flowTag;
    public Object target;

    /**
     * SynchronizedPool.release keeps an instance only while fewer than 30 are idle, and drops
     * extras to the garbage collector. Releasing an instance that is already in the pool throws
     * IllegalStateException.
     */
    private static final Pools.SynchronizedPool<KonyAPMEvent> pool = new Pools.SynchronizedPool<>(30);

    /**
     * Private, so instances are created only inside dispatchObtain when the pool is empty.
     */
    private KonyAPMEvent() {}

    // Instance method dispatcher: clears the event and returns it to the pool
    private Object reset(int code, Object... args) {
        switch (code % (LazyKeyHolder.getKey() ^ 0x318826d3)) {
            case 0x1:
                eventType = null;
                subEventType = null;
                formId = null;
                widgetId = null;
                flowTag = null;
                metaData = null;
                target = null;
                // Fields are nulled before release, so an idle pooled event keeps no reference to
                // its target or strings.
                pool.release(this);
                break;
        }
        return null;
    }

    public Object dispatchInstance(int code, Object... args) {
        return reset(code, args);
    }

    public void recycle() {
        reset(376316);
    }

    public static KonyAPMEvent obtain() {
        return (KonyAPMEvent) dispatchObtain(36090);
    }

    public static KonyAPMEvent obtain(String eventType, String subEventType) {
        return (KonyAPMEvent) dispatchObtain(231981, eventType, subEventType);
    }

    public static KonyAPMEvent obtain(String widgetId, String eventType, String subEventType) {
        return (KonyAPMEvent) dispatchObtain(257757, widgetId, eventType, subEventType);
    }

    private static String currentFormId() {
        return (String) dispatchObtain(463954);
    }

    // The operation is selected by the remainder of the code
    public static Object dispatchObtain(int code, Object... args) {
        // The case is chosen by the code's remainder against the same key-derived divisor that
        // KonyAPM uses.
        switch (code % (LazyKeyHolder.getKey() ^ 0x318826d3)) {
            case 0x4: {
                Object formId = null;
                KonyMain main = KonyMain.getActivityContext();
                // Without an activity context the event's formId stays null.
                if(main != null){
                    formId = main.getBundleId();
                }
                return formId;
            }
            case 0x6:
                String requiredType = args[1] != null ? (String) args[1] : null;
                // The base obtain already sets formId, and only the type fields are added on top
                // of it.
                KonyAPMEvent finalEvt = obtain();
                finalEvt.eventType = (String) args[0];
                finalEvt.subEventType = requiredType;
                return finalEvt;
            case 0x7:
                String requiredType1 = args[2] != null ? (String) args[2] : null;
                KonyAPMEvent finalEvt1 = obtain();
                finalEvt1.widgetId = (String) args[0];
                finalEvt1.eventType = (String) args[1];
                finalEvt1.subEventType = requiredType1;
                return finalEvt1;
            case 0x5:
                // acquire returns null when no idle instance is left, which is why a new one is
                // built.
                KonyAPMEvent retEvent = pool.acquire();
                if (retEvent == null) {
                    retEvent = new KonyAPMEvent();
                }
                // formId is read again on every obtain, because recycle cleared it on reused
                // instances.
                retEvent.formId = currentFormId();
                return retEvent;
        }
        return null;
    }
}
