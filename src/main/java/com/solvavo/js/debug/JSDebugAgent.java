/*
 * Runs one debugging session: `start` launches a socket server on the given port, calls the native
 * `connect`, then blocks on `lock` until it is notified or was already marked as no longer
 * waiting. Once the wait ends it sets `connectionHandled` and sends every queued entry of
 * `pendingCommands` through native `sendCommand`. `handleMessage` feeds `incomingQueue`, and
 * `waitForMessage` drains `messageQueue`, turning the "stop" entry into null. The static accessors
 * give helper objects, which are created with this agent, access to its private queues, lock,
 * flags and tasks.
 */
package com.solvavo.js.debug;

import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import melvoRix.bridge.DebugOwner;
import melvoRix.bridge.DebugCommandPump;
import melvoRix.bridge.DisconnectThread;

public class JSDebugAgent {

  private static final String TAG = "JSDebugAgent";
  /**
   * Read inside `synchronized (lock)`; if it is already false when checked,
   * `awaitDebuggerConnection` skips the wait entirely.
   */
  private boolean waitingForConnection = true;
  /**
   * Becomes true once the connection wait is over, whether it ended by notification, by
   * interruption or by being skipped.
   */
  private AtomicBoolean connectionHandled = new AtomicBoolean(false);
  private final int port;
  private final String debugSessionId;
  private DebugOwner webSocketServer;
  private DisconnectThread disconnectThread;
  /**
   * Created during field initialisation with `this`, so the pump holds a reference to a partly
   * constructed agent.
   */
  private final Runnable connectTask = new DebugCommandPump(this);

  private LinkedBlockingQueue<String> incomingQueue = new LinkedBlockingQueue<>();
  private LinkedBlockingQueue<String> messageQueue = new LinkedBlockingQueue<>();
  private LinkedBlockingQueue<String> pendingCommands = new LinkedBlockingQueue<>();
  private final Object lock;

  public JSDebugAgent(int port) {
    this.port = port;
    // Stores the string form of `KonyMain.sdkLevel`.
    this.debugSessionId = KonyMain.sdkLevel + "";
    this.disconnectThread = new DisconnectThread(this, null);
    this.lock = new Object();
  }

  public static DebugOwner getWebSocketServer(JSDebugAgent agent) {
    return agent.webSocketServer;
  }

  public static LinkedBlockingQueue getIncomingQueue(JSDebugAgent agent) {
    return agent.incomingQueue;
  }

  public static LinkedBlockingQueue getMessageQueue(JSDebugAgent agent) {
    return agent.messageQueue;
  }

  public static AtomicBoolean getConnectionHandled(JSDebugAgent agent) {
    return agent.connectionHandled;
  }

  public static LinkedBlockingQueue getPendingCommands(JSDebugAgent agent) {
    return agent.pendingCommands;
  }

  public static Object getLock(JSDebugAgent agent) {
    return agent.lock;
  }

  public static void setWaitingForConnection(JSDebugAgent agent, boolean waiting) {
    agent.waitingForConnection = waiting;
  }

  public static Runnable getConnectTask(JSDebugAgent agent) {
    return agent.connectTask;
  }

  public native void connect();

  public native void sendCommand(String messageFromDebugger);

  public void handleMessage(String msg) {
    incomingQueue.offer(msg);
  }

  public void start() {
    try {
      // If the server cannot be created or started, the error is only logged, and `connect` and
      // the wait still go ahead.
      this.webSocketServer = new DebugOwner(this, port);
      this.webSocketServer.start();

    } catch (Exception e) {
      KonyApplication
        .getInstance()
        .log(2, TAG, "Failed to start websocket server agent to handle debugger connection" + e);
    }
    this.connect();
    // Blocks the thread that called `start` until the connection wait ends.
    awaitDebuggerConnection();
  }

  public void stop() {
    // Does nothing unless `start` created a server; the native disconnect runs before the server
    // is stopped.
    if (webSocketServer != null) {
      disconnect();

      try {
        webSocketServer.stop();
      } catch (IOException | InterruptedException e) {
        KonyApplication.getInstance().log(2, TAG, Log.getStackTraceString(e));
      }
    }
  }

  /**
   * Blocks until the next message from the debugger is received.
   * @return the message from the debugger.
   */
  public String waitForMessage() {
    try {
      String message = messageQueue.take();

      // The "stop" entry works as a sentinel; because an interruption also yields null, callers
      // cannot tell the two apart.
      if (Objects.equals(message, "stop")) {
        return null;
      }

      return message;
    } catch (InterruptedException e) {
      KonyApplication
        .getInstance()
        .log(2, TAG, "Failed to retrieve next message from debugger" + e);
    }

    return null;
  }

  public native void disconnect();

  public void disconnectDebugger() {
    disconnectThread.start();
  }

  private void flushPendingCommands() {
    while (!pendingCommands.isEmpty()) {
      sendCommand(pendingCommands.poll());
    }
  }

  /**
   * Blocks the current thread until the debugger connects, then sends the pending commands.
   */
  private void awaitDebuggerConnection() {
    synchronized (lock) {
      try {
        if (waitingForConnection) {
          // The wait has no timeout and no loop, so any `notify` or spurious wakeup on `lock` ends
          // it.
          lock.wait(); // Wait until notified
        }
      } catch (InterruptedException e) {
        KonyApplication
          .getInstance()
          .log(3, TAG, "Debugger did not connect within 60 seconds");
      } finally {
        // Regardless of outcome, we are done waiting
        connectionHandled.getAndSet(true);
        // The flush runs while still holding `lock`, so code that synchronizes on it is blocked
        // until every queued command has been sent.
        flushPendingCommands();
      }
    }
  }
}
