/*
 * Rolling file appender that avoids writing into a log file held by another process and writes a
 * header into new empty files. setFile first probes the requested file with a rename test. When
 * the file is held, it searches numbered sibling names and records the chosen suffix through
 * RenratorLoggerContext before passing a name to the base appender. openFile lets the base class
 * open the file, then writes LogFormatter's head if the file is still empty.
 */
package com.renrator.nms.util;

import ch.qos.logback.core.rolling.RollingFileAppender;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class RenratorLogsRollingPolicy extends RollingFileAppender<Object> {

    String filename;

    @Override
    public void setFile(String filename) {
        this.filename = filename;
        // Must run before super.setFile, because the probe may store a different name in the
        // filename field, and that field is what the base appender receives.
        updateNotInUseFileSuffix(filename);
        super.setFile(this.filename);
    }

    // To update file suffix if file is being used by other process.
    private void updateNotInUseFileSuffix(String fileName) {

        if (!isFileInUse(fileName)) {
            return;
        }

        //File name without extension
        String baseFileName = new File(fileName).getName();
        baseFileName = baseFileName.substring(0, baseFileName.lastIndexOf("."));

        //File extension
        String ext = new File(fileName).getName();
        ext = ext.substring(ext.lastIndexOf("."), ext.length());

        //Directory path
        String dirPath = new File(fileName).getParent();

        String newFileName;
        int i;
        // Tries up to 100 candidates. For /logs/nms.log held elsewhere, /logs/nms_0.log is tried
        // first and, if free, the suffix _0 is recorded; if all are held, no suffix is set.
        for (i = 0; i < 100; i++) {
            newFileName = baseFileName + "_" + i;
            if (!isFileInUse(dirPath + System.getProperty("file.separator") + newFileName + ext)) {
                RenratorLoggerContext.setSuffixForLog("_" + i);
                break;
            }
        }

    }

    // A file that cannot be renamed is taken to be in use by another process.
    private boolean isFileInUse(String logFileName) {
        File file = new File(logFileName);
        boolean result = false;
        if (file.exists()) {
            // Renaming to a timestamped name and back succeeds only when no other process holds
            // the file. A file that does not exist counts as free.
            File file1 = new File(logFileName + System.currentTimeMillis());
            if (file.renameTo(file1)) {
                file1.renameTo(file);
                filename = logFileName;
            } else {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void openFile(String file_name) throws IOException {
        super.openFile(file_name);

        // Write the log header when the opened file is still empty.
        FileWriter writer = null;
        BufferedWriter bwriter = null;
        try {
            // Checks the appender's current file rather than the argument; a file that already has
            // content gets no new header.
            File f = new File(this.getFile());
            if (f.exists() && f.isFile() && f.length() == 0) {

                writer = new FileWriter(f);
                bwriter = new BufferedWriter(writer);
                bwriter.write(LogFormatter.getHead());

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (bwriter != null) {
                bwriter.close();
            }

            if (writer != null) {
                writer.close();
            }

        }
    }
}
