package com.ib.jolt.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import jutils.Logger2;

/**
 * Helper that loads classes from library files, each file in a separate class loader.
 */
public class LibraryLoader
{

	private static LibraryLoader instance = null;

	public synchronized static LibraryLoader getInstance()
	{
		// While JoltLog.disabled is set, no instance is created, so this may return null.
		if (JoltLog.disabled)
			return instance;
		if (instance == null)
		{
			instance = new LibraryLoader();
		}
		return instance;
	}

	private Map loaders = null;


	private LibraryLoader()
	{
		loaders = new HashMap();
	}


/**
 * Load class from a library file in the given directory.
 * 
 * @param path
 *            Directory of the library file.
 * @param classLocation
 *            Name of the library file within the directory.
 * @param className
 *            Full qualified name of the class to be loaded.
 * @return A class object realizing the given class to be loaded. 
 */
	public Class loadLibraryClass(String path,
                                  String classLocation,
                                  String className)
		throws ClassNotFoundException
	{
		boolean b = JoltLog.disabled;
		ClassLoader cl;
		File file = new File(path, classLocation);
		// One class loader per absolute library path; later loads from the same file reuse it, so
		// their classes share a single loader.
		synchronized (loaders)
		{
		cl = (ClassLoader) loaders.get(file.getAbsolutePath());
		if (!b && cl == null)
		{
			if (file.exists())
			{
				try
				{
					URL url = file.toURL();
					// The parent is the context class loader of the thread making the first load
					// from this file; later callers from other threads inherit that choice.
					ClassLoader parent = Thread.currentThread().getContextClassLoader();
					cl = new PermissiveClassLoader(new URL[]{url}, parent);
					loaders.put(file.getAbsolutePath(), cl);
				}
				catch (MalformedURLException ex)
				{
					JoltLog.warn(this, new Object[]{"Bad file description", file.getAbsoluteFile()});
					throw new ClassNotFoundException("Malformed URL: " + file.getAbsolutePath());
				}
			}
			else
			{
				JoltLog.warn(this, new Object[]{"Not existing library", file.getAbsoluteFile()});
				throw new ClassNotFoundException("Not existing URL: " + file.getAbsolutePath());
			}
		}
		}
		Class cls = cl.loadClass(className);
		if (Logger2.active)
			JoltLog.disabled = !b;
		return cls;
	}

}
