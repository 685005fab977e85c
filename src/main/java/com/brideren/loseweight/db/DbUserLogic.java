/*
 * Static helpers that read and write UserModel rows through the ORMLite Dao from DbCenter's shared
 * DbHelper. Writes only log errors. Reads return null when the Dao is missing or a query fails, so
 * callers must handle null, not just an empty list.
 */
package com.brideren.loseweight.db;

import com.brideren.loseweight.model.UserModel;
import com.brideren.loseweight.util.LogUtil;

import java.util.List;

public class DbUserLogic {
    public static void saveUser(UserModel usermodel) {
        try {
            com.j256.ormlite.dao.Dao<UserModel, Long> dao = DbCenter.getInstance().getDbHelper().getDaoUser();
            if (dao != null) {
                // createOrUpdate inserts when no row has this id and updates that row otherwise.
                dao.createOrUpdate(usermodel);
            }
        } catch (Exception e) {
           LogUtil.logError("error in saveUser");
        }
    }

    public static void deleteUserModel(UserModel usermodel) {
        try {
            com.j256.ormlite.dao.Dao<UserModel, Long> dao = DbCenter.getInstance().getDbHelper().getDaoUser();
            if (dao != null) {
                // Positive ids are deleted by primary key. Zero or a negative id falls back to a
                // builder that deletes rows whose user_id equals that value.
                if (usermodel.user_id > 0) {
                    dao.deleteById(usermodel.user_id);
                } else {
                    com.j256.ormlite.stmt.DeleteBuilder<UserModel, Long> deleteBuilder = dao.deleteBuilder();
                    deleteBuilder.where().eq("user_id", usermodel.user_id);
                    deleteBuilder.delete();
                }
            }
        } catch (Exception e) {
            LogUtil.logError("error in deleteFaceInfo");
        }
    }

    /**
     * Returns true whatever happens, since saveUser only logs failures. Each item is saved
     * separately, not in one transaction.
     */
    public static boolean saveUsers(List<UserModel> items) {
        for (UserModel item : items) {
            saveUser(item);
        }
        return true;
    }

    public static List<UserModel> getUsers(int offset, int limit) {
        try {
            com.j256.ormlite.dao.Dao<UserModel, Long> dao = DbCenter.getInstance().getDbHelper().getDaoUser();
            if (dao != null) {
                com.j256.ormlite.stmt.QueryBuilder<UserModel, Long> queryBuilder = dao.queryBuilder();
                // Newest first: rows are ordered by user_id descending, then by time_since1970
                // descending. Offset 10 with limit 10 returns the second page of ten.
                queryBuilder.limit((long) limit);
                queryBuilder.offset((long) offset);
                queryBuilder.orderBy("user_id", false);
                queryBuilder.orderBy("time_since1970", false);

                return queryBuilder.query();
            }
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static UserModel getUserById(Long user_id) {
        com.j256.ormlite.dao.Dao<UserModel, Long> dao = DbCenter.getInstance().getDbHelper().getDaoUser();
        if (dao != null) {
            try {
                // Returns null both when no row matches and when the query fails.
                return dao.queryForId(user_id);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static List<UserModel> getUserByType(int type) {
        try {
            com.j256.ormlite.dao.Dao<UserModel, Long> dao = DbCenter.getInstance().getDbHelper().getDaoUser();
            if (dao != null) {
                com.j256.ormlite.stmt.QueryBuilder<UserModel, Long> queryBuilder = dao.queryBuilder();
                queryBuilder.where().eq("type", type);
                return queryBuilder.query();
            }
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Deletes every row whose type column equals the argument. Errors are only printed.
     */
    public static void deleteUserByType(int type) {
        try {
            com.j256.ormlite.dao.Dao<UserModel, Long> dao = DbCenter.getInstance().getDbHelper().getDaoUser();
            if (dao != null) {
                com.j256.ormlite.stmt.DeleteBuilder<UserModel, Long> deleteBuilder = dao.deleteBuilder();
                deleteBuilder.where().eq("type", type);
                deleteBuilder.delete();
            }
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

}
