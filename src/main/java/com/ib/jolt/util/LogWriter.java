package com.ib.jolt.util;

import java.util.logging.Level;

/**
 * Logging levels in the model of NIA and their java.util.logging counterparts.
 */
public class LogWriter
{
	public enum NIALEVEL
	{
		FATAL(new Level("FATAL", Level.SEVERE.intValue() + 100) {}),
		ERROR(Level.SEVERE),
		WARN(Level.WARNING),
		INFO(Level.INFO),
		DEBUG(Level.FINE);

		private final Level level;

		NIALEVEL(Level level)
		{
			this.level = level;
		}

		public static Level getLevel(NIALEVEL l)
		{
			return l.level;
		}

		/**
		 * The highest NIA level at or below the given level; anything below INFO is DEBUG.
		 */
		public static NIALEVEL getNiaLevel(Level l)
		{
			for (NIALEVEL n : values())
			{
				if (n.level.intValue() <= l.intValue())
					return n;
			}
			return DEBUG;
		}
	}
}
