package com.ib.jolt.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.InvalidPropertiesFormatException;
import java.util.Properties;

/**
 * Static helper class to convert between {@link Properties} and their XML
 * string representation.
 */
public class PropertiesXml
{

	/**
	 * Serialize properties into an xml string.
	 * 
	 * @param properties
	 *            Properties hash map
	 * @param comment
	 *            Comment string inlined into the xml
	 * @return XML string representation of properties assigned
	 */
	public static String toXmlString(Properties properties, String comment)
	{
		StringBuilder sb = new StringBuilder();
		OutputStream os = asOutputStream(sb);
		try
		{
			// storeToXML writes UTF-8 and the target stream decodes each byte alone, so only ASCII
			// content comes back unchanged.
			properties.storeToXML(os, comment);
		}
		catch (IOException ex)
		{
			// On failure the text written so far is returned, possibly partial or empty.
			JoltLog.warn(PropertiesXml.class, new Object[]{ex});
		}
		return sb.toString();
	}

	/**
	 * {@link OutputStream} instance which encloses a {@link StringBuilder} target for
	 * write access.
	 * 
	 * @param target
	 *            Target StringBuilder reference
	 * @return {@link OutputStream} reference to an OutputStream instance
	 */
	public static OutputStream asOutputStream(StringBuilder target)
	{
		return new StringBuilderOutputStream(target);
	}

	/**
	 * {@link InputStream} instance which encloses a string as source for read access.
	 * 
	 * @param source
	 *            Source String reference
	 * @return {@link InputStream} reference to an InputStream instance
	 */
	public static InputStream asInputStream(String source)
	{
		try
		{
			StringReader reader = new StringReader(source);
			return new StringReaderInputStream(reader);
		}
		catch (Throwable ex)
		{
			// Rethrows the declared IOException of the constructor without a throws clause on this
			// method.
			throw sneakyThrow(ex);
		}
	}

	/**
	 * Reconstruct a properties instance from an xml string representation.
	 * 
	 * @param xml
	 *            String provided in xml format describing a set of properties
	 * @return Regenerated Properties object from the given XML data
	 */
	public static Properties fromXmlString(String xml)
	{
		Properties p = new Properties();
		// A null xml yields an empty Properties, and an empty string skips parsing and also yields
		// one.
		if (xml == null)
		{
			return p;
		}
		if (xml.length() > 0)
		{
			try
			{
				p.loadFromXML(asInputStream(xml));
			}
			catch (InvalidPropertiesFormatException ex)
			{
				// Parse and read failures are logged only; p is returned as it stands.
				JoltLog.warn(PropertiesXml.class, new Object[]{xml, ex});
			}
			catch (IOException ex)
			{
				JoltLog.error(PropertiesXml.class, new Object[]{ex});
			}
		}
		return p;
	}

	/**
	 * Rethrows the given throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// At the call site T is inferred as RuntimeException, so no checked exception needs
		// declaring. The return type lets callers write "throw sneakyThrow(ex)" to end the path.
		throw (T) thrown;
	}

}
