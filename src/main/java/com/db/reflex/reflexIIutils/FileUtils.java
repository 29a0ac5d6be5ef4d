package com.db.reflex.reflexIIutils;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

/** File and directory helper methods. */
public class FileUtils {

    private static Logger log = Utils.getLogger(Utils.class);

    /*****************************************************************************************************************/
    /* Directory Utils                                                                                           */
    /*****************************************************************************************************************/

    /** Given a filename, look forward from the root until a directory does not exist.  Then create that and any required directories under it.
     * In reality, this is down as a full path and always creates the directories under it.  The file must follow these directories.
     * This will either build the full path, or return an IOException resulting in a path up to where the failure occurred being created.
     * @param dirName The full directory tree you want built.
     * @throws IOException Thrown when the path cannot be completely built.
     */
    public static void createDirTree (String dirName) throws IOException {
        createDirTree(dirName, true);
    }

    /**
     * Given a filename, look forward from the root until a directory does not exist.  Then create that and any required directories under it.
     * In reality, this is down as a full path and always creates the directories under it.  The file must follow these directories.
     * This will either build the full path, or return an IOException resulting in a path up to where the failure occurred being created.
     * @param dirName The full directory tree you want built.  Provide everything up to, and optionally including, the final directory.
     * @param createDir Boolean flag.  Create the final directory in the dirName?
     * @throws IOException Thrown when the path cannot be completely built.
     */
    public static void createDirTree (String dirName, boolean createDir) throws IOException {
        if ( Utils.nvl(dirName, "").length() == 0 ) { return; }  // We need data
        // The pattern matches a path that starts with two backslashes. Such paths go to the UNC
        // handler, so the bare host is never passed to mkdir.
        if (dirName.matches("^\\\\\\\\.*")) { // its a UNC path!
            createUNCDirTree(dirName, createDir);
            return;
        }
        // Either separator counts, so mixed paths work. For "a/b\c", lastSlash is 3 and the parent
        // is "a/b".
        int lastSlash = Math.max(dirName.lastIndexOf("/"), dirName.lastIndexOf("\\"));
        // Parents are built first, from the root down, because mkdir creates only one level. For
        // "/tmp/x" this recurses to "/tmp", then to "", which stops at the empty check.
        if (-1 != lastSlash) createDirTree( dirName.substring(0, lastSlash), true);

        if (createDir) {
            File dir = new File(dirName);
            // An existing path is accepted as it is. Only a failed mkdir raises the IOException.
            if ( !dir.exists() ) {
                if ( !dir.mkdir() ) throw new IOException("Failed to create directory " + dirName);
            }
        }
    }

    /** Pass a UNC path in the format of "\\host\share\..", with the final element beyond share being optional.
     *  Only the final element is created if the boolean createDir is true */
    public static void createUNCDirTree ( String dirName, boolean createDir ) throws IOException {
        if ( Utils.nvl(dirName, "").length() == 0 ) { return; } // We need data
        // Skips the two leading backslashes so the search finds the separator after the host.
        int offset = 2;
        int dirStart = Math.max(dirName.indexOf("/", offset), dirName.indexOf("\\", offset));

        String uncHost = null;
        if ( -1 != dirStart ) {
            uncHost = dirName.substring(0, dirStart);
        } else {
            // With no separator after the host, the whole string is the host.
            uncHost = dirName;
        }

        // May as well use our method for normal paths.
        int lastSlash = Math.max( dirName.substring(offset).lastIndexOf("/"), dirName.substring(offset).lastIndexOf("\\"));
        if ( -1 != lastSlash) {
            // The parent still starts with two backslashes, so this call comes back here until
            // only the host is left.
            createDirTree( dirName.substring(0, lastSlash+offset), true);
        }

        // The bare host is never created; only share and deeper elements reach mkdir.
        if ( createDir && !dirName.equalsIgnoreCase(uncHost) ) {
            File dir = new File(dirName);
            if ( !dir.exists() ) {
                if ( !dir.mkdir() ) throw new IOException("Failed to create directory " + dirName);
            }
        }
    }

    /** Deletes a file recursively.  If this is passed a directory, all its contents and their subdirectories are removed.
     *  Runs through each file as they are found and does not wait for all,
     *  just returns a boolean value.
     *  @param rmfile File to be deleted.
     *  @return True if the file was deleted, or false if not. */
    public static boolean delete (File rmfile) {
        // Returns false for null, and for a path that is neither a file nor a directory, such as
        // one that does not exist.
        if (rmfile == null) return false;

        if (rmfile.isFile()) {
            return deleteFile(rmfile);
        } else if (rmfile.isDirectory()) {
            return deleteDir(rmfile);
        }
        return false;
    }

    private static boolean deleteFile (File rmfile) {
        // The guard skips building the message when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("Deleting file " + rmfile.getAbsolutePath());
        }
        return rmfile.delete();
    }

    private static boolean deleteDir (File rmfile) {
        if (log.isDebugEnabled()) {
            log.debug("Cleaning up " + rmfile.getAbsolutePath());
        }
        int left = -1;
        int count;
        // Passes repeat until the directory is empty or a pass removes nothing. Entries that
        // cannot be deleted end the loop, and the final delete then returns false.
        while (  (count = rmfile.list().length) != 0 && count != left  ) {     // Directory not empty, and the last pass removed something
            left = count;
            // The listing is re-read on every step, so a deletion shifts later entries down and
            // some are skipped. The next outer pass picks them up.
            for ( int i = 0; i < rmfile.list().length; i++ ) { // For each file in the directory, recurse if we find a directory
                File f = rmfile.listFiles()[i];
                if ( f.isDirectory() ) { deleteDir(f.getAbsoluteFile()); } // Recurse if we've found a directory
                deleteFile(f); // Remove the file (after maybe cleaning up folder)
            }
        }

        if (log.isDebugEnabled()) {
            log.debug("Deleting folder " + rmfile.getAbsolutePath());
        }
        return rmfile.delete();
    }
}
