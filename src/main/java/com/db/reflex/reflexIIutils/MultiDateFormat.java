package com.db.reflex.reflexIIutils;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * MultiDateFormat provides a collection of Date Formats which are valid for parsing
 * in the given order.  Formatting uses the default format (the first one added unless set otherwise).
 */
public class MultiDateFormat extends DateFormat {

    Vector formats = new Vector();
    DateFormat defaultFormat;
    
    static{
        if ( Locale.getDefault().equals(Locale.US) ) {
            simpleFormatStrings = new String[] {
                "MMM-dd-yy"
                ,"MMM/dd/yy"
                ,"MM-dd-yy"
                ,"MM/dd/yy"
                ,"MMM dd yy"
                ,"MM dd yy"
                ,"MMM dd, yy"
                ,"MMMddyy"
            };
        }else{
            simpleFormatStrings = new String[] {
                "dd-MMM-yy"
                ,"dd/MMM/yy"
                ,"dd-MM-yy"
                ,"dd/MM/yy"
                ,"dd MMM yy"
                ,"dd MM yy"
                ,"MMM dd, yy"
                ,"ddMMMyy"
            };
        }
        
        if ( Locale.getDefault().equals(Locale.US) ) {
            simpleDateTimeFormatStrings = new String[] {
                "MMM-dd-yy HH:mm"
                ,"MMM/dd/yy HH:mm"
                ,"MM-dd-yy HH:mm"
                ,"MM/dd/yy HH:mm"
                ,"MMM dd yy HH:mm"
                ,"MM dd yy HH:mm"
                ,"MMM dd, yy HH:mm"
                ,"MMMddyy HH:mm"
            };
        }else{
            simpleDateTimeFormatStrings = new String[] {
                "dd-MMM-yy HH:mm"
                ,"dd/MMM/yy HH:mm"
                ,"dd-MM-yy HH:mm"
                ,"dd/MM/yy HH:mm"
                ,"dd MMM yy HH:mm"
                ,"dd MM yy HH:mm"
                ,"MMM dd, yy HH:mm"
                ,"ddMMMyy HH:mm"
            };
        }
    }
    
    static String[] simpleFormatStrings;
    static String[] simpleDateTimeFormatStrings;

    /** Builds a MultiDateFormat from the common date patterns plus the locale's default date format. */ 
    public static MultiDateFormat simpleDateFormats() { 
        MultiDateFormat simpleDateFormats = new MultiDateFormat();        
        for (int i=0; i<simpleFormatStrings.length; i++) { 
            simpleDateFormats.addFormat(new SimpleDateFormat(simpleFormatStrings[i])); 
        } 
        simpleDateFormats.addFormat(DateFormat.getDateInstance());
        return simpleDateFormats; 
    }
 
    /** Builds a MultiDateFormat from the common date-time patterns plus the locale's default date-time format. */ 
    public static MultiDateFormat simpleDateTimeFormats() { 
        MultiDateFormat simpleDateFormats = new MultiDateFormat();        
        for (int i=0; i<simpleDateTimeFormatStrings.length; i++) { 
            simpleDateFormats.addFormat(new SimpleDateFormat(simpleDateTimeFormatStrings[i])); 
        } 
        simpleDateFormats.addFormat(DateFormat.getDateTimeInstance());
        return simpleDateFormats; 
    }
    
    /** Adding a format also sets it as the default if no others exist.  Only the default will be used for formatting data. */
    public void addFormat(DateFormat format) {
        format.setLenient(false);
        formats.add(format);
        if (defaultFormat == null) defaultFormat = format;
    }
    
    public void setDefault(DateFormat d){
        if (!formats.contains(d)) formats.add(d);
        defaultFormat = d;
    }
    
    public void setTimeZone(TimeZone t){
        Iterator i = formats.iterator();
        while ( i.hasNext() ){
            ((DateFormat)i.next()).setTimeZone(t);
        }
    }

    /** Uses the default formatter instance to format the provided date. */
    public StringBuffer format(Date date, StringBuffer toAppendTo,FieldPosition fieldPosition) {
        return defaultFormat.format(date,toAppendTo, fieldPosition);
    }
    
    /** Attempt to parse the string argument as a date.<br>
     *  Try each existing Format instance parsing string where possible, returning the first successful instance. */
    public Date parse(String source, ParsePosition pos) {
        Iterator i = formats.iterator();
        while ( i.hasNext() ) {
            DateFormat f = (DateFormat)i.next();
            Date d = f.parse(source,pos);
            if (d != null) return d;
        }
        return null;
    }
}
