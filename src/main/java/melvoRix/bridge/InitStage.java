package melvoRix.bridge;

/**
 * Declares the known steps of the initialization procedure.
 */
 public enum InitStage {
	 NONE,
	 ADDWIDGETS,
	 INIT;

	 public static InitStage fromName(String name) {
		 return Enum.valueOf(InitStage.class, name);
	 }
}
