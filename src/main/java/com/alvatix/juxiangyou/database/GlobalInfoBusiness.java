/*
 * Keeps the global_info table as a single stored GlobalInfoBean, through an ORMLite DAO from the
 * shared DatabaseHelper. getInstance creates one instance from the first context it is given.
 * updateInfo empties the table before writing, and find reads the first row. Together they keep
 * one current record. SQLException is swallowed everywhere, and each call ends by clearing the DAO
 * cache and closing its last iterator.
 */
package com.alvatix.juxiangyou.database;

import android.content.Context;

import com.alvatix.juxiangyou.bean.GlobalInfoBean;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class GlobalInfoBusiness {

    private static GlobalInfoBusiness instance = null;
    Dao<GlobalInfoBean, Integer> dao;

    private OrmLiteSqliteOpenHelper helper;

    private GlobalInfoBusiness() {
    }

    /**
     * If the helper or DAO cannot be obtained, dao stays null and later calls fail on it.
     */
    public GlobalInfoBusiness(Context context) {
        try {
            this.helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
            dao = helper.getDao(GlobalInfoBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static GlobalInfoBusiness getInstance(Context context) {
        if (instance == null) {
            instance = new GlobalInfoBusiness(context);
        }
        return instance;
    }

    /**
     * 给数据表:global_info添加数据，如果已经存在，则更新
     */
    public void createOrUpdate(GlobalInfoBean globalInfoBean) {
        try {
            dao.createOrUpdate(globalInfoBean);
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
     * 查询数据表:global_info,首个数据
     */
    public GlobalInfoBean find() {
        GlobalInfoBean globalInfoBean = null;
        List<GlobalInfoBean> lists = new ArrayList<>();
        try {
            // An empty table or a failed query both yield a new default bean, so callers get an
            // object rather than null.
            lists = dao.queryForAll();
            if (lists.size() > 0) {
                globalInfoBean = lists.get(0);
            } else {
                globalInfoBean = new GlobalInfoBean();
            }
        } catch (SQLException e) {
            globalInfoBean = new GlobalInfoBean();
        } finally {
            dao.clearObjectCache();
            try {
                dao.closeLastIterator();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return globalInfoBean;
    }

    /**
     * 更新数据表:global_info
     */
    public void updateInfo(GlobalInfoBean globalInfoBean) {
        try {
            // Clearing first leaves the given bean as the only row, even when its id differs from
            // the stored one; plain createOrUpdate keeps older rows.
            clearTable();
            dao.createOrUpdate(globalInfoBean);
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
     * 清空数据表:global_info
     */
    public void clearTable() {
        try {
            // Deletes all rows with raw SQL; the table itself remains.
            String sql = "delete from global_info";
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

}
