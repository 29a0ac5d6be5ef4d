/*
 * Single-method callback interface whose implementers receive statusTaskFinished with no
 * arguments.
 */
package com.db.reflex.reflexIIutils;

public interface StatusTaskFinished
{
    public void statusTaskFinished();
}
