package melvoRix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaError;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.KonyJSVM;
import com.solvavo.vmintf.KonyJavaScriptVM;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AutomationLibrariesTest {

	/** A script callback: what it was called with. */
	static class Callback extends Function {
		final List<Object[]> calls = new ArrayList<>();

		@Override
		public synchronized Object[] execute(Object[] args) {
			calls.add(args);
			return null;
		}
	}

	/** KonyUtils' set-up reads the screen through methods that it looks up by hidden names: the lock that it makes. */
	@Implements(KonyUtils.class)
	public static class Utils {
		@Implementation
		protected static void __staticInitializer__() {
			ReflectionHelpers.setStaticField(KonyUtils.class, "lock", new Object());
		}
	}

	static LuaTable table(Object... keysAndValues) {
		LuaTable table = new LuaTable();
		for (int i = 0; i < keysAndValues.length; i += 2)
			table.setTable(keysAndValues[i], keysAndValues[i + 1]);
		return table;
	}

	@Test
	@Config(shadows = Utils.class)
	public void aTestScriptClicksAWidgetThatItNamesByIdPath() throws Exception {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		Callback onClick = new Callback();
		WidgetController form = new WidgetController(table(LuaWidget.ATTR_WIDGET_ID, "frmPay"), new LuaTable(), new LuaTable());
		FlexWidget button = new FlexWidget(table(LuaWidget.ATTR_WIDGET_ID, "flxSend", FlexWidget.CLICK_EVENT, onClick), new LuaTable(), new LuaTable());
		form.attachWidget(button, 1, null);
		// The views stop at hidden lookups (FlexLayout's constructor, the form's FormLayout): the button gets a view
		// with the click listener that FlexWidget.getWidget gives its layout, on screen.
		View view = new View(main);
		view.setOnClickListener(new FlexContainerClickListener(button));
		button.Qz = view;
		main.setContentView(view);

		// The engine. The app's script function that finds a widget by its id path has a hidden name.
		CountDownLatch automationStarted = new CountDownLatch(1);
		KonyMain.jT(new KonyJavaScriptVM() {
			@Override
			public void initAutomationVM(Object[] args) {
				super.initAutomationVM(args);
				automationStarted.countDown();
			}

			@Override
			public Function findFunction(String name) {
				return new Function() {
					@Override
					public synchronized Object[] callFunction(long callback, Object[] args, long object) {
						Vector<?> path = (Vector<?>) args[0];
						return new Object[] {WidgetController.forWidget(path.get(0)).getChildWidget((String) path.get(1))};
					}
				};
			}
		});
		startScriptThread();
		KonyApplication.zz().startWorker("project", null);
		automationStarted.await(10, TimeUnit.SECONDS);
		AutomationThread worker = KonyApplication.zz().getWorker();

		// On the automation thread, a test script's calls: the runner's library sets the delay of the steps; the
		// automation libraries' namespaces and functions are hidden, and the one that keeps the key "" clicks the
		// widget of the id path that it is given.
		LuaTable path = new LuaTable();
		path.list.add("frmPay");
		path.list.add("flxSend");
		FutureTask<Object[]> calls = new FutureTask<>(() -> {
			KonyJSVM.callFunction(JSLibraryRegistry.AutomationLibraryName, "", new Object[] {20.0});
			return KonyJSVM.callFunction("", "", new Object[] {path});
		});
		worker.context.post(calls);
		while (!calls.isDone()) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		calls.get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(20, KonyUtils.getRuntimeFlag());
		assertEquals(1, onClick.calls.size());
		assertSame(button, onClick.calls.get(0)[0]);
		worker.context.post(worker::quit);
	}

	/** The debug server that the test runner reports to: keeps the messages that it receives. */
	static class DebugServer extends WebSocketServer {
		final BlockingQueue<String> received = new LinkedBlockingQueue<>();
		final CountDownLatch started = new CountDownLatch(1);
		final CountDownLatch connected = new CountDownLatch(1);

		DebugServer() {
			super(new InetSocketAddress("127.0.0.1", 0));
		}

		@Override public void onStart() { started.countDown(); }
		@Override public void onOpen(WebSocket socket, ClientHandshake handshake) { connected.countDown(); }
		@Override public void onMessage(WebSocket socket, String message) { received.add(message); }
		@Override public void onClose(WebSocket socket, int code, String reason, boolean remote) { }
		@Override public void onError(WebSocket socket, Exception e) { }
	}

	@Test
	@Config(shadows = Utils.class)
	public void theRunnerReportsASpecsResultToTheDebugServerAndAWidgetUpdateOnlyWhileItsSocketIsOpen() throws Exception {
		Robolectric.setupActivity(KonyMain.class);
		DebugServer server = new DebugServer();
		server.start();
		server.started.await(10, TimeUnit.SECONDS);
		startScriptThread();
		new WidgetController(table(LuaWidget.ATTR_WIDGET_ID, "frmPay"), new LuaTable(), new LuaTable());
		WidgetController.applyFormId("frmPay");
		RemoteDebugClient client = KonyApplication.zz();
		// a widget update while no socket is open: held back, it goes nowhere
		client.handleWidgetUpdate(new HashMap<>(), null, null);

		// The scheme and the separator of the server's address are hidden: the host hands them in. The session's
		// settings name where its JSON comes from under a hidden key: the server, which has none to give.
		client.connect("ws://127.0.0.1:", server.getPort(), table("", "http://127.0.0.1:" + server.getPort() + "/"));
		server.connected.await(10, TimeUnit.SECONDS);
		// what DebugLibrary posts for a script's report of a finished spec; the function's name is hidden
		new JasmineReportTask(new DebugLibrary(), new Object[] {"specDone", null, "{\"status\":\"passed\"}"}).run();
		JSONObject result = new JSONObject(server.received.poll(10, TimeUnit.SECONDS));
		assertEquals("jasmineResult", result.getString("messageType"));
		assertEquals("passed", result.getJSONObject("messageData").getString("result"));
		JSONObject event = new JSONObject(server.received.poll(10, TimeUnit.SECONDS));
		assertEquals("specDone", event.getJSONObject("messageData").getString("jasmineStage"));

		client.handleWidgetUpdate(new HashMap<>(), null, null);
		shadowOf(Looper.getMainLooper()).idle();
		// its keys are hidden: one message of the widget's id
		assertNotNull(server.received.poll(10, TimeUnit.SECONDS));
		server.stop();
	}

	@Test
	@Config(shadows = Utils.class)
	public void aLookupThatWaitsForAWidgetNotYetShownEndsWhenItsThreadIsInterrupted() throws Exception {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		WidgetController form = new WidgetController(table(LuaWidget.ATTR_WIDGET_ID, "frmPay"), new LuaTable(), new LuaTable());
		FlexWidget button = new FlexWidget(table(LuaWidget.ATTR_WIDGET_ID, "flxSend"), new LuaTable(), new LuaTable());
		form.attachWidget(button, 1, null);
		// the engine: the form's member of the child's id; the button's view is built but not on screen
		form.setTable("flxSend", button);
		button.Jz = new FrameLayout(main);
		button.Fz = LuaWidget.KONY_WIDGET_RESTORE;

		startScriptThread();
		Thread lookup = new Thread(() -> KonyUtils.findWidget(new Object[] {form, "flxSend"}));
		lookup.setDaemon(true);
		lookup.start();
		Thread.sleep(100);
		lookup.interrupt();
		lookup.join(5000);
		assertFalse(lookup.isAlive());
	}

	/** A script thread waiting on the lock, as the automation libraries wait for their task on the main thread. */
	static Thread waitingOn(Object lock) throws InterruptedException {
		CountDownLatch waiting = new CountDownLatch(1);
		Thread waiter = new Thread(() -> {
			synchronized (lock) {
				waiting.countDown();
				try {
					lock.wait();
				} catch (InterruptedException e) {
				}
			}
		});
		waiter.setDaemon(true);
		waiter.start();
		waiting.await();
		return waiter;
	}

	/** A segment as the automation tasks find it: its type's name, which they compare, is hidden (""). */
	static RecyclerSegUI emptySegment() {
		RecyclerSegUI segment = new RecyclerSegUI(table(LuaWidget.ATTR_WIDGET_ID, "segList"), new LuaTable(), new LuaTable(), 1L) {
			@Override
			public String getType() {
				return "";
			}
		};
		segment.getWidget();
		return segment;
	}

	@Test
	@Config(shadows = Utils.class)
	public void aRowTaskOnASegmentWithNoRowsWakesTheWaitingScript() throws Exception {
		Robolectric.setupActivity(KonyMain.class);
		startScriptThread();
		RecyclerSegUI segment = emptySegment();
		Thread script = waitingOn(WidgetBridge.getLock());
		try {
			new WidgetAutomationTask(segment).run();
			fail();
		} catch (LuaError noRow) {
		}
		script.join(2000);
		assertFalse(script.isAlive());
	}

	@Test
	@Config(shadows = Utils.class)
	public void aClickOnARowThatASegmentDoesNotHaveWakesTheWaitingScript() throws Exception {
		Robolectric.setupActivity(KonyMain.class);
		startScriptThread();
		RecyclerSegUI segment = emptySegment();
		LuaTable sectionAndRow = new LuaTable();
		sectionAndRow.list.add(0.0);
		sectionAndRow.list.add(2.0);
		Thread script = waitingOn(WidgetBridge.getLock());
		try {
			new WidgetScrollTask2(sectionAndRow, segment).run();
			fail();
		} catch (LuaError noRow) {
		}
		script.join(2000);
		assertFalse(script.isAlive());
	}

	@Test
	public void aClickOnARowOfAWidgetTheFormDoesNotHoldWakesTheWaitingScript() throws Exception {
		Robolectric.setupActivity(KonyMain.class);
		startScriptThread();
		LuaTable sectionAndRow = new LuaTable();
		sectionAndRow.list.add(0.0);
		Thread script = waitingOn(WidgetBridge.getLock());
		new WidgetScrollTask2(sectionAndRow, null).run();
		script.join(2000);
		assertFalse(script.isAlive());
	}

	@Test
	@Config(shadows = Utils.class)
	public void aScrollToARowThatASegmentDoesNotHaveWakesTheWaitingScript() throws Exception {
		Robolectric.setupActivity(KonyMain.class);
		startScriptThread();
		RecyclerSegUI segment = emptySegment();
		LuaTable sectionAndRow = new LuaTable();
		sectionAndRow.list.add(0.0);
		sectionAndRow.list.add(2.0);
		Thread script = waitingOn(WidgetBridge.getLock());
		try {
			new ScrollToItemTask(sectionAndRow, segment).run();
			fail();
		} catch (LuaError noRow) {
		}
		script.join(2000);
		assertFalse(script.isAlive());
	}

	@Test
	@Config(shadows = Utils.class)
	public void aRowLookupForARowThatASegmentDoesNotHaveWakesTheWaitingScript() throws Exception {
		Robolectric.setupActivity(KonyMain.class);
		startScriptThread();
		RecyclerSegUI segment = emptySegment();
		LuaTable sectionAndRow = new LuaTable();
		sectionAndRow.list.add(0.0);
		sectionAndRow.list.add(2.0);
		Thread script = waitingOn(WidgetBridge.getLock());
		try {
			new ScrollToItemTask2(sectionAndRow, segment, new Object[1]).run();
			fail();
		} catch (LuaError noRow) {
		}
		script.join(2000);
		assertFalse(script.isAlive());
	}

	/** A widget with two gestures of one type, the first of them removed: the second keeps its place (1). */
	static FlexWidget padWithSecondGesture(KonyMain main, int type, Callback first, Callback second) {
		FlexWidget pad = new FlexWidget(table(LuaWidget.ATTR_WIDGET_ID, "flxPad"), new LuaTable(), new LuaTable());
		pad.Jz = new FrameLayout(main);
		pad.Fz = LuaWidget.KONY_WIDGET_RESTORE;
		String firstId = pad.registerGesture(type, new LuaTable(), first);
		pad.registerGesture(type, new LuaTable(), second);
		pad.removeGesture(firstId);
		return pad;
	}

	@Test
	@Config(shadows = Utils.class)
	public void aLongPressOnAWidgetWhoseFirstLongPressWasRemovedReachesTheOneLeft() throws Exception {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		KonyMain.jT(new KonyJavaScriptVM());
		startScriptThread();
		Callback first = new Callback();
		Callback second = new Callback();
		FlexWidget pad = padWithSecondGesture(main, GestureWidget.TYPE_LONG_PRESS, first, second);

		new WidgetEventTask2(pad, 1, new Double[] {5.0, 5.0}).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, first.calls.size());
		assertEquals(1, second.calls.size());
	}

	@Test
	@Config(shadows = Utils.class)
	public void aLongPressAddedAfterAnEarlierOneWasRemovedLeavesTheOneStillThere() throws Exception {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		KonyMain.jT(new KonyJavaScriptVM());
		startScriptThread();
		Callback second = new Callback();
		Callback third = new Callback();
		FlexWidget pad = padWithSecondGesture(main, GestureWidget.TYPE_LONG_PRESS, new Callback(), second);
		pad.registerGesture(GestureWidget.TYPE_LONG_PRESS, new LuaTable(), third);

		new WidgetEventTask2(pad, 1, new Double[] {5.0, 5.0}).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, second.calls.size());
		assertEquals(1, third.calls.size());
	}

	@Test
	@Config(shadows = Utils.class)
	public void aPinchOnAWidgetWhoseFirstPinchWasRemovedReachesTheOneLeft() throws Exception {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		KonyMain.jT(new KonyJavaScriptVM());
		startScriptThread();
		Callback first = new Callback();
		Callback second = new Callback();
		FlexWidget pad = padWithSecondGesture(main, GestureWidget.TYPE_PINCH, first, second);

		new WidgetRefreshTask(pad, 1, new LuaTable(), null, null).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, first.calls.size());
		assertEquals(1, second.calls.size());
	}

	@Test
	@Config(shadows = Utils.class)
	public void aWidgetsDataWithoutTheMarkerOrAnIdReachesTheDebugServer() throws Exception {
		Robolectric.setupActivity(KonyMain.class);
		DebugServer server = new DebugServer();
		server.start();
		server.started.await(10, TimeUnit.SECONDS);
		startScriptThread();
		RemoteDebugClient client = KonyApplication.zz();
		client.connect("ws://127.0.0.1:", server.getPort(), table("", "http://127.0.0.1:" + server.getPort() + "/"));
		server.connected.await(10, TimeUnit.SECONDS);
		for (int wait = 0; wait < 1000 && !RemoteDebugClient.getSocketOf(client).isOpen(); wait++)
			Thread.sleep(10);

		// what sendWidgetData posts for a widget's data that holds no marker (its key is hidden), with no id to reuse
		new SocketMessageTask(client, new JSONObject(), null, null, null).run();
		assertNotNull(server.received.poll(10, TimeUnit.SECONDS));
		server.stop();
	}

	@Test
	@Config(shadows = Utils.class)
	public void aScaleOnAWidgetWhoseFirstScaleWasRemovedReachesTheOneLeft() throws Exception {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		KonyMain.jT(new KonyJavaScriptVM());
		startScriptThread();
		Callback first = new Callback();
		Callback second = new Callback();
		FlexWidget pad = padWithSecondGesture(main, GestureWidget.TYPE_SCALE, first, second);

		new WidgetUpdateTask(pad, 1, new LuaTable(), null, null).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, first.calls.size());
		assertEquals(1, second.calls.size());
	}

	@Test
	@Config(shadows = Utils.class)
	public void aSwipeOnAWidgetWhoseFirstSwipeWasRemovedReachesTheOneLeft() throws Exception {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		KonyMain.jT(new KonyJavaScriptVM());
		startScriptThread();
		Callback first = new Callback();
		Callback second = new Callback();
		FlexWidget pad = padWithSecondGesture(main, GestureWidget.TYPE_SWIPE, first, second);

		new WidgetEventTask(pad, 1, new Boolean[] {false}, 1, new Double[] {5.0, 5.0}).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, first.calls.size());
		assertEquals(1, second.calls.size());
	}

	@Test
	@Config(shadows = Utils.class)
	public void aTapOnAWidgetWhoseFirstTapWasRemovedReachesTheOneLeft() throws Exception {
		KonyMain main = Robolectric.setupActivity(KonyMain.class);
		KonyMain.jT(new KonyJavaScriptVM());
		startScriptThread();
		Callback first = new Callback();
		Callback second = new Callback();
		FlexWidget pad = padWithSecondGesture(main, GestureWidget.TYPE_TAP, first, second);

		new GestureEventTask(pad, 1, 1, new Boolean[] {false}, new Double[] {5.0, 5.0}).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, first.calls.size());
		assertEquals(1, second.calls.size());
	}

	/** The start-up makes the script thread at a step after its first hidden lookup: as that step would. */
	static void startScriptThread() {
		ScriptThread scriptThread = new ScriptThread();
		scriptThread.start();
		KonyMain.xb(scriptThread);
	}

	@After
	public void noEngine() {
		KonyMain.pz().post(() -> Looper.myLooper().quit());
		KonyMain.xb(null);
		KonyMain.jT(null);
	}

}
