/*
 * Stores and looks up MoneySpeedInfo task rows through an ORMLite DAO. The DAO is taken from a
 * shared DatabaseHelper. The instance returned by getInstance is created once from the first
 * context passed in. Writes go through createOrUpdate, which first looks up any existing row with
 * the same package name so that the row is updated in place. Every operation swallows SQLException
 * and afterwards clears the DAO object cache and closes its last iterator. A failed query
 * therefore simply returns null.
 */
package com.alvatix.juxiangyou.database;

import android.content.Context;

import com.alvatix.juxiangyou.bean.MoneySpeedInfo;
import com.alvatix.juxiangyou.util.StringUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CpaTaskBusiness {

    private static CpaTaskBusiness instance = null;
    /**
     * Left null if the helper or DAO cannot be obtained in the constructor, and every later call
     * then fails on it.
     */
    Dao<MoneySpeedInfo, Integer> dao;

    private OrmLiteSqliteOpenHelper helper;

    private CpaTaskBusiness() {
    }

    public CpaTaskBusiness(Context context) {
        try {
            this.helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
            dao = helper.getDao(MoneySpeedInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Later calls return the same object whatever context they pass.
     */
    public static CpaTaskBusiness getInstance(Context context) {
        if (instance == null) {
            instance = new CpaTaskBusiness(context);
        }
        return instance;
    }

    /**
     * 增加或更新任务信息
     */
    public void createOrUpdate(MoneySpeedInfo taskInfo) {
        try {
            // Copying the stored id makes createOrUpdate update the row already held for this
            // package instead of inserting a second one.
            MoneySpeedInfo moneySpeedInfo = findByPackageName(taskInfo.getPackage_name());
            if (moneySpeedInfo != null) {
                taskInfo.setId(moneySpeedInfo.getId());
            }
            dao.createOrUpdate(taskInfo);
        } catch (SQLException e) {
        } finally {
            // Runs after every outcome, so cached entity objects are not reused across calls.
            dao.clearObjectCache();
            try {
                dao.closeLastIterator();
            } catch (SQLException e) {
            }
        }
    }

    /**
     * 根据packageName查询任务信息
     */
    public MoneySpeedInfo findByPackageName(String packageName) {
        MoneySpeedInfo model = null;
        try {
            List<MoneySpeedInfo> tasks = new ArrayList<MoneySpeedInfo>();
            QueryBuilder<MoneySpeedInfo, Integer> queryBuilder = dao.queryBuilder();
            // When several rows share the package name, only the first one returned is used.
            queryBuilder.where().eq("package_name", packageName);
            tasks.addAll(dao.query(queryBuilder.prepare()));
            if (tasks.size() > 0) {
                model = tasks.get(0);
            }
        } catch (SQLException e) {
        } finally {
            dao.clearObjectCache();
            try {
                dao.closeLastIterator();
            } catch (SQLException e) {
            }
        }
        return model;
    }

    /**
     * 根据downloadId和packageName查询任务信息
     */
    public MoneySpeedInfo findByDownloadIdAndPackage(long download_id, String packageName) {
        MoneySpeedInfo model = null;
        try {
            List<MoneySpeedInfo> tasks = new ArrayList<MoneySpeedInfo>();
            QueryBuilder<MoneySpeedInfo, Integer> queryBuilder = dao.queryBuilder();
            // Each filter is added only when its value is given; with an empty package name and a
            // download id of 0 no filter is set, and the first row of the whole table is returned.
            if (!StringUtils.isEmpty(packageName)) {
                queryBuilder.where().eq("package_name", packageName);
            }
            if (download_id != 0) {
                queryBuilder.where().eq("download_id", download_id);
            }
            tasks.addAll(dao.query(queryBuilder.prepare()));
            if (tasks.size() > 0) {
                model = tasks.get(0);
            }
        } catch (SQLException e) {
        } finally {
            dao.clearObjectCache();
            try {
                dao.closeLastIterator();
            } catch (SQLException e) {
            }
        }
        return model;
    }

    /**
     * 清空数据表:task_info
     */
    public void clearTable() {
        QueryBuilder<MoneySpeedInfo, Integer> builder = dao.queryBuilder();
        try {
            // Raw SQL deletes every row of task_info but keeps the table itself.
            String sql = "delete from task_info";
            dao.executeRaw(sql);
        } catch (SQLException e) {
        } finally {
            dao.clearObjectCache();
            try {
                dao.closeLastIterator();
            } catch (SQLException e) {
            }
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Closes and releases the shared helper. The singleton still holds its DAO afterwards.
        if (helper != null) {
            helper.close();
            OpenHelperManager.releaseHelper();
            helper = null;
        }
    }
}
