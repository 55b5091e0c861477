package jutils;

import jclient.ClientSession;

/** Files of the server, fetched on the session's connection. */
public class RemoteFiles {
    private RemoteFiles() {
    }

    public static DownloadResult newResult() {
        return new DownloadResult();
    }

    /** Copies the server's file to the local file; the result fails when it can't. */
    public static void download(RemoteLocation remote, String localFile, DownloadResult result) {
        FileDownloader dl = new FileDownloader(ClientSession.getInstance().getConnection(), remote, localFile, localFile, false);
        dl.start();
        result.setFailed(!dl.waitForCompletion());
    }

    /** The time (ms) the server's file was last changed, 0 when it has none. */
    public static long lastModified(RemoteLocation remote) {
        FileDownloader dl = new FileDownloader(ClientSession.getInstance().getConnection(), remote, null, null, false);
        dl.start();
        dl.waitForCompletion();
        return dl.remoteTime;
    }
}
