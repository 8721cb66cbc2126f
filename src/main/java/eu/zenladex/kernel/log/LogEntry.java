/*
 * Immutable log record built from raw kernel values: the level name becomes a LogLevel, and both
 * times are formatted to strings once, in the constructor.
 */
package eu.zenladex.kernel.log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.jdt.annotation.NonNull;

public final class LogEntry {
	
	public static enum LogLevel {
		INFO, 
		WARNING, 
		ERROR, 
		FATAL;

		/**
		 * True when this level is at least minimumLevel. It relies on the declaration order, so
		 * reordering the constants changes filtering.
		 */
		public boolean matches(@NonNull LogLevel minimumLevel) {
			if (ordinal() >= minimumLevel.ordinal()) {
				return true;
			}

			return false;
		}
	}

	private final int threadID;
	private final LogLevel  level;
	private final String timestamp;
	private final String elapsedTime;
	private final String message;

	private final DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

	public LogEntry(Integer threadID,
					String level, 
					int elapsedTime, 
					int timestamp,
					String message) {
		// A null threadID fails here when it is unboxed.
		this.threadID	 = threadID;
		// valueOf needs the exact constant name and throws IllegalArgumentException otherwise.
		this.level       = LogLevel.valueOf(level);
		this.elapsedTime = computeElapsedTime(elapsedTime);
		// timestamp is in seconds; multiplying by 1000L widens it to long before the product can
		// overflow int.
		this.timestamp   = dateFormat.format(new Date(timestamp * 1000L));
		this.message     = message;
	}

	private static String computeElapsedTime(int t) {
		int h, m, s;

		// For example, 3725 seconds gives s=5, then m=2 and h=1, formatted as '  1:02:05'; hours
		// are not wrapped.
		s = t % 60;
		t /= 60;
		m = t % 60;
		t /= 60;
		h = t;

		return String.format("%3d:%02d:%02d", h, m, s);
	}

	public int getThreadID() {
		return threadID;
	}

	public LogLevel getLevel() {
		return level;
	}

	public String getElapsedTime() {
		return elapsedTime;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getMessage() {
		return message;
	}
}
