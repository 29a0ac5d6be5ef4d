/*
 * An Ant task that writes one output file into the output directory for each pair of a file from
 * the file set and an environment key from the property map, handing each pair to the inherited
 * processFile. The resource being handled is kept in a field so that getFileProperties can add its
 * output name as the "filename" property. An application name must be set before files are
 * processed.
 */
package com.db.reflex.reflexIIutils.ant.tasks;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.types.FileSet;
import org.apache.tools.ant.types.resources.FileResource;

public class WebEnvConfigTask extends EnvConfigTask {

    private String applicationName;

    /**
     * Set for each file in processFileSet and read by getFileProperties, so it only holds the
     * current file during that loop.
     */
    private FileResource curFileRes;

    protected void processFileSet(FileSet fileSet, Map envProps, File outDir) {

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

        // This check runs after the directory creation, so the directory can exist even when this
        // throws.
        if (StringUtils.isEmpty(this.applicationName)) {
            throw new BuildException("No application name provided");
        }

        Iterator iter = fileSet.iterator();
        while (iter.hasNext()) {
            // The cast requires every resource in the set to be a FileResource.
            this.curFileRes = (FileResource) iter.next();

            Iterator envIter = envProps.keySet().iterator();
            while (envIter.hasNext()) {
                String envName = (String) envIter.next();

                File outFile = new File(outDir, getOutFileName(
                        this.curFileRes, envName));
                processFile(this.curFileRes.getFile(), outFile, envName);
            }
        }
    }

    protected Properties getFileProperties(String envName) {
        Properties props = super.getFileProperties(envName);
        props.put("filename", getOutFileName(this.curFileRes, envName));
        return props;
    }

    /**
     * Everything from the last ".jnlp" onward is dropped: with "prod", "app.jnlp" gives
     * "app-prod.jnlp", "a.jnlp.bak" gives "a-prod.jnlp", and "app.txt" gives "app.txt-prod.jnlp".
     */
    private String getOutFileName(FileResource res, String envName) {
        String fileName = res.getFile().getName();
        int idx = fileName.lastIndexOf(".jnlp");
        String filePrefix = (idx == -1 ? fileName : fileName.substring(0, idx));
        return filePrefix + "-" + envName + ".jnlp";
    }

    public void setEnvPrefix(String envPrefix) {
        // Only "web" is accepted; any other prefix stops the build.
        if (!envPrefix.equals("web")) {
            throw new BuildException("Unkwnown environment prefix '"
                    + envPrefix + "'");
        }
        super.setEnvPrefix(envPrefix);
    }

    public String getApplicationName() {
        return this.applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }
}
