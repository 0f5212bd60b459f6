package com.solvavo.api.worker;

import android.os.Handler;
import android.os.Looper;

import com.solvavo.vm.Function;
import com.solvavo.vm.LuaTable;

import java.util.ArrayList;
import java.util.Vector;

import melvoRix.bridge.BridgeListener;
import melvoRix.bridge.JsBridge;
import melvoRix.bridge.WorkerHandler;
import melvoRix.bridge.WorkerRunnable2;

/**
 * The thread of a script worker, started by its owner's {@link JsBridge}. It runs its own looper;
 * the messages that the owner posts ({@link #jez}) reach the listeners that the worker's script
 * added ({@link #Bz}) on this thread, and what the worker posts or throws goes back to the owner.
 */
public class WorkerThread extends Thread implements BridgeListener {

	// The workers that run now, so that a restart of the app can end them all.
	private static final Vector<WorkerThread> workers = new Vector<WorkerThread>();

	/** The worker's own message listeners. */
	public final Vector<Function> Bz = new Vector<Function>();

	private final JsBridge bridge;
	private final Vector<WorkerThread> children = new Vector<WorkerThread>();
	private final ArrayList<Object> pending = new ArrayList<Object>();
	private Handler handler;
	private Looper looper;
	private boolean closed;

	public WorkerThread(JsBridge bridge) {
		this.bridge = bridge;
		workers.add(this);
	}

	/** The bridge of the script that created this worker. */
	public JsBridge rez() {
		return this.bridge;
	}

	/** Keeps a worker that this worker created, so that it ends with this one. */
	public void zez(WorkerThread child) {
		this.children.add(child);
	}

	/** Posts a message from the owner to this worker; it waits for the looper if that is not up yet. */
	public synchronized void jez(Object message) {
		if (this.closed) {
			return;
		}
		if (this.handler == null) {
			this.pending.add(message);
		} else {
			this.handler.post(new WorkerRunnable2(this, message));
		}
	}

	@Override
	public void run() {
		Looper.prepare();
		synchronized (this) {
			if (this.closed) {
				return;
			}
			this.looper = Looper.myLooper();
			this.handler = new WorkerHandler(this, this.looper);
			for (Object message : this.pending) {
				this.handler.post(new WorkerRunnable2(this, message));
			}
			this.pending.clear();
		}
		Looper.loop();
	}

	/** Hands an exception thrown by the worker's script to the owner's error listeners. */
	public void reportException(Exception exception) {
		LuaTable error = new LuaTable(0, 1);
		error.setTable("message", String.valueOf(exception.getMessage()));
		this.bridge.postTable(error);
	}

	/** Ends the worker from its owner: its children end too and its looper stops. */
	public void xjj() {
		WorkerThread[] running;
		synchronized (this) {
			if (this.closed) {
				return;
			}
			this.closed = true;
			this.pending.clear();
			if (this.looper != null) {
				this.looper.quit();
			}
			running = this.children.toArray(new WorkerThread[0]);
			this.children.clear();
		}
		workers.remove(this);
		for (WorkerThread child : running) {
			child.xjj();
		}
	}

	/** Ends every worker that runs (the app starts over). */
	public static void jz() {
		WorkerThread[] running = workers.toArray(new WorkerThread[0]);
		for (WorkerThread worker : running) {
			worker.xjj();
		}
	}

	@Override
	public boolean canHandle(Object[] args) {
		return false;
	}

	@Override
	public void addListener(String eventName, Function listener) {
		this.Bz.add(listener);
	}

	@Override
	public void removeListener(String eventName, Function listener) {
		for (int i = 0; i < this.Bz.size(); i++) {
			if (listener.equals(this.Bz.get(i))) {
				this.Bz.remove(i);
				return;
			}
		}
	}

	/** Posts a message from inside the worker to its owner. */
	@Override
	public void sendToWorker(Object message) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
		this.bridge.postObject(message);
	}

	@Override
	public void stopWorker() {
		xjj();
	}

	/** The worker's script closes the worker itself. */
	@Override
	public void close() {
		xjj();
	}
}
