package jtscomponents;

import javax.swing.JFileChooser;

/** The program's file chooser, opened in a given directory. */
public class FileChooserDialog extends JFileChooser {
    public FileChooserDialog(String directory) {
        super(directory);
    }
}
