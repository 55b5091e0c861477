/*
 * Loads the Risk Navigator adapter class from the context class loader when
 * risknav.debug.stopdownload is "true". Otherwise it loads it from three jars fetched into the
 * download directory. That path downloads a version map that may turn plain jar names into
 * versioned ones, fetches stale or missing jars, and records manifest build data in public static
 * strings. It then installs a PermissiveClassLoader over the jars as the context loader and
 * instantiates the adapter, cached in a static field. Failures are logged, not thrown.
 */
package portfolio2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.InvalidPropertiesFormatException;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import com.ib.jolt.util.PermissiveClassLoader;
import com.ib.jolt.util.StringReaderInputStream;

import jclient.ClientSession;

import jfix.RefreshEvent;

import jsetting.Settings;

import jutils.DownloadResult;
import jutils.FileDownloader;
import jutils.Logger2;
import jutils.RemoteFiles;
import jutils.RemoteLocation;

import calvarel.RiskNavAdapterIf;

import jalvatra.JalvaTraVersion;

import trader.common.RemoteResources;

public class RiskNavLoader {

    // versionmap name file containing risknav, pivot and riskNavOther versions
    private static final String VERSION_MAP_FILE = "risknav_versionmap.xml";

    // downloaded jar name prefixes
    private static final String RISKNAV_PREFIX = "risknav";
    /**
     * Each jar name is a prefix plus JAR_EXT, with "-" and a version inserted between them when
     * the version map supplies one.
     */
    private static final String PIVOT_PREFIX = "pivot";
    private static final String OTHER_PREFIX = "riskNavOther";
    private static final String JAR_EXT = ".jar";

    // version mapping properties keys
    private static final String RISKNAV_VERSION_KEY = "risknav.version";
    /**
     * Keys looked up in the inner properties text that loadVersionMap selects for the current
     * build.
     */
    private static final String PIVOT_VERSION_KEY = "pivot.version";
    private static final String OTHER_VERSION_KEY = "riskNavOther.version";

    // jar manifest attributes keys
    private static final String BUILD_NO_KEY = "Build-No";
    /**
     * Main manifest attributes that buildInfo joins for the log and the build strings.
     */
    private static final String BUILD_TIME_KEY = "Build-Time";

    // debug flag to load risknav jars from the classpath first
    private static final String STOP_DOWNLOAD_KEY = "risknav.debug.stopdownload";

    /**
     * Set only by loadAdapter and never cleared. A failed later call leaves an earlier adapter
     * here, and the final return hands it back.
     */
    private static RiskNavAdapterIf adapter = null;
    
    /**
     * Filled by logBuildInfo on the download path. Each stays empty until then, or when its jar's
     * manifest cannot be read.
     */
    public static String pivotBuild = "";
    public static String riskNavBuild = "";
    public static String riskNavOtherBuild = "";

    public static RiskNavAdapterIf loadAdapter() {
        
        // Only the exact, case-sensitive value "true" selects the classpath. If that load throws,
        // the error is logged and the download path runs instead.
        if("true".equals(System.getProperty(STOP_DOWNLOAD_KEY,""))){
            // use risknav jars from the classpath
            try {
                ClassLoader support = Thread.currentThread().getContextClassLoader();
                // newInstance needs an accessible no-argument constructor. The adapter class is
                // looked up by name, so nothing here links to it at compile time.
                adapter = (RiskNavAdapterIf) support.loadClass("com.ibh.riskNav.driver.RiskNavAdapterImpl").newInstance();
                Logger2.info("Loaded RiskNav jars");
                return adapter;
            } catch (Throwable e) {
                Logger2.error("RiskNav jars cannot be loaded from classpath in debugging", e);
            }
        }
            
        try {

            // These unversioned names are the fallback when the version map cannot be downloaded
            // or holds no value for a key.
            String riskNavFile   = RISKNAV_PREFIX + JAR_EXT;
            String pavilionFile   = PIVOT_PREFIX + JAR_EXT;
            String riskNavOtherFile = OTHER_PREFIX + JAR_EXT;

            // read version mapping
            RemoteLocation versionMapFile = RemoteResources.RISKNAV_VERSION_MAP.location();
            Logger2.info("Checking risknav versionmap at " + versionMapFile.path());
            DownloadResult localizeResult = RemoteFiles.newResult();
            // The map is written to the download directory and read back from there by
            // loadVersionMap.
            RemoteFiles.download(versionMapFile, localFile(VERSION_MAP_FILE).getAbsolutePath(), localizeResult);
            if (localizeResult.isFailed()) {
                Logger2.warning("Missing Version Mapping for Risk Navigator, I\'m trying the latest ones...");
            } else {

                Properties risknavVersionMap = loadVersionMap();

                String value = risknavVersionMap.getProperty(RISKNAV_VERSION_KEY);
                if (value != null && value.trim().length() > 0) {
                    // A blank value keeps the fallback name. A value of " abc " gives
                    // "risknav-abc.jar" after trimming.
                    riskNavFile = RISKNAV_PREFIX + "-" + value.trim() + JAR_EXT;
                }

                value = risknavVersionMap.getProperty(PIVOT_VERSION_KEY);
                if (value != null && value.trim().length() > 0) {
                    pavilionFile = PIVOT_PREFIX + "-" + value.trim() + JAR_EXT;
                }

                value = risknavVersionMap.getProperty(OTHER_VERSION_KEY);
                if (value != null && value.trim().length() > 0) {
                    riskNavOtherFile = OTHER_PREFIX + "-" + value.trim() + JAR_EXT;
                }

            }

            // download risk navigator libraries
            if (!downloadJars(new String[]{riskNavFile,  pavilionFile, riskNavOtherFile})) {
                // downloadJars stops at the first jar that fails. This branch then returns null
                // without touching a previously cached adapter.
                Logger2.error("Error occured during the download of risk navigator's libraries");
                return null;
            }

            // Build data is logged before the new loader exists, so isLoaded inside logBuildInfo
            // only reflects an adapter from an earlier call.
            File riskNavJar = localFile(riskNavFile);
            File pavilionJar = localFile(pavilionFile);
            File riskNavOtherJar = localFile(riskNavOtherFile);

            // print jars build time in log
            logBuildInfo(riskNavJar, pavilionJar, riskNavOtherJar);
            
            // create class loader
            ClassLoader resourceLoader = null;
            try {
                ClassLoader parent = Thread.currentThread().getContextClassLoader();
                // All three files must exist. Otherwise resourceLoader stays null and the adapter
                // is not created.
                if (!riskNavJar.exists() || !pavilionJar.exists() || !riskNavOtherJar.exists()) {
                    Logger2.error("Error, one of the required jars is missing:"
                            + riskNavJar.getAbsolutePath()  + ", "
                            + pavilionJar.getAbsolutePath() + ", "
                            + riskNavOtherJar.getAbsolutePath() );
                } else {
                    Logger2.info("Using JAR files:" + riskNavJar.getAbsolutePath()  + ", " + pavilionJar.getAbsolutePath() +", " + riskNavOtherJar.getAbsolutePath() );
                    // The URLs keep the order risknav, pivot, other. The parent is the current
                    // context loader, which the new loader replaces below.
                    URL[] urls = new URL[]{riskNavJar.toURL(), pavilionJar.toURL(),  riskNavOtherJar.toURL()};
                    resourceLoader = new PermissiveClassLoader(urls, parent);
                }
            } catch (Throwable e) {
                Logger2.error("Can\'t create Risk Navigator\'s classloader", e);
            }

            if (resourceLoader == null) {
                Logger2.error("Can\'t create Risk Navigator\'s resourceloader");
            } else {
                // The new loader is installed before instantiating and left in place afterwards,
                // so later context-loader lookups on this thread go through these jars.
                Thread.currentThread().setContextClassLoader(resourceLoader);
                adapter = (RiskNavAdapterIf) resourceLoader.loadClass("com.ibh.riskNav.driver.RiskNavAdapterImpl").newInstance();
            }

        } catch (Throwable ex) {
            // Any Throwable ends here, including failures from loadClass or newInstance. The
            // method still returns whatever the static field holds.
            Logger2.logException(ex);
            Logger2.error("Risk Navigator can\'t be used.");
        }

        return adapter;
    }

    public static boolean isLoaded() {
        return adapter != null;
    }

    /**
     * Reads all three manifests even when some fail. The summary line is written only while no
     * adapter is cached.
     */
    private static void logBuildInfo(File riskNavFile,File pavilionFile, File riskNavOtherFile) {
        Attributes riskNavMf = readManifest(riskNavFile);
        Attributes pavilionMf = readManifest(pavilionFile);
        Attributes riskNavOtherMf = readManifest(riskNavOtherFile);
        riskNavBuild = (riskNavMf == null) ? "" : buildInfo(riskNavMf);
        pivotBuild = (pavilionMf == null) ? "" : buildInfo(pavilionMf);
        riskNavOtherBuild = (riskNavOtherMf == null)? "" : buildInfo(riskNavOtherMf);

        if(!isLoaded())
        Logger2.info("Jalvatra " + JalvaTraVersion.getVersion() + ", " + JalvaTraVersion.getBuildTime()
                + " RiskNav " +  riskNavBuild
                + " Pivot Build " + pivotBuild
                + " RiskNavOther Build " +  riskNavOtherBuild);
    }

    /**
     * Build-No "123" with no Build-Time gives "123, ". With neither attribute the result is empty.
     */
    private static String buildInfo(Attributes mf) {
        StringBuilder builder = new StringBuilder();
        // append build number
        String buildNo = mf.getValue(BUILD_NO_KEY);
        if (buildNo != null) {
            builder.append(buildNo).append(", ");
        }

        // append build time
        String buildTime = mf.getValue(BUILD_TIME_KEY);
        if (buildTime != null) {
            builder.append(buildTime);
        }
        return builder.toString();
    }

    /**
     * Loads the risk navigator version mapping if available
     *
     * @return risk navigator version mapping properties
     */
    private static Properties loadVersionMap() {
        // Read failures are logged and leave this empty, so the lookup below finds nothing and the
        // method returns empty properties.
        Properties fileMap = new Properties();
        try {
            FileInputStream in = new FileInputStream(localFile(VERSION_MAP_FILE));
            try {
                fileMap.loadFromXML(in);
            } finally {
                in.close();
            }
        } catch (InvalidPropertiesFormatException ex) {
            Logger2.logException(ex);
        } catch (IOException ex) {
            Logger2.logException(ex);
        }

        // Each outer key names a build, and its value is properties text holding the version keys.
        // The exact current build number is tried first.
        String versionMap = fileMap.getProperty(String.valueOf(RefreshEvent.BUILD_NUMBER));
        if (versionMap == null) {
            for (Iterator it = fileMap.entrySet().iterator(); it.hasNext();) {
                Map.Entry en = (Map.Entry) it.next();
                String key = (String) en.getKey();
                // Falls back to the first key that contains the number as a substring, in
                // Properties iteration order. For build 42, keys "41" and "142" pick "142".
                if (key.indexOf(String.valueOf(RefreshEvent.BUILD_NUMBER)) > -1) {
                    versionMap = (String) en.getValue();
                    break;
                }
            }
        }

        Properties result = new Properties();
        if (versionMap != null) {
            StringReader r = new StringReader(versionMap);
            try {
                // Properties.load on an InputStream reads its bytes as ISO 8859-1. A parse failure
                // is logged, and whatever was loaded is returned.
                result.load(new StringReaderInputStream(r));
            } catch (IOException ex) {
                Logger2.logException(ex);
            }
        }
        return result;
    }

    private static File localFile(String f) {
        // Every local artifact, the version map included, sits directly under the settings'
        // download directory.
        return new File(Settings.getDownloadDirectory(), f);
    }

    /**
     * Obtain the Attributes of the manifest in a jar.
     * @param jar the jar file
     * @return The main attributes in the jar manifest or null if one can't be
     * found.
     */
    private static Attributes readManifest(File jar) {
        Attributes mainAttributes = null;
        try {
            if (jar == null) {
                return null;
            }

            // The JarFile is closed in finally whether or not it has a manifest. An IOException is
            // logged and yields null.
            JarFile jarFile = new JarFile(jar);
            try {
                Manifest manifest = jarFile.getManifest();
                if (manifest != null) {
                    mainAttributes = manifest.getMainAttributes();
                }
            } finally {
                jarFile.close();
            }
        } catch (IOException ex) {
            Logger2.error("Cannot get manifest from " + jar);
        }
        return mainAttributes;
    }

    /**
     * Checks for local file and downloads if it is missing or older then the
     * remote file
     *
     * @param files jar files to be downloaded
     * @return boolean true if the downloads are OK.
     */
    private static boolean downloadJars(String[] files) {
        // Files are checked in array order. The first failure is logged and returns false, leaving
        // later files unchecked.
        Logger2.info("Checking risknav files in " + RemoteResources.RISKNAV_FILES.location().path());
        boolean success = true;
        for (int i = 0, n = files.length; i < n; i++) {
            String f = files[ i ];
            RemoteLocation loc = RemoteResources.RISKNAV_FILES.fileLocation(f);
            boolean isOK = downloadIfStale(loc, localFile(f).getAbsolutePath());
            if (isOK) {
                continue;
            } else {
                Logger2.error("can't download risk navigators's file: " + f);
                return false;
            }
        }
        return success;
    }

    public static boolean downloadIfStale(RemoteLocation remoteFile, String localFile) {
        try {
            File file = new File(localFile);
            // A missing or zero-length local file is always downloaded. Otherwise the file is
            // fetched only when it is strictly older than the remote copy, so equal timestamps
            // reuse it.
            if (file.exists() && file.length() != 0) {
                long localTime = file.lastModified();
                long remoteTime = RemoteFiles.lastModified(remoteFile);
                if (localTime < remoteTime) {
                    // createNewFile leaves an existing file untouched and only creates an absent
                    // one, before the downloader writes to the path.
                    file.createNewFile();
                } else {
                    Logger2.info("using already downloaded file " + localFile);
                    // downloaded already file is newer
                    return true;
                }

            } else {
                file.createNewFile();
            }

            Logger2.info("downloading file: " + localFile);
            // The download runs on the client session's connection, and this call blocks until it
            // completes. Any exception, from here or from the timestamp lookup, returns false.
            FileDownloader dl = new FileDownloader(ClientSession.getInstance().getConnection(), remoteFile, localFile, localFile, false);
            dl.start();
            dl.waitForCompletion();
            return true;
        } catch (Exception ex) {
            Logger2.error("can't load file [" + localFile + "] from [" + remoteFile + "]", ex);
            return false;
        }
    }
}
