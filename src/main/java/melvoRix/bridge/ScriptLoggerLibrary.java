package melvoRix.bridge;

import com.solvavo.libintf.JSLibrary;
import com.wellato.logger.Constants.LogLevel;

/**
 * The library of the script's logger objects (ScriptLogger), which LoggingJsLibrary creates by
 * their type's name: a function named by a LogLevel label (any case) logs args[1] through the
 * logger object args[0] at that level.
 */
public class ScriptLoggerLibrary extends JSLibrary {

	private static final String[] methods = {LogLevel.TRACE.getLogLevelLabel(), LogLevel.DEBUG.getLogLevelLabel(),
			LogLevel.INFO.getLogLevelLabel(), LogLevel.WARN.getLogLevelLabel(), LogLevel.ERROR.getLogLevelLabel(),
			LogLevel.FATAL.getLogLevelLabel()};

	@Override
	public Object createInstance(Object[] args, long id) {
		ScriptLogger logger = new ScriptLogger(args);
		logger.setJSObject(id);
		return logger;
	}

	@Override
	public Object[] execute(String name, Object[] args) {
		LogLevel level = LogLevel.getLogLevel(name);
		if (level != null && args != null && args.length > 1 && args[0] instanceof ScriptLogger) {
			((ScriptLogger) args[0]).log(level, String.valueOf(args[1]));
		}
		return null;
	}

	@Override
	public String[] getMethods() {
		return methods;
	}

	/** The logger objects' type, by the name that LoggingJsLibrary creates them with. */
	@Override
	public String getNameSpace() {
		short nameKey = (short) (LazyKeyHolder.getKey() ^ 18572);
		short nameOffset = (short) (LazyKeyHolder.getKey() ^ 16385);
		int[] nameChars = new int[18];
		StringCursor nameCursor = new StringCursor("");
		int nameLength;
		for (nameLength = 0; nameCursor.hasMore(); ++nameLength) {
			int nameCode = nameCursor.nextCode();
			FlagsMapper mapper = FlagsMapper.forFlags(nameCode);
			nameChars[nameLength] = mapper.getValueAt(mapper.getIndexOf(nameCode) - (nameKey + nameLength) - nameOffset);
		}
		return new String(nameChars, 0, nameLength);
	}
}
