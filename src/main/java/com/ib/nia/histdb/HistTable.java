package com.ib.nia.histdb;

import com.ib.jolt.util.JoltLog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One table of the history database: text rows under a key and a channel (the channel "" where a
 * store keeps one row per key). The table is made on first use; without a connection nothing is
 * kept and reads find nothing.
 */
class HistTable {

	private final String name;
	private boolean created = false;

	HistTable(String name) {
		this.name = name;
	}

	private Connection connection() throws SQLException {
		Connection c = NiaDatabase.getConnectionOf(NiaDatabase.getInstance());
		if (c != null && !created) {
			try (ResultSet rs = c.getMetaData().getTables(null, null, name, null)) {
				if (!rs.next())
					try (Statement st = c.createStatement()) {
						st.execute("CREATE CACHED TABLE " + name
								+ " (K VARCHAR(512) NOT NULL, CH VARCHAR(64) NOT NULL, TS BIGINT NOT NULL, V LONGVARCHAR, PRIMARY KEY (K, CH, TS))");
					}
			}
			created = true;
		}
		return c;
	}

	/** Replaces the row of the key and channel (and time). */
	void put(String key, String channel, long ts, String value) {
		try {
			Connection c = connection();
			if (c == null)
				return;
			remove(c, key, channel, ts);
			PreparedStatement ps = c.prepareStatement("INSERT INTO " + name + " (K, CH, TS, V) VALUES (?, ?, ?, ?)");
			ps.setString(1, key);
			ps.setString(2, channel);
			ps.setLong(3, ts);
			ps.setString(4, value);
			ps.executeUpdate();
			ps.close();
		} catch (SQLException e) {
			JoltLog.error(this, name, e);
		}
	}

	void put(String key, String channel, String value) {
		put(key, channel, 0L, value);
	}

	/** The value of the row, or null. */
	String get(String key, String channel, long ts) {
		Map<String, String> rows = select("K = ? AND CH = ? AND TS = ?", key, channel, Long.valueOf(ts));
		return rows.isEmpty() ? null : rows.values().iterator().next();
	}

	String get(String key, String channel) {
		return get(key, channel, 0L);
	}

	/** The values of the key by channel. */
	Map<String, String> byChannel(String key) {
		return select("K = ?", key);
	}

	/** The values of the key by time, as text. */
	Map<String, String> byTime(String key) {
		return query("SELECT TS, V FROM " + name + " WHERE K = ? ORDER BY TS", key);
	}

	private Map<String, String> select(String where, Object... args) {
		return query("SELECT CH, V FROM " + name + " WHERE " + where, args);
	}

	/** The rows of the query as first column (as text) to second. */
	private Map<String, String> query(String sql, Object... args) {
		Map<String, String> rows = new LinkedHashMap<String, String>();
		try {
			Connection c = connection();
			if (c == null)
				return rows;
			PreparedStatement ps = c.prepareStatement(sql);
			for (int i = 0; i < args.length; i++)
				ps.setObject(i + 1, args[i]);
			ResultSet rs = ps.executeQuery();
			while (rs.next())
				rows.put(rs.getString(1), rs.getString(2));
			ps.close();
		} catch (SQLException e) {
			JoltLog.error(this, name, e);
		}
		return rows;
	}

	void remove(String key, String channel) {
		try {
			Connection c = connection();
			if (c != null)
				remove(c, key, channel, 0L);
		} catch (SQLException e) {
			JoltLog.error(this, name, e);
		}
	}

	private void remove(Connection c, String key, String channel, long ts) throws SQLException {
		PreparedStatement ps = c.prepareStatement("DELETE FROM " + name + " WHERE K = ? AND CH = ? AND TS = ?");
		ps.setString(1, key);
		ps.setString(2, channel);
		ps.setLong(3, ts);
		ps.executeUpdate();
		ps.close();
	}

	void clear() {
		try {
			Connection c = connection();
			if (c != null) {
				try (Statement st = c.createStatement()) {
					st.execute("DELETE FROM " + name);
				}
			}
		} catch (SQLException e) {
			JoltLog.error(this, name, e);
		}
	}
}
