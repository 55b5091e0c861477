package jutils;

/** How a download ended: failed when the server has no such file or did not answer. */
public class DownloadResult {
    private boolean failed;

    public boolean isFailed() {
        return failed;
    }

    void setFailed(boolean failed) {
        this.failed = failed;
    }
}
