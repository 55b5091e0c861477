/*
 * Keeps gateway settings as string pairs in a java.util.Properties and moves them between memory,
 * streams and a file. loadFromFile works out the path and reads it, saveToFile writes back to that
 * same path, and setDefaults fills or overwrites the known keys. Typed getters parse the stored
 * text on each call. GatewayAdapter.debugMode changes how the path is built, which defaults are
 * forced, and whether getTrustedIps falls back to loopback. Stream and file failures come back as
 * false rather than being thrown.
 */
package calrelor;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import jsetting.Settings;

public class GatewayConfig implements Cloneable
{
	public static final String REMOTE_HOST_ORDER_ROUTING = "RemoteHostOrderRouting";
	public static final String REMOTE_PORT_ORDER_ROUTING = "RemotePortOrderRouting";
	public static final String LOCAL_PORT = "LocalPort";
	public static final String LOCAL_SERVER_PORT = "LocalServerPort";
	public static final String LOCAL_API_PORT = "LocalApiPort";
	public static final String REMOTE_HOST_API = "RemoteHostAPI";
	public static final String REMOTE_PORT_API = "RemotePortAPI";
	public static final String WRITE_DEBUG = "WriteDebug";
	public static final String USE_SSL = "UseSSL";
	public static final String INTERNAL = "Internal";
	public static final String TRUSTED_IPS = "TrustedIPs";

	public static final String LOOPBACK_ADDRESS = "127.0.0.1";
	public static final String DEFAULT_ROUTING_HOST = "gateway.example";
	public static final String DEFAULT_ROUTING_PORT = "4000";
	public static final String DEFAULT_API_HOST = "gateway.example";
	public static final String DEFAULT_API_PORT = "4000";
	public static final String DEFAULT_LOCAL_PORT = "0";
	public static final String DEFAULT_LOCAL_SERVER_PORT = "4000";
	public static final String DEFAULT_LOCAL_API_PORT = "4001";
	public static final String DEFAULT_USE_SSL = "false";

	private String comments;
	private String fileName;
	/**
	 * Set only by loadFromFile or clone; saveToFile writes here, so loadFromFile must run first.
	 */
	private String filePath;
	/**
	 * Directory prefix used instead of Settings.configDirectory() when non-null; in debug mode it
	 * is the whole path.
	 */
	private String customPath;
	private boolean debugEnabled;
	private Properties properties = new Properties();

	public boolean getDebugEnabled() {
		return this.debugEnabled;
	}

	public GatewayConfig(String fileName, String comments, boolean debugEnabled) {
		this.fileName = fileName;
		this.comments = comments;
		this.debugEnabled = debugEnabled;
	}

	public void setCustomPath(String that) {
		this.customPath = that;
	}

	public boolean hasProperty(String that) {
		return this.properties.containsKey(that);
	}

	public String getProperty(String that) {
		return this.properties.getProperty(that);
	}

	public Object removeProperty(String that) {
		return this.properties.remove(that);
	}

	public String getPropertyOrDefault(String thus, String that) {
		return this.properties.getProperty(thus, that);
	}

	public void setProperty(String thus, String that) {
		this.properties.setProperty(thus, that);
	}

	/**
	 * Boolean.valueOf yields true only for "true" in any letter case; a missing key or any other
	 * text gives false.
	 */
	public boolean getBoolean(String that) {
		return Boolean.valueOf(getProperty(that)).booleanValue();
	}

	/**
	 * A missing key passes null to parseInt, which throws NumberFormatException like any
	 * non-numeric value.
	 */
	public int getInt(String that) throws NumberFormatException {
		return Integer.parseInt(getProperty(that));
	}

	/**
	 * The default goes through text and back: with no key, getIntOrDefault("LocalPort", 0) parses
	 * "0" to 0, while a stored "abc" still throws.
	 */
	public int getIntOrDefault(String thus, int that) throws NumberFormatException {
		return Integer.parseInt(getPropertyOrDefault(thus, "" + that));
	}

	public void setInt(String thus, int that) {
		setProperty(thus, "" + that);
	}

	/**
	 * Properties.load merges into the existing entries; on any failure every entry, earlier or
	 * partly loaded, is dropped and false is returned.
	 */
	public boolean load(InputStream that) {
		try {
			this.properties.load(that);
			return true;
		} catch (Throwable ignore) {
			this.properties = new Properties();
		}
		return false;
	}

	public boolean loadFromFile() {
		// Outside debug mode the path is customPath or the config directory with fileName appended
		// and no separator added, e.g. "/etc/gw/" + "gw.ini"; in debug mode customPath alone is
		// used.
		this.filePath = this.customPath;
		if (!GatewayAdapter.debugMode) {
			if (this.filePath == null) {
				this.filePath = Settings.configDirectory();
			}
			this.filePath += this.fileName;
		}
		try {
			try (InputStream in = new FileInputStream(this.filePath)) {
				return load(in);
			}
		} catch (Throwable ignore) {
			this.properties = new Properties();
		}
		return false;
	}

	public boolean saveToFile() {
		try {
			try (OutputStream out = new FileOutputStream(this.filePath)) {
				return store(out);
			}
		} catch (IOException ignore) {}
		return false;
	}

	/**
	 * Properties.store writes ISO 8859-1 text with escapes, the comments line and a timestamp line
	 * before the entries.
	 */
	public boolean store(OutputStream that) {
		try {
			this.properties.store(that, this.comments);
			return true;
		} catch (Throwable ignore) {}
		return false;
	}

	/**
	 * Each key is overwritten when the argument is true or debug mode is on; otherwise it is set
	 * only if absent, so loaded values survive. The literals written equal the DEFAULT_* and
	 * LOOPBACK_ADDRESS constants but do not refer to them, and Internal is never set here.
	 */
	public void setDefaults(boolean that) {
		boolean whereCondition = GatewayAdapter.debugMode;
		if (!that) {
			if (whereCondition) {
				setProperty(WRITE_DEBUG, String.valueOf(this.debugEnabled));
			} else if (getProperty(WRITE_DEBUG) == null) {
				setProperty(WRITE_DEBUG, String.valueOf(this.debugEnabled));
			}
		} else {
			setProperty(WRITE_DEBUG, String.valueOf(this.debugEnabled));
		}
		if (!that) {
			if (whereCondition) {
				setProperty(REMOTE_HOST_ORDER_ROUTING, "gateway.example");
			} else if (getProperty(REMOTE_HOST_ORDER_ROUTING) == null) {
				setProperty(REMOTE_HOST_ORDER_ROUTING, "gateway.example");
			}
		} else {
			setProperty(REMOTE_HOST_ORDER_ROUTING, "gateway.example");
		}
		if (!that) {
			if (whereCondition) {
				setProperty(REMOTE_PORT_ORDER_ROUTING, "4000");
			} else if (getProperty(REMOTE_PORT_ORDER_ROUTING) == null) {
				setProperty(REMOTE_PORT_ORDER_ROUTING, "4000");
			}
		} else {
			setProperty(REMOTE_PORT_ORDER_ROUTING, "4000");
		}
		if (!that) {
			if (whereCondition) {
				setProperty(REMOTE_HOST_API, "gateway.example");
			} else if (getProperty(REMOTE_HOST_API) == null) {
				setProperty(REMOTE_HOST_API, "gateway.example");
			}
		} else {
			setProperty(REMOTE_HOST_API, "gateway.example");
		}
		if (!that) {
			if (whereCondition) {
				setProperty(REMOTE_PORT_API, "4000");
			} else if (getProperty(REMOTE_PORT_API) == null) {
				setProperty(REMOTE_PORT_API, "4000");
			}
		} else {
			setProperty(REMOTE_PORT_API, "4000");
		}
		if (!that) {
			if (whereCondition) {
				setProperty(LOCAL_PORT, "0");
			} else if (getProperty(LOCAL_PORT) == null) {
				setProperty(LOCAL_PORT, "0");
			}
		} else {
			setProperty(LOCAL_PORT, "0");
		}
		if (!that) {
			if (whereCondition) {
				setProperty(LOCAL_SERVER_PORT, "4000");
			} else if (getProperty(LOCAL_SERVER_PORT) == null) {
				setProperty(LOCAL_SERVER_PORT, "4000");
			}
		} else {
			setProperty(LOCAL_SERVER_PORT, "4000");
		}
		if (!that) {
			if (whereCondition) {
				setProperty(LOCAL_API_PORT, "4001");
			} else if (getProperty(LOCAL_API_PORT) == null) {
				setProperty(LOCAL_API_PORT, "4001");
			}
		} else {
			setProperty(LOCAL_API_PORT, "4001");
		}
		if (!that) {
			if (whereCondition) {
				setProperty(USE_SSL, "false");
			} else if (getProperty(USE_SSL) == null) {
				setProperty(USE_SSL, "false");
			}
		} else {
			setProperty(USE_SSL, "false");
		}
		if (!that) {
			if (whereCondition) {
				setProperty(TRUSTED_IPS, "127.0.0.1");
			} else if (getProperty(TRUSTED_IPS) == null) {
				setProperty(TRUSTED_IPS, "127.0.0.1");
			}
		} else {
			setProperty(TRUSTED_IPS, "127.0.0.1");
		}
	}

	/**
	 * Falls back to the loopback address only outside debug mode; in debug mode a missing key
	 * returns null.
	 */
	public String getTrustedIps() {
		String retVal = getProperty(TRUSTED_IPS);
		if (!GatewayAdapter.debugMode) {
			if (retVal == null) {
				retVal = "127.0.0.1";
			}
		}
		return retVal;
	}

	/**
	 * Builds the copy through the constructor rather than super.clone and never throws; the
	 * Properties table is copied, so later setProperty calls on one object do not affect the
	 * other.
	 */
	public Object clone() throws CloneNotSupportedException {
		GatewayConfig c = new GatewayConfig(this.fileName, this.comments, this.debugEnabled);
		c.customPath = this.customPath;
		c.filePath = this.filePath;
		c.properties = ((Properties)this.properties.clone());
		return c;
	}

	/**
	 * Returns the stored form, comments and timestamp lines included, decoded with the platform
	 * default charset.
	 */
	public String toString() {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		store(o);
		return o.toString();
	}
}
