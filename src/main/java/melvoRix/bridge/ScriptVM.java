package melvoRix.bridge;

/**
 * The script VM as the start-up (AppBootstrap2) holds it: it is told where to report the errors of
 * the scripts. com.solvavo.vmintf.KonyJavaScriptVM implements it.
 */
public interface ScriptVM {
	void setErrorLogger(ErrorLogger logger);
}
