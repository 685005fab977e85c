/*
 * Opens the app's SQLite database through OrmLite and creates the user table for UserModel when
 * the database is first made. It keeps one lazily made DAO for that table. A version change drops
 * and recreates the table, so raising DATABASE_VERSION loses every stored record.
 */
package com.brideren.loseweight.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brideren.loseweight.model.UserModel;
import com.brideren.loseweight.util.LogUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DbHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "loseweight.db";
    private static final int DATABASE_VERSION = 1;
    private Dao<UserModel, Long> daoUser;

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, UserModel.class);
        } catch (SQLException e) {
            // The failure is only logged, and opening continues without the table.
            LogUtil.logError("error in onCreate");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true flag ignores drop errors, so a missing table does not stop the recreate
            // that follows.
            TableUtils.dropTable(connectionSource, UserModel.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            LogUtil.logError("error in onUpgrade");
        }
    }

    /**
     * Null when the DAO can't be made; DbUserLogic checks for that.
     */
    public Dao<UserModel, Long> getDaoUser() {
        // The DAO is made once and then reused. After a failure it stays null, and the next call
        // tries again.
        if (daoUser == null) {
            try {
                daoUser = getDao(UserModel.class);
            } catch (SQLException e) {
                LogUtil.logError("error in getDaoUser");
            }
        }
        return daoUser;
    }
}
