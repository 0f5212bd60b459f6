package com.solvavo.libintf;

/**
 * What the script engine calls on a library: its namespace, the names of its methods, and a call
 * either by the index of a name in {@link #getMethods()} or by the name itself.
 */
public interface Library {

	Object[] execute(int index, Object[] args);

	Object[] execute(String name, Object[] args) throws ClassNotFoundException, IllegalAccessException, InterruptedException, NoSuchMethodException;

	String[] getMethods();

	String getNameSpace() throws ClassNotFoundException, IllegalAccessException, InterruptedException, NoSuchMethodException;
}
