/*
 * Runs one HTTP request on its own thread and reports each stage through ActionTask objects
 * submitted to the AppContext. Every public entry point forwards a fixed number to runTask, and
 * the remainder of that number against a runtime key chooses the branch: store a request manager,
 * disconnect, abort or run the request. The running branch submits the callback before invoking,
 * then a chained task after invoke, then a final chained task carrying the result or the error. At
 * the end it closes and clears the connection, so a thread performs its request at most once.
 */
package melvoRix.bridge;

import com.solvavo.android.KonyApplication;

import java.util.HashMap;

public class ConnectionThread extends Thread implements ConnectionListener2, ConnectionListener {
    /**
     * Set from the first argument by the storing branch.
     */
    private HttpRequestManager pending;
    /**
     * Tag passed with the exception message when a ResultException is reported.
     */
    private String label = IntegrityChecks.decodeString("", (short) (LazyKeyHolder.getKey() ^ 0x338));
    private HttpConnection request;
    private AppContext dispatcher;
    /**
     * May be null, in which case the request still runs but no stage is reported.
     */
    private ActionTask callback;

    ConnectionThread(HttpConnection httpConnection, AppContext appContext, ActionTask actionTask) {
        this.request = httpConnection;
        this.dispatcher = appContext;
        this.callback = actionTask;
    }

    private Object runTask(int i, Object... objArr) {
        try {
            // the opcode selects the action; the run opcode performs the request
            int op = i % (LazyKeyHolder.getKey() ^ 0x318826d3);
            if (op == 386) {
                this.pending = (HttpRequestManager) objArr[0];
            } else if (op == 627) {
                HttpConnection httpConnection = this.request;
                if (httpConnection != null) {
                    // The running branch later checks isDisconnected and reports 300 in place of
                    // the result.
                    httpConnection.disconnect();
                }
            } else if (op == 2916) {
                ((Integer) objArr[0]).intValue();
            } else if (op == 3362) {
                abort();
            } else if (op == 4246) {
                // Null after a completed run, because the end of this branch clears request, so a
                // second run does nothing.
                if (this.request != null) {
                    String str = null;
                    // Stays -1 unless a ResultException supplies a code.
                    int code = -1;
                    int status;
                    HashMap<String, Object> attributes;
                    try {
                        try {
                            ActionTask actionTask = this.callback;
                            if (actionTask != null) {
                                // Stage 100 is reported on the original callback before the
                                // request is sent.
                                actionTask.schedule(100, null, -1, null);
                                this.dispatcher.submit(this.callback);
                            }
                            this.request.invoke();
                            ActionTask started = this.callback;
                            if (started != null) {
                                // Later stages use fresh tasks from createNextTask instead of
                                // resubmitting the callback that was already queued.
                                ActionTask nextTask = started.createNextTask();
                                nextTask.schedule(200, null, -1, null);
                                this.dispatcher.submit(nextTask);
                            }
                            // Index 0 of the result holds the body string and index 1 holds the
                            // attribute map.
                            Object[] result = HttpConnection.followRedirect(this.request);
                            str = (String) result[0];
                            attributes = (HashMap) result[1];
                            // Success is reported with 400, and a ResultException switches to 500
                            // with its message, code and attributes.
                            status = 400;
                        } catch (ResultException e) {
                            KonyApplication.rz().Wcz(0, this.label, e.getMessage());
                            str = e.getErrorMessage();
                            code = e.getCode();
                            attributes = e.getAttributes();
                            status = 500;
                        }
                    } catch (Throwable th) {
                        ActionTask actionTask = this.callback;
                        if (actionTask != null) {
                            ActionTask nextTask = actionTask.createNextTask();
                            if (!this.request.isDisconnected()) {
                                nextTask.schedule(500, str, code, null);
                            } else {
                                nextTask.schedule(300, null, -1, null);
                            }
                            this.dispatcher.submit(nextTask);
                        }
                        this.request.close();
                        this.request = null;
                        throw th;
                    }
                    ActionTask actionTask = this.callback;
                    if (actionTask != null) {
                        ActionTask nextTask = actionTask.createNextTask();
                        // A disconnect during the request overrides both the success outcome and
                        // the ResultException outcome with 300 and no data.
                        if (this.request.isDisconnected()) {
                            nextTask.schedule(300, null, -1, null);
                        } else {
                            nextTask.schedule(status, str, code, attributes);
                        }
                        this.dispatcher.submit(nextTask);
                    }
                    // Closing and nulling here and in the failure path keeps the connection from
                    // being used again.
                    this.request.close();
                    this.request = null;
                }
            }
            return null;
        } catch (Throwable thrown) {
            // Rethrows the original Throwable, checked or not, without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    public Object dispatch(int i, Object... objArr) {
        return runTask(i, objArr);
    }

    @Override
    public void onMessage(HttpRequestManager httpRequestManager) {
        runTask(283911, httpRequestManager);
    }

    @Override
    public void abort() {
        runTask(175897);
    }

    @Override
    public void onError(int i) {
        runTask(229736, i);
    }

    @Override
    public void onDisconnected() {
        runTask(219872);
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        runTask(35176);
    }

    /**
     * T is inferred as an unchecked type, so any Throwable can escape without a throws clause. The
     * return type lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
