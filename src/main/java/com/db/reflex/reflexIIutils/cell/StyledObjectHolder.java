package com.db.reflex.reflexIIutils.cell;

import java.awt.Color;

/**
 * Wrapper for any object for use in displayed JTables cells or lists where the
 * object is to be displayed in some special way either by modification of the
 * displayed string, a particular font style or colour etc.
 */
public class StyledObjectHolder
{
    public static final int PINK = 1;
    public static final int BOLD = 2;
    public static final int GREY = 4;
    public static final int RED = 8;
    public static final int LIGHT_GRAY = 16;

    Object o;
    String tipText;
    int style;
    Color c;
    Class nullClass;	// class that needs to be editable even though this object is null
    int decimals;		// number of decimals in this object if it is a number



    public StyledObjectHolder(Object o, int style, int dp)
    {
        this.o = o;
        this.style = style;
        decimals = dp;
    }


    public void setColor(Color col) {
        this.c = col;
    }


    @Override
    public String toString() {
        return o == null ? "" : o.toString();
    }


    public void setTipText(String tipText)
    {
        this.tipText = tipText;
    }


    public void setNullClass(Class c) {
        this.nullClass = c;
    }

    public Object getObject() {
        return o;
    }
}
