package melvoRix.bridge;
import android.util.Log;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.js.api.KonyJSObject;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.zip.GZIPInputStream;

public class HttpRequest extends KonyJSObject implements ConnectionListener2, Runnable, ProgressListener2 {
	public static String KEY_BODY;
	private static final int MAX_ATTEMPTS = 3;
	public static String KEY_STATUS_CODE;
	private URL url;
	private HttpURLConnection connection;
	private Object callbackHandler;
	private static boolean bodyAllowedForPost;
	private String cachedKey;
	private boolean cookiesEnabled;
	private int responseCode;
	private Boolean keepAlive;
	private Hashtable<String, ArrayList<Function>> callbacks;
	private long startTime;
	private volatile boolean running;

	private Object handleRequest(int opcode, Object... args) {
		int caseIndex = opcode % (LazyKeyHolder.getKey() ^ 0x318826d3);
		int code = 0;
		Object result = null;
		switch (caseIndex) {
			case 1:
				if (this.keepAlive.booleanValue() && this.connection != null) {
					this.connection.disconnect();
					KonyLogger2 logger = KonyApplication.rz();
					String s = ReflectionHelper.decodeString("", (short) (KeyCache.getCachedKeyInt() ^ 0xffffa317))
							+ Thread.currentThread().getId()
							+ IntegrityChecks.decodeString("", (short) (SeedSourceX.nextSeed() ^ 0x2f9e)) + this.url;
					logger.logToNative(0,
							TextDecryptor.decryptTextAlt("", (short) (KeyCache.getCachedKeyInt() ^ 0xffff9f5f),
									(short) (KeyCache.getCachedKeyInt() ^ 0xffff8c8b)),
							s);
					this.cookiesEnabled = false;
					// decode the message passed on to reportMessage
					short seed = (short) (KeyCache.getCachedKeyInt() ^ 0xffffaa51);
					int[] chars = new int[5];
					StringCursor cursor = new StringCursor("");
					int n = 0;
					while (cursor.hasNext()) {
						int c = cursor.nextChar();
						FlagsMapper mapper = FlagsMapper.forFlags(c);
						chars[n] = mapper.getValueAt(mapper.getIndexOf(c)
								- (KeyTable.values[n % KeyTable.values.length] ^ seed + n));
						n++;
					}
					this.reportMessage(new String(chars, 0, n));
				}
				break;
			case 2:
				if (Thread.currentThread() == KonyMain.uz().getLooper().getThread()) {
					this.cancel();
				} else if (this.connection != null) {
					new Thread(new CancelTask(this)).start();
				}
				break;
			case 3:
				{
					String eventName = (String) args[0];
					Object handler = args[1];
					if (!(handler instanceof Function)) {
						break;
					}
					String key = eventName.intern();
					Function function = (Function) handler;
					// only a fixed set of event names accepts callbacks
					short seed1 = (short) (LazyKeyHolder.getKey() ^ 0x5d8a);
					int[] chars1 = new int[9];
					StringCursor cursor1 = new StringCursor("");
					int n1 = 0;
					while (cursor1.hasNext()) {
						int c = cursor1.nextChar();
						FlagsMapper mapper = FlagsMapper.forFlags(c);
						chars1[n1] = mapper.getValueAt(seed1 + n1 + mapper.getIndexOf(c));
						n1++;
					}
					if (!Objects.equals(key, new String(chars1, 0, n1))) {
						short seed2 = (short) (SaltSource.nextInt() ^ 0x4d55);
						int[] chars2 = new int[8];
						StringCursor cursor2 = new StringCursor("");
						int n2 = 0;
						while (cursor2.hasNext()) {
							int c = cursor2.nextChar();
							FlagsMapper mapper = FlagsMapper.forFlags(c);
							chars2[n2] = mapper.getValueAt(seed2 + seed2 + seed2 + n2 + mapper.getIndexOf(c));
							n2++;
						}
						if (!Objects.equals(key, new String(chars2, 0, n2))) {
							short seed3 = (short) (RandomSource.nextInt() ^ 0x3ea9);
							short offset3 = (short) (RandomSource.nextInt() ^ 0x2e8b);
							int[] chars3 = new int[4];
							StringCursor cursor3 = new StringCursor("");
							int n3 = 0;
							while (cursor3.hasNext()) {
								int c = cursor3.nextChar();
								FlagsMapper mapper = FlagsMapper.forFlags(c);
								chars3[n3] = mapper.getValueAt(mapper.getIndexOf(c) - (seed3 + n3) - offset3);
								n3++;
							}
							if (!Objects.equals(key, new String(chars3, 0, n3)) && !Objects.equals(key,
									PairDecoder.decode("", (short) (RandomSeed.nextSeedInt() ^ 0x609e),
											(short) (RandomSeed.nextSeedInt() ^ 0xa4a)))
									&& !Objects.equals(key,
											ShortDecoder.decode("", (short) (RandomIntSource.nextRandomInt() ^ 0xffff9c53)))) {
								short seed4 = (short) (RandomSeed.nextSeedInt() ^ 0x6b60);
								short step4 = (short) (RandomSeed.nextSeedInt() ^ 0x6a46);
								int[] chars4 = new int[7];
								StringCursor cursor4 = new StringCursor("");
								int n4 = 0;
								while (cursor4.hasNext()) {
									int c = cursor4.nextChar();
									FlagsMapper mapper = FlagsMapper.forFlags(c);
									int index = mapper.getIndexOf(c);
									chars4[n4] = mapper.getValueAt(
											(KeyTable.values[n4 % KeyTable.values.length] ^ seed4 + seed4 + n4 * step4) + index);
									n4++;
								}
								if (!Objects.equals(key, new String(chars4, 0, n4))) {
									short seed5 = (short) (KeyCache.getCachedKeyInt() ^ 0xffffeb99);
									short offset5 = (short) (KeyCache.getCachedKeyInt() ^ 0xffffae40);
									int[] chars5 = new int[5];
									StringCursor cursor5 = new StringCursor("");
									int n5 = 0;
									while (cursor5.hasNext()) {
										int c = cursor5.nextChar();
										FlagsMapper mapper = FlagsMapper.forFlags(c);
										chars5[n5] = mapper.getValueAt(mapper.getIndexOf(c) - (seed5 + n5) + offset5);
										n5++;
									}
									if (!Objects.equals(key, new String(chars5, 0, n5))) {
										short seed6 = (short) (RandomSeed.nextSeedInt() ^ 0x4189);
										short step6 = (short) (RandomSeed.nextSeedInt() ^ 0x6b5f);
										int[] chars6 = new int[5];
										StringCursor cursor6 = new StringCursor("");
										int n6 = 0;
										while (cursor6.hasNext()) {
											int c = cursor6.nextChar();
											FlagsMapper mapper = FlagsMapper.forFlags(c);
											chars6[n6] = mapper.getValueAt((n6 * step6 ^ seed6) + mapper.getIndexOf(c));
											n6++;
										}
										if (!Objects.equals(key, new String(chars6, 0, n6))) {
											break;
										}
									}
								}
							}
						}
					}

					ArrayList<Function> list = this.callbacks.get(key);
					if (list == null) {
						list = new ArrayList<>();
						this.callbacks.put(key, list);
					}

					list.add(function);
					break;
				}
			case 4:
				{
					short first = (short) (RandomSeed.nextSeedInt() ^ 0x76e7);
					int second = RandomSeed.nextSeedInt();
					short mask = (short) (second ^ 0x1a02);
					String expected = SECURITY_CHECKS.decodeString("", first, mask);
					if (!Objects.equals(this.cachedKey, expected) && this.connection != null) {
						this.connection.disconnect();
					}

					KonyMain activity = KonyMain.getActContext();
					if (activity != null) {
						activity.Ub(this);
					}
					break;
				}
			case 5:
				{
					Map<String, List<String>> responseHeaders = this.connection.getHeaderFields();
					if (responseHeaders != null) {
						int size = responseHeaders.size();
						LuaTable headers = new LuaTable();
						result = headers;
						for (int i = 0; i < size; i++) {
							this.connection.getHeaderField(i);
							String key = this.connection.getHeaderFieldKey(i);
							String value = this.connection.getHeaderField(key);
							if (key != null && value != null) {
								Object oldValue = headers.getTable(key);
								if (oldValue != LuaNil.nil && oldValue != null) {
									// join repeated headers with a decoded separator
									String previous = (String) oldValue;
									StringBuilder builder = new StringBuilder();
									short seed = (short) (SeedGenerator.getSeedInt() ^ 0xc1a);
									int[] chars = new int[2];
									StringCursor cursor = new StringCursor("");
									int n = 0;
									while (cursor.hasNext()) {
										int c = cursor.nextChar();
										FlagsMapper mapper = FlagsMapper.forFlags(c);
										chars[n] = mapper.getValueAt((seed ^ n) + mapper.getIndexOf(c));
										n++;
									}
									value = previous.concat(builder.append(new String(chars, 0, n)).append(value)
											.toString());
								}
								headers.setTable(key, value);
							}
						}
					}
					break;
				}
			case 6:
				{
					if (this.connection != null) {
						try {
							InputStream is;
							if (this.responseCode < 400 && this.responseCode >= 0) {
								is = this.connection.getInputStream();
							} else {
								is = this.connection.getErrorStream();
							}

							String headerName = NameDecoder.decode("",
									(short) (SeedSourceX.nextSeed() ^ 0x490f));
							String contentEncoding = this.connection.getHeaderField(headerName);
							if (contentEncoding != null) {
								short seed = (short) (RandomSeed.nextSeedInt() ^ 0xd5d);
								int[] chars = new int[4];
								StringCursor cursor = new StringCursor("");
								int n = 0;
								while (cursor.hasNext()) {
									int c = cursor.nextChar();
									FlagsMapper mapper = FlagsMapper.forFlags(c);
									chars[n] = mapper.getValueAt(mapper.getIndexOf(c) - (seed + n));
									n++;
								}
								String encoding = new String(chars, 0, n);
								if (contentEncoding.equalsIgnoreCase(encoding)) {
									result = new GZIPInputStream(is);
									break;
								}
							}

							result = is;
						} catch (Exception e) {
							KonyLogger2 logger = KonyApplication.rz();
							String message = (new StringBuilder()).append("").append(e.getMessage()).toString();
							short seed = (short) (RandomSource.nextInt() ^ 0x30ff);
							logger.logToNative(0, ReflectionHelper.decodeTag("", seed), message);
						}
					}
					break;
				}
			case 8:
				{
					String name = (String) args[0];
					String value = this.connection.getHeaderField(name);
					result = value;
					break;
				}
			case 9:
				if (this.connection != null && this.running) {
					try {
						code = this.connection.getResponseCode();
					} catch (Exception e) {
						KonyLogger2 logger = KonyApplication.rz();
						short mask = (short) (SeedGenerator.getSeedInt() ^ 0x7229);
						short step = (short) (SeedGenerator.getSeedInt() ^ 0x1a1f);
						StringCursor cursor = new StringCursor("");
						int n = 0;
						int[] kcode = new int[22];

						while (cursor.hasNext()) {
							int c = cursor.nextChar();
							FlagsMapper mapper = FlagsMapper.forFlags(c);
							int index = mapper.getIndexOf(c);
							int val = mapper.getValueAt(index - (n * step ^ mask));
							kcode[n++] = val;
						}

						String tag = new String(kcode, 0, n);
						logger.logToNative(2, tag, Log.getStackTraceString(e));
					}

					super.setTable(KEY_STATUS_CODE, code);
				} else {
					code = -1;
				}

				result = code;
				break;
			case 10:
				if (this.connection != null) {
					try {
						result = this.connection.getResponseMessage();
					} catch (Exception e) {
						KonyLogger2 logger = KonyApplication.rz();
						short seed = (short) (RandomIntSource.nextRandomInt() ^ 0xffffc2c9);
						String tag = ReflectionHelper.decodeString("", seed);
						logger.logToNative(2, tag, Log.getStackTraceString(e));
					}
				}

				super.setTable(KEY_BODY, result);
				break;
			default:
				return this.dispatchFallback(caseIndex, args);
		}

		return result;
	}

	private void reportMessage(String message) {
		this.dispatch(355725, message);
	}

	private LuaTable eventTable(String name, long id, long ms) {
		return (LuaTable) this.dispatch(247466, name, id, ms);
	}
}
