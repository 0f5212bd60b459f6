package melvoRix.bridge;

import android.os.Message;

/**
 * The script VM as the start-up (AppBootstrap2) holds it: it is told where to report the errors of
 * the scripts. com.solvavo.vmintf.KonyJavaScriptVM implements it.
 */
public interface ScriptVM {
	void setErrorLogger(ErrorLogger logger);

	/** Starts the application's scripts (RequestHandler, on the start message). */
	void launchApp();

	/** Hands a message of the script thread's queue to the engine (RequestHandler). */
	void processMessage(Message message);
}
