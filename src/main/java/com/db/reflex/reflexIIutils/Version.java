package com.db.reflex.reflexIIutils;

import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Instances of this class support comparison of ReFlex-II versions, which
 * comprise four numeric components, typically rendered in the style
 * <code>hi.lo.hi_lo</code>.
 */
public class Version {
   
    private static Logger log = Utils.getLogger(Version.class);

    /**
     * The uppermost parsed component
     */
    private int hiMajor = -1;

    /**
     * The next uppermost parsed component
     */
    private int loMajor = -1;

    /**
     * The next lowermost parsed component
     */
    private int hiMinor = -1;

    /**
     * The lowermost parsed component
     */
    private int loMinor = -1;

    /**
     * Constructor
     *
     * @param version
     *            a textual version separated by '.', '_' or ','
     */
    public Version(String version) {

        StringTokenizer st = new StringTokenizer(version, "._,");
        
        // extract the tokens
        
        this.hiMajor = (new Integer(st.nextToken())).intValue();
        this.loMajor = (new Integer(st.nextToken())).intValue();
        this.hiMinor = (new Integer(st.nextToken())).intValue();
        
        if (st.hasMoreTokens()) {
        
            this.loMinor = (new Integer(st.nextToken())).intValue();
            
        } else {
        
            this.loMinor = 0;
        }

        log.info("Version " + version + " parsed as " + this);
    }

    /**
     * Constructor
     *
     * @param hiMajor
     *            upper component
     * @param loMajor
     *            more-major (next upper) component
     * @param hiMinor
     *            less-major (next lower) component
     * @param loMinor
     *            lower component
     */
    public Version(int hiMajor, int loMajor, int hiMinor, int loMinor) {

        this.hiMajor = hiMajor;
        this.loMajor = loMajor;
        this.hiMinor = hiMinor;
        this.loMinor = loMinor;
    }

    /*
     * @see java.lang.Object#toString()
     */
    public String toString() {

        // positive lower component?
        if (this.loMinor > 0) {

            // then incl the hi_lo component
            return this.hiMajor + "." + this.loMajor + "." + this.hiMinor
                    + '_' + this.loMinor;

        } else {

            // drop the lower component
            return this.hiMajor + "." + this.loMajor + "." + this.hiMinor;
        }
    }

    /**
     * Determine whether this version is numerically greater than the parameter
     *
     * @param that
     *            the version to be compared against
     * @return true iff this version is greater
     */
    public boolean greaterThan(Version that) {
        return greaterThan(that, false);
    }

    /**
     * Determine whether this version is numerically greater than or equal to
     * the parameter
     *
     * @param that
     *            the version to be compared against
     * @return true iff this version is greater or equal
     */
    public boolean greaterThanOrEqual(Version that) {
        return greaterThan(that, true);
    }

    /**
     * Determine whether this version is numerically greater than the parameter,
     * optionally returning <code>true</code> if they are numerically equal
     *
     * @param that
     *            the version to be compared against
     * @param orEqual
     *            whether equal versions count as greater
     * @return true iff this version is greater (or equal, if requested)
     */
    private boolean greaterThan(Version that, boolean orEqual) {

        // look at the upper component
        if (this.hiMajor > that.hiMajor)
            return true;

        if (this.hiMajor < that.hiMajor)
            return false;

        // look at the next upper component
        if (this.loMajor > that.loMajor)
            return true;

        if (this.loMajor < that.loMajor)
            return false;

        // look at the next lower component
        if (this.hiMinor > that.hiMinor)
            return true;

        if (this.hiMinor < that.hiMinor)
            return false;

        // look at the lowermost component
        if (this.loMinor > that.loMinor)
            return true;

        if (this.loMinor < that.loMinor)
            return false;

        // everything is equal - decide on "orEqual"
        return orEqual;
    }
}
