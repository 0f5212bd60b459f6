/*
 * Wraps a script callback, given as a native handle plus its callback name and line number, and
 * runs it through a native bridge. Every public method and invoke pass an integer selector to
 * dispatch, which reduces it modulo a runtime key to pick a case. The synchronous cases pick a
 * script-object handle from the arguments, then reach native executeJS under this object's lock.
 * Asynchronous calls post a FunctionTask2 to the captured AppContext instead. Finalization posts a
 * PersistentHandleReleaser for the handle when the context is still active.
 */
package com.solvavo.vm;

import com.solvavo.android.KonyMain;
import com.solvavo.api.worker.WorkerThread;
import com.solvavo.js.api.KonyJSObject;

import java.io.Serializable;
import java.util.Objects;

import melvoRix.bridge.AppContext;
import melvoRix.bridge.FlagsMapper;
import melvoRix.bridge.FunctionTask2;
import melvoRix.bridge.LazyKeyHolder;
import melvoRix.bridge.PersistentHandleReleaser;
import melvoRix.bridge.PostExecuteTask;
import melvoRix.bridge.ReflectionUtil;
import melvoRix.bridge.RuntimeKeyCache;
import melvoRix.bridge.SeedSourceE;
import melvoRix.bridge.StringCursor;

public class Function
implements Serializable {
    /**
     * Set once at class load by the static block below.
     */
    public static final String defaultText;
    /**
     * Transient, so a deserialized copy holds 0 here instead of the native handle.
     */
    public transient long handle;
    public String jscallbackName;
    public int lineNum;
    public Object function;
    /**
     * Transient as well; where dispatch reads it as null, it falls back to
     * KonyMain.getDefaultContext().
     */
    transient AppContext dispatcher;
    /**
     * Written only by the case that unboxes a Boolean argument; no case shown reads it.
     */
    private boolean skipMVCFlow;

    /**
     * Leaves handle at 0 and dispatcher null, so finalization posts nothing for such an instance.
     */
    public Function() {
        this.function = null;
        this.handle = 0L;
        this.jscallbackName = null;
        this.lineNum = 0;
        this.dispatcher = null;
        this.skipMVCFlow = false;
    }

    public Function(long handle, String callbackName, int lineNum) {
        this.function = null;
        this.dispatcher = null;
        this.skipMVCFlow = false;
        this.handle = handle;
        this.jscallbackName = callbackName;
        this.lineNum = lineNum;
        // The context current at construction time is kept, so later asynchronous calls post to
        // that context rather than the caller's.
        this.dispatcher = KonyMain.getCurrentContext();
    }

    /**
     * Runs under the same monitor as the synchronized wrappers and dispatch blocks, so calls on
     * one Function never overlap.
     */
    public synchronized native Object[] executeJS(long handle, Object[] args, long jsObject) throws Exception;

    public synchronized Object[] execute(Object[] objectArray) throws Exception {
        // The argument array is wrapped in a one-element array, so it reaches dispatch as a single
        // element rather than being spread as varargs.
        return (Object[])this.dispatch(293836, new Object[]{objectArray});
    }

    public synchronized void executeAsync(Object[] objectArray) throws Exception {
        this.dispatch(262908, new Object[]{objectArray});
    }

    public synchronized Object[] executeWithJSObject(Object[] objectArray, KonyJSObject konyJSObject) throws Exception {
        return (Object[])this.dispatch(345387, objectArray, konyJSObject);
    }

    public synchronized Object[] executeWithHandle(Object[] objectArray, long l) throws Exception {
        return (Object[])this.dispatch(201050, objectArray, l);
    }

    public synchronized Object[] callFunction(long l, Object[] objectArray, long l2) throws Exception {
        return (Object[])this.dispatch(123726, l, objectArray, l2);
    }

    public long getJSCallback() {
        return (Long)this.dispatch(469112, new Object[0]);
    }

    public AppContext getDispatcher() {
        return (AppContext)this.dispatch(288688, new Object[0]);
    }

    public void setSkipMVCFlow(boolean bl) {
        this.dispatch(87645, bl);
    }

    public boolean isSkipMVCFlow() {
        return (Boolean)this.dispatch(77334, new Object[0]);
    }

    @Override
    public String toString() {
        return (String)this.dispatch(15262, new Object[0]);
    }

    public boolean equals(Object object) {
        return ((Boolean)this.dispatch(367318, object)).booleanValue();
    }

    @Override
    protected void finalize() throws Throwable {
        this.dispatch(278386, new Object[0]);
    }

    static {
        // The first decode key is the bitwise complement of n2 XOR 0x2184 and the second is n XOR
        // n3, each truncated to a short.
        int n = SeedSourceE.nextSecureInt() ^ 0xC7EC86B5;
        int n2 = RuntimeKeyCache.getCachedKeyInt();
        int n3 = RuntimeKeyCache.getCachedKeyInt();
        defaultText = ReflectionUtil.decodeStringWithKey("", (short)(~n2 & ~0x2184 | 0x2184 & n2), (short)(n & ~n3 | ~n & n3));
    }

    /**
     * Exposes every dispatch case to outside callers by raw selector.
     */
    public Object invoke(int n, Object ... objectArray) {
        return this.dispatch(n, objectArray);
    }

    // Every public entry point is routed through here by its selector key.
    private Object dispatch(int n, Object ... objectArray) {
        try {
            // Which case a selector reaches depends on the runtime key, so the selectors in the
            // wrappers must match that key.
            switch (n % (LazyKeyHolder.getKey() ^ 0x318826D3)) {
                case 1: {
                    Object[] args = (Object[])objectArray[0];
                    synchronized (this) {
                        try {
                            // Null or empty args run with object handle 0, and so does a first
                            // argument that is not a KonyJSObject. For example, [jsObj with handle
                            // 42, "x"] runs with 42. A KonyJSObject whose handle is 0 reaches
                            // neither call, and the case returns null.
                            if (args != null && args.length > 0) {
                                Object first = args[0];
                                if (first instanceof KonyJSObject) {
                                    long jsObject = ((KonyJSObject)first).getJSObject();
                                    if (jsObject != 0L) {
                                        return this.executeWithHandle(args, jsObject);
                                    }
                                } else {
                                    return this.executeWithHandle(args, 0L);
                                }
                            } else {
                                return this.executeWithHandle(args, 0L);
                            }
                        } catch (Exception exception) {
                            // On a WorkerThread the exception is passed to reportException and
                            // then rethrown. On other threads it is rethrown only if
                            // KonyMain.handleUncaughtJSException returns false; otherwise the case
                            // returns null.
                            Thread thread = Thread.currentThread();
                            if (thread instanceof WorkerThread) {
                                ((WorkerThread)thread).reportException(exception);
                                throw exception;
                            }
                            if (!KonyMain.handleUncaughtJSException(thread, exception)) {
                                throw exception;
                            }
                        }
                    }
                    return null;
                }
                case 2: {
                    Object[] args = (Object[])objectArray[0];
                    KonyJSObject konyJSObject = (KonyJSObject)objectArray[1];
                    synchronized (this) {
                        try {
                            // Mirrors the previous case, but the object handle comes from an
                            // explicit KonyJSObject. A null one runs with 0, and a non-null one
                            // with handle 0 falls through to return null.
                            if (konyJSObject != null) {
                                long jsObject = konyJSObject.getJSObject();
                                if (jsObject != 0L) {
                                    return this.executeWithHandle(args, jsObject);
                                }
                            } else {
                                return this.executeWithHandle(args, 0L);
                            }
                        } catch (Exception exception) {
                            Thread thread = Thread.currentThread();
                            if (thread instanceof WorkerThread) {
                                ((WorkerThread)thread).reportException(exception);
                                throw exception;
                            }
                            if (!KonyMain.handleUncaughtJSException(thread, exception)) {
                                throw exception;
                            }
                        }
                    }
                    return null;
                }
                case 3: {
                    Object[] objectArray2 = (Object[])objectArray[0];
                    synchronized (this) {
                        AppContext appContext = this.dispatcher;
                        if (appContext == null) {
                            appContext = KonyMain.getDefaultContext();
                        }
                        // Execution is deferred to the context's queue, so this case returns null
                        // before the callback runs.
                        appContext.post(new FunctionTask2(this, objectArray2));
                    }
                    return null;
                }
                case 5: {
                    Object[] args = (Object[])objectArray[0];
                    long jsObject = (Long)objectArray[1];
                    synchronized (this) {
                        // Supplies the stored handle, so callers give only the arguments and the
                        // object handle.
                        return this.callFunction(this.handle, args, jsObject);
                    }
                }
                case 6: {
                    long handle = (Long)objectArray[0];
                    Object[] args = (Object[])objectArray[1];
                    long jsObject = (Long)objectArray[2];
                    synchronized (this) {
                        Object result = this.executeJS(handle, args, jsObject);
                        // The post-execute task is queued only after executeJS returns normally.
                        // If executeJS throws, nothing is posted.
                        if (KonyMain.postExecuteEnabled) {
                            KonyMain.postOnMainLoop(new PostExecuteTask(this));
                        }
                        return result;
                    }
                }
                case 7: {
                    // The long is boxed here, and getJSCallback unboxes it.
                    return this.handle;
                }
                case 8: {
                    AppContext appContext = this.dispatcher;
                    if (appContext == null) {
                        return KonyMain.getDefaultContext();
                    }
                    return appContext;
                }
                case 9: {
                    // False only when a context is set but has no host.
                    boolean available = true;
                    AppContext appContext = this.dispatcher;
                    if (appContext != null && appContext.getHost() == null) {
                        available = false;
                    }
                    return available;
                }
                case 10: {
                    // Unboxing a null argument would throw a NullPointerException, which the outer
                    // catch rethrows.
                    this.skipMVCFlow = (Boolean)objectArray[0];
                    return null;
                }
                case 16: {
                    // Object.finalize runs first. The release is then posted only when a
                    // dispatcher exists and reports isActive.
                    super.finalize();
                    AppContext appContext = this.dispatcher;
                    if (appContext != null && appContext.isActive()) {
                        this.dispatcher.post(new PersistentHandleReleaser(this.handle));
                    }
                    return null;
                }
                case 1313: {
                    boolean same = true;
                    Object other = objectArray[0];
                    if (other instanceof Function) {
                        Function function = (Function)other;
                        String jscallbackName = this.jscallbackName;
                        // Equality needs another Function with a non-null, equal callback name and
                        // the same line number. So ("onTap", 12) equals ("onTap", 12), but a
                        // Function with a null name is unequal even to itself.
                        if (jscallbackName == null || !Objects.equals(jscallbackName, function.jscallbackName) || this.lineNum != function.lineNum) {
                            same = false;
                        }
                    } else {
                        same = false;
                    }
                    return same;
                }
                case 4952: {
                    // The key comes from RuntimeKeyCache on each call, so the result depends on
                    // its cached value.
                    short key = (short)(RuntimeKeyCache.getCachedKeyInt() ^ 0xFFFFFA79);
                    // The buffer holds eight code points. Each one is FlagsMapper's value at twice
                    // the key plus the position plus the input code point's index.
                    int[] codePoints = new int[8];
                    StringCursor cursor = new StringCursor("");
                    int count = 0;
                    while (cursor.hasNext()) {
                        int current = cursor.next();
                        FlagsMapper mapper = FlagsMapper.forFlags(current);
                        codePoints[count] = mapper.getValueAt(key + key + count + mapper.getIndexOf(current));
                        count++;
                    }
                    return new String(codePoints, 0, count);
                }
            }
            // An unmatched selector returns null, so wrappers that unbox the result, such as
            // getJSCallback or isSkipMVCFlow, throw a NullPointerException.
            return null;
        } catch (Throwable thrown) {
            // Checked exceptions from the native calls leave unwrapped, matching the throws
            // Exception clauses on the execute methods.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast performs no check. The RuntimeException return type only
        // lets callers write throw before the call.
        throw (T) thrown;
    }
}
