package com.solvavo.libintf;

/**
 * Base of the libraries that scripts reach through the engine. A library overrides at least one of
 * the two execute methods; the other one maps between a method's index in {@link #getMethods()} and
 * its name. A library whose script objects are created from script ({@code new ns.Type(...)})
 * overrides createInstance; its classes and properties are listed by getClasses and getProperties.
 */
public abstract class JSLibrary implements Library {

	@Override
	public Object[] execute(int index, Object[] args) {
		String[] methods = getMethods();
		if (methods == null || index < 0 || index >= methods.length || !overrides("execute", String.class, Object[].class)) {
			return null;
		}
		try {
			return execute(methods[index], args);
		} catch (Exception e) {
			throw JSLibrary.<RuntimeException>sneakyThrow(e);
		}
	}

	@Override
	public Object[] execute(String name, Object[] args) throws ClassNotFoundException, IllegalAccessException, InterruptedException, NoSuchMethodException {
		String[] methods = getMethods();
		if (methods == null || name == null || !overrides("execute", int.class, Object[].class)) {
			return null;
		}
		for (int i = 0; i < methods.length; i++) {
			if (name.equals(methods[i])) {
				return execute(i, args);
			}
		}
		return null;
	}

	@Override
	public String[] getMethods() {
		return null;
	}

	@Override
	public String getNameSpace() throws ClassNotFoundException, IllegalAccessException, InterruptedException, NoSuchMethodException {
		return null;
	}

	/** The classes (script constructors) that this library holds besides its functions. */
	public Library[] getClasses() {
		return null;
	}

	/** The names of the properties that the library's namespace exposes. */
	public String[] getProperties() {
		return null;
	}

	/** Creates the Java object behind a new script object of this library. */
	public Object createInstance(Object[] args) {
		return null;
	}

	/** Creates the Java object behind the new script object whose engine handle is {@code id}. */
	public Object createInstance(Object[] args, long id) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
		return createInstance(args);
	}

	/** Sets up a script object that the engine created with this library's class. */
	public void configureInstance(Object instance) {
	}

	// True when a subclass declares the method, so the two execute defaults never call each other.
	private boolean overrides(String name, Class<?>... types) {
		try {
			return getClass().getMethod(name, types).getDeclaringClass() != JSLibrary.class;
		} catch (NoSuchMethodException e) {
			return false;
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
