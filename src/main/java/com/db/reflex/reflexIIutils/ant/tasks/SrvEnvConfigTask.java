/*
 * Copies each file of the file set once per environment into a subdirectory of the output
 * directory named after that environment, with property substitution done by the inherited
 * processFile. Each written file is then checked so that its wrapper.java.additional.n parameters
 * run 1, 2, 3 and so on without gaps. Only the "srv" prefix is accepted.
 */
package com.db.reflex.reflexIIutils.ant.tasks;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.types.FileSet;
import org.apache.tools.ant.types.resources.FileResource;

public class SrvEnvConfigTask extends EnvConfigTask {

    /**
     * @see EnvConfigTask#processFileSet(FileSet,Map,File)
     */
    protected void processFileSet(FileSet fileSet, Map envProps, File outDir) {

        // A null file set or output directory ends processing without failing the build; the
        // missing directory is only reported on standard output.
        if (fileSet == null) {
            return;

        } else if (outDir == null) {
            System.out.println("You have to provide an output directory!");
            return;
        }

        if (!outDir.exists()) {
            try {
                FileUtils.forceMkdir(outDir);

            } catch (IOException e) {
                throw new BuildException("Error creating directory '"
                        + outDir.getAbsolutePath() + "'", e);
            }
        }

        Iterator iter = fileSet.iterator();
        while (iter.hasNext()) {
            // The cast assumes every resource in the file set is a file resource.
            FileResource res = (FileResource) iter.next();

            // An empty environment map writes no files at all.
            Iterator envIter = envProps.keySet().iterator();
            while (envIter.hasNext()) {
                String envName = (String) envIter.next();

                // create subdirectory for current environment
                File subDir = new File(outDir, envName);
                // mkdir creates only one level, which is enough because outDir was created above
                // when it did not exist.
                if (!subDir.exists() && !subDir.mkdir()) {
                    throw new BuildException("Error creating directory '"
                            + subDir.getAbsolutePath() + "'");
                }

                File outFile = new File(subDir, res.getFile().getName());
                processFile(res.getFile(), outFile, envName);

                // parameter 'wrapper.java.additional.n' has to start with 1
                // and increment without missing numbers
                checkJavaAdditionalOrder(outFile);
            }
        }
    }

    public void setEnvPrefix(String envPrefix) {
        // Any prefix other than "srv" fails the build as soon as the attribute is set.
        if (!envPrefix.equals("srv")) {
            throw new BuildException("Unkwnown environment prefix '"
                    + envPrefix + "'");
        }
        super.setEnvPrefix(envPrefix);
    }

    private void checkJavaAdditionalOrder(File f) {
        LineNumberReader r = null;
        try {
            r = new LineNumberReader(new FileReader(f));
            // index holds the number the next plain wrapper.java.additional parameter must carry.
            int index = 1;
            String line = null;
            while ((line = r.readLine()) != null) {
                if (line.trim().startsWith("wrapper.java.additional.")) {
                    String param = StringUtils.substringBefore(line, "=").trim();
                    // A stripquotes entry must follow the parameter it belongs to. For example,
                    // after parameter 2, index is 3, so "wrapper.java.additional.2.stripquotes" is
                    // cut to "...additional.2" and passes because 2 == 3 - 1. It does not advance
                    // index.
                    if (param.endsWith("stripquotes")) {
                        param = StringUtils.substringBeforeLast(param, ".");
                        int parsedIndex = Integer.parseInt(StringUtils
                                .substringAfterLast(param, "."));
                        if (parsedIndex != index - 1) {
                            throw new BuildException(
                                    "Parameter wrapper.java.additional."
                                            + parsedIndex + ".stripquotes"
                                            + " has wrong index. Should be '"
                                            + (index - 1) + "'.");
                        }
                        continue;
                    }
                    // A suffix that is not a number throws NumberFormatException rather than
                    // BuildException.
                    int parsedIndex = Integer.parseInt(StringUtils
                            .substringAfterLast(param, "."));
                    // For example, parameters 1 then 3 fail at 3, because index is 2 at that
                    // point.
                    if (parsedIndex != index) {
                        throw new BuildException(
                                "Parameter wrapper.java.additional."
                                        + parsedIndex
                                        + " has wrong index. Should be '"
                                        + (index) + "'.");
                    }
                    index++;
                }
            }

        } catch (IOException e) {
            throw new BuildException(
                    "Error checking 'java.additional.*' parameter for file '"
                            + f.getAbsolutePath() + "'", e);

        } finally {
            IOUtils.closeQuietly(r);
        }
    }
}
