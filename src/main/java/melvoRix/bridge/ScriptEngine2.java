/*
 * Exposes segment-widget operations to scripts, with the TableWidgetApi widget passed as the first
 * argument of each call. execute(String, Object[]) gets a Looper through a reflected static method
 * and compares its thread with the caller's. If they match, invokeSegmentMethod runs at once.
 * Otherwise a ScriptRunnable2 inside a BlockingTask is handed to a Handler on a second reflected
 * Looper, and the caller waits. invokeSegmentMethod checks argument counts and types, throws
 * LuaError code 11001 on a mismatch and forwards to the widget. Operations that produce a value
 * leave a one-element array in the results field, which the waiting caller then reads.
 */
package melvoRix.bridge;

import android.os.Handler;
import android.os.Looper;

import com.solvavo.libintf.JSLibrary;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * All dispatch is by name; the integer overload of execute returns an empty array and never
 * reaches the widget.
 */
class ScriptEngine2 extends JSLibrary {

    /**
     * One result slot per engine: value-returning cases write a one-element array here, and the
     * posted path reads it back after waiting, because work run on the handler's thread cannot
     * return a value to the caller directly.
     */
    private Object[] results = null;

    // Accessors used by ScriptRunnable2 when the call is run on the handler's thread.
    static Object[] invokeOn(ScriptEngine2 engine, String name, Object[] args) {
        return engine.invokeSegmentMethod(name, args);
    }

    static void storeResults(ScriptEngine2 engine, Object[] results) {
        engine.results = results;
    }

    /**
     * A string switch compares with equals, so interning does not change which case matches.
     * Numbers from scripts arrive as Double and are converted with intValue, which truncates
     * toward zero: 2.9 becomes 2 and -1.5 becomes -1.
     */
    private Object[] invokeSegmentMethod(String name, Object[] args){
        switch (name.intern()){
            // Needs at least two arguments. args[2] reaches addElement only when exactly three are
            // given; four or more pass null in its place.
            case "addAll":
                if (args != null && args.length >= 2) {
                    if (args[0] instanceof TableWidgetApi) {
                        if (args[1] instanceof LuaTable) {
                            ((TableWidgetApi) args[0]).addElement((LuaTable) args[1], (args.length == 3) ? args[2] : null);
                            break;
                        } else
                            throw new LuaError("Invalid type of arguments to Segment addAll() method", 11001);
                    } else
                        throw new LuaError("Invalid type of arguments to Segment addAll() method", 11001);
                } else
                    throw new LuaError("Invalid number of arguments to Segment addAll() method", 11001);
            // With exactly three arguments the table and the index from args[2] go to deleteRow.
            // With four or more, args[3] must also be a Double and both indices go to
            // replaceRange, and args[4] is passed only when exactly five arguments are given.
            case "addDataAt":
                if (args == null || args.length < 3) {
                    throw new LuaError("Invalid number of arguments to Segment addDataAt method", 11001);
                } else {
                    if (args[0] instanceof TableWidgetApi) {
                        if (args.length == 3) {
                            if (args[1] instanceof LuaTable && args[2] instanceof Double) {
                                ((TableWidgetApi) args[0]).deleteRow((LuaTable) args[1], ((Double) args[2]).intValue());
                            } else {
                                throw new LuaError("Invalid type of arguments to Segment addDataAt method", 11001);
                            }
                        } else {
                            if (args[1] instanceof LuaTable && args[2] instanceof Double && args[3] instanceof Double) {
                                Object scrollToEnd = (args.length == 5) ? args[4] : null;
                                ((TableWidgetApi) args[0]).replaceRange((LuaTable) args[1], ((Double) args[2]).intValue(), ((Double) args[3]).intValue(), scrollToEnd);
                            } else {
                                throw new LuaError("Invalid type of arguments to Segment addDataAt method", 11001);
                            }
                        }
                    } else {
                        throw new LuaError("Invalid type of arguments to Segment addDataAt method", 11001);
                    }
                }
                break;
            // Same checks as addAll, forwarding to removeElement with args[2] only when exactly
            // three arguments are given.
            case "setData":
                if (args != null && args.length >= 2) {
                    if (args[0] instanceof TableWidgetApi) {
                        if (args[1] instanceof LuaTable) {
                            ((TableWidgetApi) args[0]).removeElement((LuaTable) args[1], (args.length == 3) ? args[2] : null);
                            break;
                        } else
                            throw new LuaError("Invalid type of arguments to Segment setData() method", 11001);
                    } else
                        throw new LuaError("Invalid type of arguments to Segment setData() method", 11001);
                } else
                    throw new LuaError("Invalid number of arguments to Segment setData() method", 11001);
            // Same checks as addDataAt, forwarding to removeRowAt for three arguments and to
            // updateRange for four or more.
            case "setDataAt":
                if (args == null || args.length < 3) {
                    throw new LuaError("Invalid number of arguments to Segment setDataAt() method", 11001);
                } else {
                    if (args[0] instanceof TableWidgetApi) {
                        if (args.length == 3) {
                            if (args[1] instanceof LuaTable && args[2] instanceof Double) {
                                ((TableWidgetApi) args[0]).removeRowAt((LuaTable) args[1], ((Double) args[2]).intValue());
                            } else {
                                throw new LuaError("Invalid type of arguments to Segment setDataAt method", 11001);
                            }
                        } else {
                            if (args[1] instanceof LuaTable && args[2] instanceof Double && args[3] instanceof Double) {
                                Object scrollToEnd = (args.length == 5) ? args[4] : null;
                                ((TableWidgetApi) args[0]).updateRange((LuaTable) args[1], ((Double) args[2]).intValue(), ((Double) args[3]).intValue(), scrollToEnd);
                            } else {
                                throw new LuaError("Invalid type of arguments to Segment setDataAt  method", 11001);
                            }
                        }
                    } else {
                        throw new LuaError("Invalid type of arguments to Segment setDataAt  method", 11001);
                    }
                }
                break;
            // args[1] is forwarded only when exactly two arguments are given; any other count
            // passes null to selectItem.
            case "removeAll":
                if (args == null || args.length < 1) {
                    throw new LuaError("Invalid number of arguments to Segment removeAll() method", 11001);
                } else {
                    if (args[0] instanceof TableWidgetApi) {
                        Object indices;
                        if (args.length == 2) {
                            indices = args[1];
                        } else {
                            indices = null;
                        }
                        ((TableWidgetApi) args[0]).selectItem(indices);
                    } else {
                        throw new LuaError("Invalid type of arguments to Segment removeAll() method", 11001);
                    }
                }
                break;
            // Two arguments call removeAt2 with one index. Three or more call setItemAtPosition
            // with two indices, plus args[3] only when exactly four are given. For example, [w,
            // 1.0, 3.0] calls setItemAtPosition(1, 3, null).
            case "removeAt":
                if (args == null || args.length < 2) {
                    throw new LuaError("Invalid number of arguments to Segment removeAt() method", 11001);
                } else {
                    if (args[0] instanceof TableWidgetApi) {
                        if (args.length == 2) {
                            if (args[1] instanceof Double) {
                                ((TableWidgetApi) args[0]).removeAt2(((Double) args[1]).intValue());
                            } else {
                                throw new LuaError("Invalid type of arguments to Segment removeAt() method", 11001);
                            }
                        } else {
                            if (args[1] instanceof Double && args[2] instanceof Double) {
                                Object i = (args.length == 4) ? args[3] : null;
                                ((TableWidgetApi) args[0]).setItemAtPosition(((Double) args[1]).intValue(), ((Double) args[2]).intValue(), i);
                            } else {
                                throw new LuaError("Invalid type of arguments to Segment removeAt() method", 11001);
                            }
                        }
                    } else {
                        throw new LuaError("Invalid type of arguments to Segment removeAt() method", 11001);
                    }
                }
                break;
            // The first three arguments are type-checked together; args[3] goes to insertElementAt
            // only when exactly four arguments are given.
            case "addSectionAt":
                if (args == null || args.length < 3) {
                    throw new LuaError("Invalid number of arguments to Segment addSectionAt method", 11001);
                } else {
                    if (args[0] instanceof TableWidgetApi && args[1] instanceof LuaTable && args[2] instanceof Double) {
                        Object data;
                        if (args.length == 4) {
                            data = args[3];
                        } else {
                            data = null;
                        }
                        ((TableWidgetApi) args[0]).insertElementAt((LuaTable) args[1], ((Double) args[2]).intValue(), data);
                    } else {
                        throw new LuaError("Invalid type of arguments to Segment addSectionAt method", 11001);
                    }
                }
                break;
            // args[2] goes to setItemAt only when exactly three arguments are given; otherwise
            // null is passed.
            case "removeSectionAt":
                if (args == null || args.length < 2) {
                    throw new LuaError("Invalid number of arguments to Segment removeSectionAt method", 11001);
                } else {
                    if (args[0] instanceof TableWidgetApi && args[1] instanceof Double) {
                        Object animationEffect;
                        if (args.length == 3) {
                            animationEffect = args[2];
                        } else {
                            animationEffect = null;
                        }
                        ((TableWidgetApi) args[0]).setItemAt(((Double) args[1]).intValue(), animationEffect);
                    } else {
                        throw new LuaError("Invalid type of arguments to Segment removeSectionAt method", 11001);
                    }
                }
                break;
            // Same shape as addSectionAt, forwarding to replaceAt with args[3] only when exactly
            // four arguments are given.
            case "setSectionAt":
                if (args == null || args.length < 3) {
                    throw new LuaError("Invalid number of arguments to Segment setSectionAt method", 11001);
                } else {
                    if (args[0] instanceof TableWidgetApi && args[1] instanceof LuaTable && args[2] instanceof Double) {
                        Object optidData;
                        if (args.length == 4) {
                            optidData = args[3];
                        } else {
                            optidData = null;
                        }
                        ((TableWidgetApi) args[0]).replaceAt((LuaTable) args[1], ((Double) args[2]).intValue(), optidData);
                    } else {
                        throw new LuaError("Invalid type of arguments to Segment.setSectionAt method", 11001);
                    }
                }
                break;
            // Only args[1]'s type is checked, and the whole args array, widget included, goes to
            // countItems. Every path in this case returns or throws, so control never falls into
            // the next case.
            case "removeRowsInRange":
                if (args == null || args.length < 2) {
                    throw new LuaError("Invalid number of arguments to Segment removeRowsInRange method", 11001);
                } else {
                    if (args[0] instanceof TableWidgetApi && args[1] instanceof Double) {
                        Object result = ((TableWidgetApi) args[0]).countItems(args);
                        results = new Object[]{result};
                        return results;
                    } else {
                        throw new LuaError("Invalid type of arguments to Segment removeRowsInRange method", 11001);
                    }
                }

            // This case and the three after it check only args[0]'s type and no count, so args
            // must be non-null and non-empty. A first argument of another type breaks without
            // storing a new result.
            case "getFirstVisibleRow":
                if (args[0] instanceof TableWidgetApi) {
                    Object visibleIndex = ((TableWidgetApi) args[0]).getVisibleItems();
                    results = new Object[]{visibleIndex};
                    return results;
                }
                break;
            // Stores the value from getSelectedItems as this call's single result.
            case "getLastVisibleRow":
                if (args[0] instanceof TableWidgetApi) {
                    Object lastIndex = ((TableWidgetApi) args[0]).getSelectedItems();
                    results = new Object[]{lastIndex};
                    return results;
                }
                break;
            // Both animation cases pass the whole args array to the widget and do nothing when
            // args[0] is not a TableWidgetApi.
            case "setAnimations":
                if (args[0] instanceof TableWidgetApi) {
                    ((TableWidgetApi) args[0]).removeAll(args);
                }
                break;
            case "animateRows":
                if (args[0] instanceof TableWidgetApi) {
                    ((TableWidgetApi) args[0]).setSectionsData(args);
                }
                break;
            // Only the count is checked. args[0] is cast without a type test, so a non-widget
            // first argument raises ClassCastException, and args[1] and args[2] go to swapItems
            // with any type.
            case "resetSwipeMove":
                if (args == null || args.length < 3) {
                    throw new LuaError("Invalid number of arguments to Segment resetSwipeMove() method", 11001);
                } else {
                    ((TableWidgetApi) args[0]).swapItems(args[1], args[2]);
                }
                break;
            // Requires exactly three arguments, the last two being tables; args[0] is cast without
            // a type test. Both branches return or throw, so the next case is never reached from
            // here.
            case "searchText":
                if (args == null || args.length != 3) {
                    throw new LuaError("Invalid number of arguments to Segment searchText() method", 11001);
                } else {
                    if (args[1] instanceof LuaTable && args[2] instanceof LuaTable) {
                        Object mergedData = ((TableWidgetApi) args[0]).mergeTables((LuaTable) args[1], (LuaTable) args[2]);
                        results = new Object[]{mergedData};
                        return results;
                    } else {
                        throw new LuaError("Invalid type of arguments to Segment searchText() method", 11001);
                    }
                }
            // clearSearch and getUpdatedSearchResults cast args[0] with no count or type check.
            case "clearSearch":
                ((TableWidgetApi) args[0]).clearSections();
                break;
            case "getUpdatedSearchResults":
                Object data = ((TableWidgetApi) args[0]).getRowsTable();
                results = new Object[]{data};
                return results;
            // The list in args[1] chooses the rows. One number n calls getRange(0, n), two numbers
            // a and b call getRange(a, b), and any other size passes 0 and -1. For example, {2, 5}
            // gives getRange(2, 5) and {3} gives getRange(0, 3). The elements must be Doubles or
            // the cast fails. Any other argument count, or a non-table args[1], breaks without a
            // new result.
            case "getrowbyIndex":
                if (args.length == 2 && args[1] instanceof LuaTable) {
                    Vector rownum = ((LuaTable) args[1]).list;
                    int rowEnd, rowStart = 0;
                    if (rownum.size() == 1) {
                        rowEnd = ((Double) rownum.get(0)).intValue();
                    } else if (rownum.size() == 2) {
                        rowStart = ((Double) rownum.get(0)).intValue();
                        rowEnd = ((Double) rownum.get(1)).intValue();
                    } else {
                        rowEnd = -1;
                    }
                    Object rangeData = ((TableWidgetApi) args[0]).getRange(rowStart, rowEnd);
                    results=new Object[]{rangeData};
                    return results;
                }
                break;
            // args[1] and args[2] must be Doubles and reach setCellText in swapped order. args[3]
            // is passed only when exactly four arguments are given and it is a String; otherwise
            // null is passed. For example, [w, 1.0, 4.0] calls setCellText(4, 1, null).
            case "setActive":
                if (args[0] instanceof TableWidgetApi) {
                    if (args.length < 3 || !(args[1] instanceof Double && args[2] instanceof Double)) {
                        throw new LuaError("Invalid type of arguments to Segment setActive method", 11001);
                    } else {
                        if (args.length == 4 && args[3] instanceof String) {
                            ((TableWidgetApi) args[0]).setCellText(((Double) args[2]).intValue(), ((Double) args[1]).intValue(), (String) args[3]);
                        } else {
                            ((TableWidgetApi) args[0]).setCellText(((Double) args[2]).intValue(), ((Double) args[1]).intValue(), null);
                        }

                    }
                } else {
                    throw new LuaError("Invalid type of arguments to Segment setActive method", 11001);
                }
                break;
            default:
                break;

        }
        // Reached by default and by every case that ends in break; the results field is returned
        // without being set in this call.
        return results;
    }

    /**
     * Integer-id calls do nothing and return an empty array rather than null.
     */
    @Override
    public Object[] execute(int methodId, Object[] args) {
        return new Object[0];
    }

    // Runs the call directly on the looper's own thread; otherwise posts it to a handler and waits for it.
    @Override
    public Object[] execute(String name, Object[] args) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException {
        // Every Throwable from the steps below, including causes unwrapped from reflection, is
        // caught at the end and rethrown through sneakyThrow. Checked exceptions therefore reach
        // the caller in their original type even where the throws clause does not list them.
        try {
            // The caller's thread, compared after the Looper lookup to choose between running
            // inline and posting.
            Thread thread = Thread.currentThread();
            short classKey = (short) (LazyKeyHolder.getKey() ^ 0x6dae);
            int[] classChars = new int[17];
            StringCursor classCursor = new StringCursor("");
            int classLength = 0;
            while (classCursor.hasMore()) {
                int code = classCursor.nextCode();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                // Each code's FlagsMapper index moves back by classKey plus its position; with
                // classKey 3, the code at position 2 moves back 5 places.
                classChars[classLength] = mapper.getValueAt(mapper.getIndexOf(code) - (classKey + classLength));
                classLength++;
            }
            Class<?> looperClass = Class.forName(new String(classChars, 0, classLength));
            Class[] looperParameterTypes = new Class[0];
            Object[] looperArgs = new Object[0];
            // getDeclaredMethod finds the no-argument method only if that class declares it
            // itself, and setAccessible below lets a non-public one be called.
            Method looperGetter = looperClass.getDeclaredMethod(LibraryLocator.decodeLiteral("",
                    (short) (SeedGenerator.getSeedInt() ^ 0x3dbc)), looperParameterTypes);
            Object currentLooper;
            try {
                looperGetter.setAccessible(true);
                // A static method, so the target is null; the result is cast to Looper for the
                // thread comparison.
                currentLooper = looperGetter.invoke(null, looperArgs);
            } catch (InvocationTargetException e) {
                // Rethrows the reflected method's own exception instead of the reflection wrapper;
                // the outer catch passes it on unchanged.
                throw e.getCause();
            }
            // An identity test on Thread objects: a match means the caller already runs on this
            // Looper's thread, so no handoff or wait is needed.
            if (thread == ((Looper) currentLooper).getThread()) {
                return invokeSegmentMethod(name, args);
            }
            Object[] dispatchArgs = new Object[1];
            // The runnable holds this engine, the name and args; what it produces reaches the
            // caller through the results field, not a return value.
            ScriptRunnable2 runnable = new ScriptRunnable2(this, name, args);
            // The caller later blocks on this task's awaitCompletion, so the same task object is
            // both posted and waited on.
            BlockingTask task = new BlockingTask(runnable);
            dispatchArgs[0] = task;
            // A second class is loaded here, and its Looper, not the one checked above, receives
            // the work.
            Class<?> targetLooperClass = Class.forName(NativeUtils.decodeString("", (short) (SeedSourceE.nextSecureInt() ^ 0x46d5),
                    (short) (SeedSourceE.nextSecureInt() ^ 0x2c4c)));
            Class[] targetParameterTypes = new Class[0];
            Object[] targetArgs = new Object[0];
            Method targetLooperGetter = targetLooperClass.getDeclaredMethod(LibraryLocator.decodeLiteral("",
                    (short) (SeedSourceE.nextSecureInt() ^ 0x2312)), targetParameterTypes);
            Object targetLooper;
            try {
                targetLooperGetter.setAccessible(true);
                targetLooper = targetLooperGetter.invoke(null, targetArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Looper looper = (Looper) targetLooper;
            // A new Handler is built on every call, bound to the reflected Looper, so the posted
            // task runs on that Looper's thread.
            Handler handler = new Handler(looper);
            Class<?> handlerClass = Class.forName(LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt() ^ 0x7461)));
            // The dispatch method takes one parameter; the task is passed as its single argument
            // below.
            Class[] dispatchParameterTypes = {Class.forName(NativeUtils.decodeString("", (short) (SeedGenerator.getSeedInt() ^ 0x2476),
                    (short) (SeedGenerator.getSeedInt() ^ 0x201d)))};
            short methodKey = (short) (LazyKeyHolder.getKey() ^ 0xffffdbb2);
            int[] methodChars = new int[4];
            StringCursor methodCursor = new StringCursor("");
            int methodLength = 0;
            while (methodCursor.hasMore()) {
                int code = methodCursor.nextCode();
                FlagsMapper mapper = FlagsMapper.forFlags(code);
                // ^ binds looser than +, so each KeyTable value is XORed with methodKey plus the
                // position; a table value 6 with methodKey + position 3 gives 6 ^ 3 = 5.
                methodChars[methodLength] = mapper.getValueAt(mapper.getIndexOf(code) - (KeyTable.values[methodLength % KeyTable.values.length] ^ methodKey + methodLength));
                methodLength++;
            }
            // getMethod searches public methods, inherited ones included, unlike getDeclaredMethod
            // used for the Looper getters.
            Method dispatchMethod = handlerClass.getMethod(new String(methodChars, 0, methodLength), dispatchParameterTypes);
            try {
                dispatchMethod.setAccessible(true);
                dispatchMethod.invoke(handler, dispatchArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // The results field is read only after this wait returns.
            task.awaitCompletion();
            Object[] current = this.results;
            // Both branches yield current, so the field's value is returned as is, null included.
            return current == null ? null : current;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String[] getMethods()
    {
        // Each of the 20 names matches one case in invokeSegmentMethod; a new operation needs an
        // entry in both places to stay reachable and handled.
        return new String[]
                { "addAll", "addDataAt", "setData", "setDataAt", "removeAll", "removeAt", "addSectionAt", "removeSectionAt", "setSectionAt", "removeRowsInRange",
                        "getFirstVisibleRow", "getLastVisibleRow", "setAnimations", "animateRows", "resetSwipeMove","searchText","clearSearch","getUpdatedSearchResults", "getrowbyIndex","setActive"};
    }

    @Override
    public String getNameSpace()
    {
        return "segui";
    }

    /**
     * The cast to T is erased at run time, so the original Throwable is thrown unchanged while the
     * compiler treats T as unchecked at the call site. The RuntimeException return type only lets
     * callers write throw sneakyThrow(...); the method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
