/*
 * Backs a script-side object that starts its own WorkerThread for an accepted script name, or
 * hands a ProtectedRunnable to its Handler when the name is rejected. sendToWorker pushes objects
 * into the worker. postObject, postTable and notifyReady each wrap a value in a runnable and pass
 * it to the Handler through a reflectively resolved method. A bridge built on a worker thread
 * links to that worker's bridge, and postTable forwards each table up this parent chain.
 */
package melvoRix.bridge;

import android.os.Handler;
import android.os.Looper;

import com.solvavo.api.worker.WorkerThread;
import com.solvavo.js.api.KonyJSObject;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJSVM;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;
import java.util.Vector;

public class JsBridge extends KonyJSObject implements BridgeListener {
    /**
     * Null when the script name was rejected or after stopWorker; sendToWorker and stopWorker
     * check it before use.
     */
    WorkerThread workerThread = null;
    /**
     * Set only when this bridge is built on a WorkerThread; postTable forwards to it, so tables
     * climb to the outermost bridge.
     */
    JsBridge parentBridge = null;
    public String scriptName = null;
    /**
     * Functions registered by addListener, one vector per recognised event name; duplicates are
     * kept.
     */
    Vector<Function> primaryListeners = new Vector<Function>();
    Vector<Function> secondaryListeners = new Vector<Function>();
    /**
     * Bound to the looper of the thread running the constructor, since field initializers run
     * then; Looper.myLooper() is null on a thread without a looper.
     */
    private Handler handler = new MessageHandler(this, Looper.myLooper());

    public JsBridge(Object[] params, long pjsref) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        try {
            // Turns pjsref into a persistent VM reference held in the inherited jz field, before
            // the script name is read.
            super.jz = KonyJSVM.createPersistent(pjsref);
            // params needs at least one element and the first must be a String; otherwise the
            // exception is rethrown unchecked below.
            scriptName = (String) params[0];
            Thread t = Thread.currentThread();
            boolean isWorker = t instanceof WorkerThread;
            if (isWorker) {
                // A bridge created from inside a worker records that worker's bridge as its
                // parent.
                parentBridge = ((WorkerThread) t).rez();
            }

            // For a rejected name no worker is started: a ProtectedRunnable built around this
            // bridge goes to the handler and the constructor returns early.
            if (!isValidScript(scriptName)) {
                Handler target = handler;
                ProtectedRunnable task = new ProtectedRunnable(this);
                // the class, parameter type and method are resolved from encoded names and invoked reflectively
                short classSeed = (short) (LazyKeyHolder.getKey() ^ 0x1842);
                int[] classChars = new int[18];
                StringCursor classReader = new StringCursor("");
                int classLength = 0;
                while (classReader.hasNext()) {
                    int code = classReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    int index = codec.getIndexOf(code);
                    // Java precedence makes this the key-table entry XOR (2 * classSeed +
                    // classLength), so the offset varies by position and cycles through KeyTable;
                    // more than 18 code points would overflow classChars.
                    classChars[classLength] = codec.getValueAt((KeyTable.values[classLength % KeyTable.values.length] ^ classSeed + classSeed + classLength) + index);
                    classLength++;
                }
                // new String(int[], offset, count) treats entries as code points and uses only the
                // first classLength slots.
                Class<?> targetClass = Class.forName(new String(classChars, 0, classLength));
                Class[] paramTypes = new Class[1];
                short paramBase = (short) (LazyKeyHolder.getKey() ^ 0x7741);
                short paramStep = (short) (LazyKeyHolder.getKey() ^ 0x477a);
                int[] paramChars = new int[18];
                StringCursor paramReader = new StringCursor("");
                int paramLength = 0;
                while (paramReader.hasNext()) {
                    int code = paramReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    // Multiplication binds first here: the offset is (paramLength * paramStep) XOR
                    // paramBase, subtracted from the mapper index.
                    paramChars[paramLength] = codec.getValueAt(codec.getIndexOf(code) - (paramLength * paramStep ^ paramBase));
                    paramLength++;
                }
                paramTypes[0] = Class.forName(new String(paramChars, 0, paramLength));
                Object[] args = {task};
                Method method = targetClass.getMethod(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x5cb6)), paramTypes);
                try {
                    method.setAccessible(true);
                    // The task is the single argument; a failure inside the called method arrives
                    // wrapped and is unwrapped below so callers see the original exception.
                    method.invoke(target, args);
                    return;
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
            // Reached only for an accepted name; the worker gets this bridge and is registered
            // with the enclosing worker, if any, before it starts.
            workerThread = new WorkerThread(this);
            if (isWorker)
                ((WorkerThread) t).zez(workerThread);
            workerThread.start();
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only tells the compiler this path ends,
            // and checked exceptions escape without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Null or blank names fail at once; otherwise acceptance is decided by the suffix test and
     * then by the FunctionalModules registry.
     */
    private boolean isValidScript(String scriptName) {
        if (scriptName == null || scriptName.trim().length() == 0) {
            return false;
        }
        if (scriptName.endsWith("")) {
            return true;
        }
        return FunctionalModules.isRegistered(scriptName);
    }

    static Handler getHandler(JsBridge b) {
        return b.handler;
    }

    @Override
    public boolean canHandle(Object[] args) {
        return false;
    }

    @Override
    public void removeListener(String eventName, Function listenerFn) {
        Vector<Function> listeners = null;
        // Event names matching neither branch leave listeners null, so removal is silently
        // skipped.
        if (Objects.equals(eventName, "")) {
            listeners = primaryListeners;
        } else if (Objects.equals(eventName, "")) {
            listeners = secondaryListeners;
        }
        if (listeners != null && listeners.size() > 0) {
            int size = listeners.size();
            // Only the first equal entry is removed and the loop returns at once, so the index
            // shift from remove never matters; other duplicates stay.
            for (int i = 0; i < size; i++) {
                if (listenerFn.equals(listeners.get(i))) {
                    listeners.remove(i);
                    return;
                }
            }
        }
    }

    @Override
    public void sendToWorker(Object msg) {
        // Messages are dropped when no worker exists, because the script name was rejected or
        // stopWorker already ran.
        if (workerThread == null)
            return;
        workerThread.jez(msg);
    }

    @Override
    public void addListener(String eventName, Function listenerFn) {
        Vector<Function> listeners = null;
        if (Objects.equals(eventName, "")) {
            listeners = primaryListeners;
        } else if (Objects.equals(eventName, "")) {
            listeners = secondaryListeners;
        }
        // With no duplicate check, a function registered twice needs two removeListener calls to
        // clear it.
        if (listeners != null)
            listeners.add(listenerFn);
    }

    public void postObject(Object msg) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        try {
            // A null message is ignored without dispatching anything.
            if (msg == null)
                return;
            // The handler is read once into a local, so a concurrent setHandler does not affect
            // this dispatch.
            Handler target = handler;
            JsCallbackRunnable message = new JsCallbackRunnable(this, msg);
            short classBase = (short) (LazyKeyHolder.getKey() ^ 0x3987);
            short classStep = (short) (LazyKeyHolder.getKey() ^ 0x702f);
            int[] classChars = new int[18];
            StringCursor classReader = new StringCursor("");
            int classLength = 0;
            while (classReader.hasNext()) {
                int code = classReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                // The offset is the key-table entry XOR (classLength * classStep + classBase),
                // subtracted from the mapper index.
                classChars[classLength] = codec.getValueAt(codec.getIndexOf(code) - (KeyTable.values[classLength % KeyTable.values.length] ^ classLength * classStep + classBase));
                classLength++;
            }
            Class<?> targetClass = Class.forName(new String(classChars, 0, classLength));
            Class[] paramTypes = new Class[1];
            short paramSeed = (short) (LazyKeyHolder.getKey() ^ 0x5a6b);
            int[] paramChars = new int[18];
            StringCursor paramReader = new StringCursor("");
            int paramLength = 0;
            while (paramReader.hasNext()) {
                int code = paramReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                paramChars[paramLength] = codec.getValueAt(codec.getIndexOf(code) - (paramSeed ^ paramLength));
                paramLength++;
            }
            paramTypes[0] = Class.forName(new String(paramChars, 0, paramLength));
            Object[] args = {message};
            short nameBase = (short) (LazyKeyHolder.getKey() ^ 0x6c71);
            short nameStep = (short) (LazyKeyHolder.getKey() ^ 0x477b);
            // Only four slots, so the resolved method name can be at most four code points long.
            int[] nameChars = new int[4];
            StringCursor nameReader = new StringCursor("");
            int nameLength = 0;
            while (nameReader.hasNext()) {
                int code = nameReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                int index = codec.getIndexOf(code);
                nameChars[nameLength] = codec.getValueAt((KeyTable.values[nameLength % KeyTable.values.length] ^ nameBase + nameBase + nameLength * nameStep) + index);
                nameLength++;
            }
            Method method = targetClass.getMethod(new String(nameChars, 0, nameLength), paramTypes);
            try {
                method.setAccessible(true);
                method.invoke(target, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void postTable(LuaTable table) {
        try {
            Handler target = handler;
            FunctionInvoker invoker = new FunctionInvoker(this, table);
            Class<?> targetClass = Class.forName(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0x7326)));
            Class[] paramTypes = new Class[1];
            short paramSeed = (short) (LazyKeyHolder.getKey() ^ 0x57cf);
            int[] paramChars = new int[18];
            StringCursor paramReader = new StringCursor("");
            int paramLength = 0;
            while (paramReader.hasNext()) {
                int code = paramReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                paramChars[paramLength] = codec.getValueAt(paramSeed + paramSeed + paramSeed + paramLength + codec.getIndexOf(code));
                paramLength++;
            }
            paramTypes[0] = Class.forName(new String(paramChars, 0, paramLength));
            Object[] args = {invoker};
            short nameBase = (short) (LazyKeyHolder.getKey() ^ 0x23c0);
            short nameStep = (short) (LazyKeyHolder.getKey() ^ 0x46c7);
            int[] nameChars = new int[4];
            StringCursor nameReader = new StringCursor("");
            int nameLength = 0;
            while (nameReader.hasNext()) {
                int code = nameReader.next();
                FlagsMapper codec = FlagsMapper.forFlags(code);
                nameChars[nameLength] = codec.getValueAt(codec.getIndexOf(code) - (nameBase + nameLength) - nameStep);
                nameLength++;
            }
            Method method = targetClass.getMethod(new String(nameChars, 0, nameLength), paramTypes);
            try {
                method.setAccessible(true);
                // There is no early return after this call because the table must still be
                // forwarded to the parent.
                method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // Recurses up the chain, so each ancestor bridge dispatches the same table on its own
            // handler; an exception at any level stops forwarding above it.
            if (parentBridge != null)
                parentBridge.postTable(table);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void close() {

    }

    public void setHandler(Handler handler) {
        // Replaces the handler used by every later dispatch; passing null makes notifyReady a
        // no-op.
        this.handler = handler;
    }

    public void notifyReady() {
        try {
            Handler target = handler;
            // With no handler installed, the ready notification is skipped entirely and no
            // disposer is built.
            if (target != null) {
                PersistentDisposer disposer = new PersistentDisposer(this);
                short classSeed = (short) (LazyKeyHolder.getKey() ^ 0x3f6f);
                int[] classChars = new int[18];
                StringCursor classReader = new StringCursor("");
                int classLength = 0;
                while (classReader.hasNext()) {
                    int code = classReader.next();
                    FlagsMapper codec = FlagsMapper.forFlags(code);
                    classChars[classLength] = codec.getValueAt(codec.getIndexOf(code) - (classSeed + classSeed + classSeed + classLength));
                    classLength++;
                }
                Class<?> targetClass = Class.forName(new String(classChars, 0, classLength));
                Class[] paramTypes = {Class.forName(NativeUtils.decodeString("",
                        (short) (LazyKeyHolder.getKey() ^ 0x6b7c), (short) (LazyKeyHolder.getKey() ^ 0x47d)))};
                Object[] args = {disposer};
                Method method = targetClass.getMethod(LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey() ^ 0xffff8518)), paramTypes);
                try {
                    method.setAccessible(true);
                    method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void setTable(Object obj, Object obj2) {
        super.setTable(obj, obj2);
    }

    @Override
    public void stopWorker() {
        if (workerThread == null)
            return;
        // Clearing the field after xjj makes a second stopWorker call, and later sendToWorker
        // calls, do nothing.
        workerThread.xjj();
        workerThread = null;
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any Throwable, checked or not, is thrown as-is
        // while callers infer T as RuntimeException.
        throw (T) thrown;
    }

}
