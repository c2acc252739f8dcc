package com.bravovex.AlameryEx;

/**
 * Holds the name of the local database that Main6Activity opens in OpenSQLiteDataBase.
 */
public class SQLiteHelper {

    public static final String DATABASE_NAME = "AlameryEx";
}
