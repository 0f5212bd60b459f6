package com.wellato.logger.internal;

import com.wellato.logger.exceptions.InvalidLogLevelException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

/**
 * The rolling log files of one folder: files named log_<time>.txt, the newest one written, the
 * oldest deleted beyond the maximum count.
 */
public final class LogFileManager {
	public long maxFileSize;
	private int maxNumberOfFiles;
	private File folder;
	private File currentFile;
	private FileWriter fileWriter;

	public LogFileManager(String folderPath, int maxNumberOfFiles, int maxFileSize) throws InvalidLogLevelException {
		updateConfig(folderPath, maxNumberOfFiles, maxFileSize);
	}

	public void updateConfig(String folderPath, int maxNumberOfFiles, int maxFileSize) throws InvalidLogLevelException {
		if (!StringUtils.isValidString(folderPath) || maxNumberOfFiles <= 0 || maxFileSize <= 0)
			LoggerUtils.throwLoggerException(301, "Invalid file persistor configuration");
		LoggerUtils.createLogDirectory(folderPath);
		closeWriter();
		this.folder = new File(folderPath);
		this.maxNumberOfFiles = maxNumberOfFiles;
		this.maxFileSize = maxFileSize;
		File[] files = listLogFiles();
		currentFile = files.length > 0 ? files[files.length - 1] : newFile();
		deleteOldFiles();
	}

	public String getCurrentFilePath() {
		return currentFile.getAbsolutePath();
	}

	public FileWriter getFileWriter() throws IOException {
		if (fileWriter == null)
			fileWriter = new FileWriter(currentFile, true);
		return fileWriter;
	}

	public void rotateLogFile() {
		closeWriter();
		currentFile = newFile();
		deleteOldFiles();
	}

	private File[] listLogFiles() {
		File[] files = folder.listFiles((dir, name) -> name.startsWith("log_") && name.endsWith(".txt"));
		if (files == null)
			return new File[0];
		Arrays.sort(files);
		return files;
	}

	private File newFile() {
		long time = System.currentTimeMillis();
		File file;
		while ((file = new File(folder, "log_" + time + ".txt")).exists())
			time++;
		return file;
	}

	/** The current file counts once it exists, so it is never the one deleted. */
	private void deleteOldFiles() {
		File[] files = listLogFiles();
		int excess = files.length + (currentFile.exists() ? 0 : 1) - maxNumberOfFiles;
		for (int i = 0; i < excess && i < files.length; i++) {
			if (!files[i].equals(currentFile) && !files[i].delete())
				LoggerUtils.logInternal("Could not delete log file " + files[i]);
		}
	}

	private void closeWriter() {
		if (fileWriter != null) {
			try {
				fileWriter.close();
			} catch (IOException e) {
				LoggerUtils.logInternal("Error in closing log file " + e.getMessage());
			}
			fileWriter = null;
		}
	}
}
