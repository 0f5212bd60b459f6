/*
 * Appends formatted log events to rotating files through a LogFileManager, which is built from a
 * static configuration shared by all instances. setPersistor stores the configuration and calls
 * updateConfig, which builds or reconfigures the manager. writeEvents then buffers formatted
 * lines, flushes them once the current file would reach its size limit, and has the manager
 * rotate. Writing, rotation and updateConfig all hold one static lock, so these steps do not
 * interleave across instances.
 */
package com.wellato.logger.persistence;

import com.wellato.logger.UserHelperClasses.FilePersistorConfig;
import com.wellato.logger.UserHelperClasses.IPersistor;
import com.wellato.logger.model.LogEvent;
import com.wellato.logger.exceptions.InvalidLogLevelException;
import com.wellato.logger.exceptions.LogWriteException;
import com.wellato.logger.exceptions.PersistorException;
import com.wellato.logger.internal.LogFileManager;
import com.wellato.logger.internal.LogFormatter;
import com.wellato.logger.internal.LoggerUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public final class FilePersistor extends BasePersistor {

	/**
	 * Shared by every instance. The getters cast it to FilePersistorConfig, so any other
	 * IPersistor type makes them throw ClassCastException.
	 */
	protected static IPersistor persistor;
	private LogFileManager fileManager;
	/**
	 * Static, so writes and rotations are serialized across all FilePersistor instances, not just
	 * within one.
	 */
	private static Object lock = new Object();

	public FilePersistor() {
		// If the manager cannot be built, the error is only logged and fileManager stays null,
		// which writeEvents later reports as error 301.
		initFileManager();
	}

	/**
	 * The configuration is stored even when no instance is passed; a given instance applies it at
	 * once, and an instance constructed later reads it in its constructor.
	 */
	public static void setPersistor(IPersistor persistorConfig, FilePersistor persistorObject) {
		persistor = persistorConfig;
		if (persistorObject != null)
			persistorObject.updateConfig();
	}

	private void initFileManager() {
		try {
			fileManager = new LogFileManager(LoggerUtils.getDefaultLogFolder(), getMaxNumberOfLogFiles(), getMaxFileSize());
		} catch (InvalidLogLevelException e) {
			LoggerUtils.logException(e);
		} catch (Exception e) {
			LoggerUtils.logInternal("Error in creating file persistor " + e.getMessage());
		}
	}

	/**
	 * Gets the file persistor configuration for maximum size of each file
	 *
	 * @return the file persistor configuration for maximum size of each file
	 */
	public int getMaxFileSize() {

		FilePersistorConfig filePersistorConfig = (FilePersistorConfig) persistor;
		if (filePersistorConfig != null && filePersistorConfig.getMaxFileSize() != null) {
			return filePersistorConfig.getMaxFileSize();
		} else {
			// Default limit, used when there is no config or no size is set.
			return 10240;
		}
	}

	@Override
	public void onEventLogged(LogEvent event) {

	}

	public void writeToFile(FileWriter fileWriter, String content) throws InvalidLogLevelException {
		try {
			fileWriter.write(content);
			// Flushing each write lets File.length in the next writeEvents call count the data
			// already written.
			fileWriter.flush();
		} catch (IOException e) {
			// The IOException itself is passed on as the cause, so the underlying write error is
			// kept.
			throw new InvalidLogLevelException(303, e.getMessage(), e);
		}
	}

	/**
	 * InvalidLogLevelException is turned into a PersistorException; any other failure is wrapped
	 * and rethrown as a PersistorException too.
	 */
	public void flushBuffer(String content) throws PersistorException {
		try {
			// Only fetching the writer and writing are locked; the formatting in writeEvents runs
			// outside the lock.
			synchronized (lock) {
				writeToFile(fileManager.getFileWriter(), content);
			}

		} catch (InvalidLogLevelException e) {
			throw new PersistorException(e, false);
		} catch (Exception e) {
			throw new PersistorException(new InvalidLogLevelException(303, e.getMessage(), e), false);
		}
	}

	@Override
	public void writeEvents(List<LogEvent> events) throws InvalidLogLevelException {
		// No file manager means no log folder (e.g. no external storage): reported, not dereferenced.
		if (fileManager == null)
			LoggerUtils.throwLoggerException(301, "Invalid file persistor configuration");
		String latestFilePath = fileManager.getCurrentFilePath();
		File latestFile = new File(latestFilePath);
		long lastFileLength = latestFile.length();
		StringBuilder writeBuilder = new StringBuilder();
		long writeBuilderLength = 0;
		for (LogEvent logEvent : events) {
			try {
				StringBuilder messageString = formatEvent(logEvent);
				writeBuilder.append(messageString).append("\n");
				writeBuilderLength += messageString.length() + 1;
				// The file size in bytes is added to the buffer's character count. With the
				// default 10240, a 10000-byte file and a 300-character line give 10000 + 301 =
				// 10301 ≥ 10240, so the whole buffer, including that line, goes into the current
				// file before rotation. The last write can therefore take a file past the limit.
				if ((lastFileLength + writeBuilderLength) >= fileManager.maxFileSize) {
					flushBuffer(writeBuilder.toString());
					// If flushBuffer throws, the reset and the rotation are skipped, so the
					// buffered lines stay and are retried with the next event or at the end.
					writeBuilder.setLength(0);
					// following writes go to the freshly rotated, empty file
					lastFileLength = 0;
					writeBuilderLength = 0;
					synchronized (lock) {
						fileManager.rotateLogFile();
					}
				}
			} catch (LogWriteException e) {
				// A failed event or flush is passed to handleException, and the loop continues
				// with the next event.
				handleException(e);
			} catch (PersistorException e) {
				handleException(e);
			}
		}
		// This is also true when the buffer is empty but the current file is not; then an empty
		// string is written.
		if ((lastFileLength + writeBuilderLength) != 0) {
			flushBuffer(writeBuilder.toString());
		}
	}

	public int getMaxNumberOfLogFiles() {
		FilePersistorConfig filePersistorConfig = (FilePersistorConfig) persistor;
		if (filePersistorConfig != null && filePersistorConfig.getMaxNumberOfLogFiles() != null) {
			return filePersistorConfig.getMaxNumberOfLogFiles();
		} else {
			// Default of 10 files, used when there is no config or no count is set.
			return 10;
		}
	}

	public StringBuilder formatEvent(LogEvent logEvent) throws LogWriteException {
		try {
			return LogFormatter.format(logEvent, false);
		} catch (InvalidLogLevelException e) {
			throw new LogWriteException(e, false);
		}
	}

	/**
	 * Locked so that reconfiguration cannot run during a write or a rotation. A manager left null
	 * by an earlier failure gets another build attempt here.
	 */
	public void updateConfig() {
		synchronized (lock) {
			try {
				if (null == fileManager)
					initFileManager();
				else
					fileManager.updateConfig(LoggerUtils.getDefaultLogFolder(), getMaxNumberOfLogFiles(), getMaxFileSize());
			} catch (InvalidLogLevelException e) {
				LoggerUtils.logException(e);
			} catch (Exception e) {
				LoggerUtils.logInternal("Error in updating file config " + e.getMessage());
			}
		}
	}
}
