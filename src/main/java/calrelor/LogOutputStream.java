/*
 * Appends bytes to a log file and echoes each whole-array write to the main window's log as text.
 */
package calrelor;

import java.io.FileOutputStream;
import java.io.IOException;

class LogOutputStream extends FileOutputStream {

    final MainWindow app;

    private LogOutputStream( MainWindow p, String fn) throws Exception {
        super(fn, true);
        app = p;
    }

    @Override
    public void write( byte[] arr) throws IOException {
        super.write( arr);
        // Decoded with the platform default charset.
        app.logMessage( new String( arr), false);
    }

    LogOutputStream( MainWindow p, String fn, GatewayClosingListener unused) throws Exception {
        this( p, fn);
    }
}
