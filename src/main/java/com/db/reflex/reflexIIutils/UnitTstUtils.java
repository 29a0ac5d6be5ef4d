/*
 * Puts a fixed database user, password and database identifier into Configuration for unit tests.
 */
package com.db.reflex.reflexIIutils;

public class UnitTstUtils
{
    public static void setupUnitTestDatabaseParameters()
    {
        Configuration.setProperty("reflex.database.user", "reflex_user");
        Configuration.setProperty("reflex.database.password", "PASSWORD_PLACEHOLDER");
        Configuration.setProperty("database", "armdev1");
    }
}
