package com.renrator.smt.util;

import ch.qos.logback.core.rolling.RollingFileAppender;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * File appender that switches to a suffixed log file when the configured one is held open
 * elsewhere, and writes a header into each empty file it opens.
 */
public class RenratorLogsRollingPolicy extends RollingFileAppender<Object> {

    String filename;

    @Override
    public void setFile(String file) {
        // isFileInUse may change filename while checking candidates, so the value passed on is
        // read after the check.
        filename = file;
        updateNotInUseFileSuffix(file);
        super.setFile(filename);
    }

    /* Assign suffix to actual-log file  */
    private void updateNotInUseFileSuffix(String file) {
        if (!isFileInUse(file)) {
            return;
        }

        /* get actual name of active log. Eg: DebugLogs.dlog[suffix] */
        String fileNameValue = new File(file).getName();
        // Requires a dot in the name. DebugLogs.dlog gives DebugLogs and .dlog, so the first
        // candidate is DebugLogs_0.dlog.
        String actualLogName = fileNameValue.substring(0, fileNameValue.lastIndexOf("."));
        String extension = fileNameValue.substring(fileNameValue.lastIndexOf("."), fileNameValue.length());

        String filePath = new File(file).getParent();

        /* Find a log file not in use, trying at most 100 suffixes */
        for (int index = 0; index < 100; index++) {
            String fileNameToCheck = actualLogName + "_" + index;
            if (!isFileInUse(filePath + System.getProperty("file.separator") + fileNameToCheck + extension)) {
                // The suffix takes effect only when RenratorLoggerContext configures again. If all
                // 100 candidates are in use, the suffix stays unchanged.
                RenratorLoggerContext.setSuffixForLog("_" + index);
                return;
            }
        }
    }

    /* A file that cannot be renamed is in use.*/
    private boolean isFileInUse(String fileName) {

        File oldFile = new File(fileName);
        if (!oldFile.exists()) {
            return false;
        }

        // Appending the current time gives a temporary name that should not already exist.
        File newFile = new File(fileName + System.currentTimeMillis());
        if (oldFile.renameTo(newFile)) {
            /*  Restore the old name */
            newFile.renameTo(oldFile);
            // Side effect: an existing file that is free becomes the file the appender opens.
            filename = fileName;            /* File is free, so log to this one */
            return false;
        }
        /* file is in use */
        return true;
    }

    @Override
    public void openFile(String fileName) throws IOException {
        super.openFile(fileName);

        FileWriter fw = null;
        BufferedWriter bw = null;
        try {

            File activeFile = new File(getFile());

            /* check for file existence and size. */
            if (activeFile.exists() && activeFile.isFile() && (activeFile.length() == 0)) {
                fw = new FileWriter(activeFile);
                bw = new BufferedWriter(fw);
                bw.write(LogFormatter.getHead());
            }
        }
        catch (Exception e) {
            // A failure while writing the header is only printed; the log file stays open.
            e.printStackTrace();
        }
        finally {
            if (bw != null) {
                bw.close();
            }
            if (fw != null) {
                fw.close();
            }
        }
    }
}
