/*
 * A serializable singleton that stands for the Lua nil value: it is always false, equals only the
 * shared instance, and has a fixed hash and string taken from decoded constants. Each method
 * routes a fixed id through one switch selected modulo a runtime-derived divisor. Deserialization
 * resolves back to the shared instance.
 */
package com.solvavo.vm;
import melvoRix.bridge.LazyKeyHolder;
import melvoRix.bridge.LibraryLocator;
import melvoRix.bridge.NativeUtils;

import java.io.ObjectStreamException;

import melvoRix.bridge.IntegrityChecks;
import melvoRix.bridge.RandomSeed;
import melvoRix.bridge.SeedGenerator;

public class LuaNil implements java.io.Serializable {
	/**
	 * Equality is by identity against this shared instance.
	 */
	public static LuaNil nil = new LuaNil();

	// Every public member is routed here by a code reduced modulo a runtime value.
	private Object invokeMember(int id, Object... args) {
		switch (id % (LazyKeyHolder.getKey() ^ 0x318826d3)) {
		case 1:
			return false;
		case 2:
			return nil;
		case 1313:
			// Only the shared instance compares equal, so any other object, including a separately
			// created LuaNil, does not.
			return args[0] == nil;
		case 2521:
			// The hash comes from a fixed decoded string, so it is the same for every call and
			// matches the identity-based equality.
			return NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt() ^ 0xffffc655), (short) (RandomSeed.nextSeedInt() ^ 0xffff847c)).hashCode();
		case 4952:
			return LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt() ^ 0x7afa));
		default:
			return null;
		}
	}

	public Object dispatch(int arg0, Object... arg1) {
		return invokeMember(arg0, arg1);
	}

	public boolean toBoolean() {
		return (Boolean) invokeMember(144341);
	}

	@Override
	public boolean equals(Object o) {
		return (Boolean) invokeMember(104413, o);
	}

	@Override
	public int hashCode() {
		return (Integer) invokeMember(353061);
	}

	@Override
	public String toString() {
		return (String) invokeMember(417352);
	}

	// Keeps the singleton when deserialized.
	public Object readResolve() throws ObjectStreamException {
		// Returning the shared instance keeps deserialized copies equal under the identity check
		// in equals.
		return invokeMember(185582);
	}
}
