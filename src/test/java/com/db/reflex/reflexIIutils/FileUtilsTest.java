/*
 * Checks directory tree creation and recursive delete in FileUtils, including the case where a
 * child cannot be deleted. The TemporaryFolder rule gives each test a fresh directory and removes
 * it afterwards.
 */
package com.db.reflex.reflexIIutils;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void createAndDeleteATree() throws Exception
    {
        String root = tmp.getRoot().getPath() + "/tree";
        FileUtils.createDirTree(root + "/a/b/c");
        // With false the last path element is taken as a file name, so only x/y is created.
        FileUtils.createDirTree(root + "/x/y/file.txt", false);
        assertTrue(new File(root + "/a/b/c").isDirectory());
        assertTrue(new File(root + "/x/y").isDirectory());
        assertFalse(new File(root + "/x/y/file.txt").exists());
        new File(root + "/a/b/c/f.txt").createNewFile();
        new File(root + "/a/g.txt").createNewFile();

        // Files and nested directories go, and true is returned.
        assertTrue(FileUtils.delete(new File(root)));
        assertFalse(new File(root).exists());
        // Deleting a path that no longer exists gives false.
        assertFalse(FileUtils.delete(new File(root)));
    }

    @Test(timeout = 5000)
    public void deleteGivesUpOnAFileItCannotDelete() throws Exception
    {
        final File dir = tmp.newFolder("locked");
        new File(dir, "held.txt").createNewFile();
        // listFiles is overridden to return a child whose delete always fails. delete must then
        // give up with false and leave the directory in place. The timeout fails the run if it
        // keeps retrying instead.
        File lockedDir = new File(dir.getPath())
        {
            public File[] listFiles()
            {
                return new File[] {new File(dir, "held.txt")
                {
                    public boolean delete()
                    {
                        return false;   // locked, or no permission
                    }
                }};
            }
        };
        assertFalse(FileUtils.delete(lockedDir));
        assertTrue(dir.exists());
    }
}
