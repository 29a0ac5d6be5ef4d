package com.db.reflex.reflexIIutils.ant.tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.text.StrSubstitutor;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.taskdefs.MatchingTask;
import org.apache.tools.ant.types.FileSet;

/**
 * This Ant task makes it possible to define different configuration of
 * resources with different Ant properties. To do so, properties with the
 * following names have to be defined:
 * 
 * <pre>
 *   env.{env-prefix}.{env-name}.{parameter-name}
 * </pre>
 * 
 * These properties specify environments with their settings (subclasses
 * define the value of {env-prefix}). They are read from a global property
 * file ({@link #globalPropertyFile} argument).
 * 
 * Further environment properties can be defined in a local property file
 * ({@link #localPropertyFile} argument below). In this file properties with the
 * following name have to be defined for customization:
 * 
 * <pre>
 *  -env.{env-prefix}.{env-name}
 * </pre>
 * 
 * If such a property is defined with any value, then the properties defining
 * the environment are not read from the global property file (see above).
 */
public abstract class EnvConfigTask extends MatchingTask {

    /**
     * Represents a single environment defined by
     * <code>{prefix}.{env-name}</code>.
     */
    class EnvConfig {

        /**
         * The environment prefix defined by the subclass
         */
        private String envName;

        /**
         * The environment name: 'dev', 'tst', 'prd', etc.
         */
        private String subEnvName;

        /**
         * All the properties. Their names must not be prefixed with
         * <code>env.{prefix}.{env-name}</code>.
         * 
         * @see #keyPrefix()
         */
        private Properties props;

        EnvConfig(String envName, String subEnvName) {
            this.envName = envName;
            this.subEnvName = subEnvName;

            this.props = new Properties();
        }

        String getEnvName() {
            return this.envName;
        }

        String getSubEnvName() {
            return this.subEnvName;
        }

        Properties getProperties() {
            return this.props;
        }

        String keyPrefix() {
            return "env." + this.envName + "." + this.subEnvName + ".";
        }

        public String toString() {
            return this.envName + "." + this.subEnvName;
        }
    }

    private String envPrefix;
    private File outputDir;
    private File globalPropertyFile;
    private File localPropertyFile;
    private FileSet fileSet;

    private Map envPropertyMap = new HashMap();

    /*
     * @see org.apache.tools.ant.Task#execute()
     */
    public void execute() throws BuildException {
        initEnvs();
        processFileSet(this.fileSet, this.envPropertyMap, this.outputDir);
    }

    private void initEnvs() {
        Properties globalProps = new Properties();
        Properties localProps = new Properties();

        loadPropertiesFromFile(globalProps, this.globalPropertyFile);
        loadPropertiesFromFile(localProps, this.localPropertyFile);

        // init with properties from global property file
        initProperties(globalProps);

        // remove environments that should not be configured here
        Iterator iter = localProps.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            String[] elements = key.split("\\.");
            if (elements.length == 3 && elements[0].equals("-env")
                    && elements[1].equals(this.envPrefix)) {

                // it's the definition -env.{prefix}.{env-name}
                // then remove current configuration for this environment
                String subEnv = elements[2];
                this.envPropertyMap.remove(subEnv);
            }
        }

        // read properties overriding them from local property file
        initProperties(localProps);
    }

    private void initProperties(Properties props) {
        Iterator iter = props.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            String[] elements = key.split("\\.");
            if (elements.length >= 4 // minimum: env.{prefix}.{env-name}.{prop}
                    && elements[0].equals("env")
                    && elements[1].equals(this.envPrefix)) {

                // current key specifies an environment of this prefix
                String subEnv = elements[2];

                // create subproperties for this environment
                Properties envProps = (Properties) this.envPropertyMap
                        .get(subEnv);
                if (envProps == null) {
                    envProps = new Properties();
                    this.envPropertyMap.put(subEnv, envProps);
                }

                // remove prefix env.{prefix}.{env-name} from property name
                StringBuffer b = new StringBuffer();
                for (int i = 3; i < elements.length; i++) {
                    b.append(elements[i]);
                    if (i < (elements.length - 1)) {
                        b.append('.');
                    }
                }
                envProps.put(b.toString(), props.getProperty(key));
            }
        }
    }

    protected abstract void processFileSet(FileSet fileSet, Map envProps,
            File outDir);

    protected void processFile(File inFile, File outFile, String envName) {

        // copy file to destination directory and replace properties
        LineNumberReader r = null;
        PrintWriter w = null;
        try {
            r = new LineNumberReader(new FileReader(inFile));
            w = new PrintWriter(new FileWriter(outFile));

            // collect the properties of the current environment
            Properties props = getFileProperties(envName);
            props.putAll((Properties) this.envPropertyMap.get(envName));

            // replace properties in every line of file
            String line = null;
            while ((line = r.readLine()) != null) {
                line = StrSubstitutor.replace(line, props);
                w.println(line);
            }

        } catch (IOException e) {
            throw new BuildException("Error replacing variables for file '"
                    + inFile.getAbsolutePath() + "'", e);

        } finally {
            IOUtils.closeQuietly(r);
            IOUtils.closeQuietly(w);
        }
    }

    /**
     * Override to provide subclass specific properties for the file
     * substitution.
     */
    protected Properties getFileProperties(String envName) {
        Properties fileProps = new Properties();
        fileProps.put("env", envName);
        return fileProps;
    }

    private void loadPropertiesFromFile(Properties props, File f)
            throws BuildException {
        if (f != null && f.exists()) {

            InputStream in = null;
            try {
                in = new FileInputStream(f);
                props.load(in);

            } catch (FileNotFoundException e) {
                throw new BuildException("Property file ("
                        + f.getPath() + ") not found.");

            } catch (IOException e) {
                throw new BuildException(
                        "Property file ("
                                + f.getPath() + ") cannot be loaded.");

            } finally {
                IOUtils.closeQuietly(in);
            }
        }
    }

    public String getEnvPrefix() {
        return this.envPrefix;
    }

    public void setEnvPrefix(String envPrefix) {
        this.envPrefix = envPrefix;
    }

    public FileSet getFileSet() {
        return this.fileSet;
    }

    public void addFileSet(FileSet fileSet) {
        this.fileSet = fileSet;
    }

    public File getOutputDir() {
        return this.outputDir;
    }

    public void setOutputDir(File outputDir) {
        this.outputDir = outputDir;
    }

    public File getGlobalPropertyFile() {
        return this.globalPropertyFile;
    }

    public void setGlobalPropertyFile(File propertyFile) {
        this.globalPropertyFile = propertyFile;
    }

    public File getLocalPropertyFile() {
        return this.localPropertyFile;
    }

    public void setLocalPropertyFile(File localPropertyFile) {
        this.localPropertyFile = localPropertyFile;
    }
}
