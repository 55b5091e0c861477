package jutils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import jclient.Connection;

import jconnection.Connector;
import jconnection.Message;

/**
 * Fetches a file of the server on the session's connection (a Connector.FILE request) and writes
 * it to the local file; with no local file it learns only the file's time.
 */
public class FileDownloader {
    private static final AtomicInteger nextId = new AtomicInteger(1);
    private static final Map<String, FileDownloader> pending = new ConcurrentHashMap<String, FileDownloader>();

    private final Connection connection;
    private final RemoteLocation remote;
    private final String localFile;
    private final CountDownLatch done = new CountDownLatch(1);
    private boolean written;
    long remoteTime;

    /** The second file name and the flag are the caller's (a temporary name, a progress dialog); the file is written whole at once. */
    public FileDownloader(Connection connection, RemoteLocation remote, String localFile, String tempFile, boolean showProgress) {
        this.connection = connection;
        this.remote = remote;
        this.localFile = localFile;
    }

    public void start() {
        String id = "file" + nextId.getAndIncrement();
        pending.put(id, this);
        if (!connection.send(new Message(Connector.FILE).set(11, id).set(58, remote.path()))) {
            pending.remove(id);
            done.countDown();
        }
    }

    /** True when the file came and was written (or, with no local file, when its time came). */
    public boolean waitForCompletion() {
        try {
            done.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return written;
    }

    /** Takes the server's answer to its request. */
    public static void onAnswer(Message answer) {
        FileDownloader dl = answer.get(11) == null ? null : pending.remove(answer.get(11));
        if (dl == null) {
            return;
        }
        String time = answer.get(52);
        dl.remoteTime = time == null ? 0 : Long.parseLong(time);
        String data = answer.get(96);
        if (dl.remoteTime == 0 || data == null) {
            Logger2.warn("the server has no file " + dl.remote);
        } else if (dl.localFile == null) {
            dl.written = true;
        } else {
            try (FileOutputStream out = new FileOutputStream(dl.localFile)) {
                out.write(Base64.getDecoder().decode(data));
                dl.written = true;
            } catch (IOException e) {
                Logger2.error("can't write " + dl.localFile, e);
            }
        }
        dl.done.countDown();
    }
}
