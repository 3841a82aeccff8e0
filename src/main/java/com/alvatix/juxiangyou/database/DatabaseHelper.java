/*
 * Creates and upgrades the SQLite database "jxz" holding the GlobalInfoBean and MoneySpeedInfo
 * tables, built by ORMLite from those classes.
 */
package com.alvatix.juxiangyou.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alvatix.juxiangyou.bean.GlobalInfoBean;
import com.alvatix.juxiangyou.bean.MoneySpeedInfo;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "jxz";// 数据库名称

    public DatabaseHelper(Context context) {
        // Schema version 10; when an installed database has a different version, onUpgrade runs.
        super(context, DATABASE_NAME, null, 10);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // If creating a table throws, the error is ignored and a table created before it stays in
        // place.
        try {
            TableUtils.createTable(connectionSource, GlobalInfoBean.class);
            //任务信息
            TableUtils.createTable(connectionSource, MoneySpeedInfo.class);
        } catch (SQLException e) {
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Each table is dropped, ignoring a missing one, and recreated, so all stored rows are
        // discarded on any version change.
        try {
            //全局信息
            TableUtils.dropTable(connectionSource, GlobalInfoBean.class, true);
            TableUtils.createTable(connectionSource, GlobalInfoBean.class);
            //任务信息
            TableUtils.dropTable(connectionSource, MoneySpeedInfo.class, true);
            TableUtils.createTable(connectionSource, MoneySpeedInfo.class);
        } catch (SQLException e) {
        }
    }
}
