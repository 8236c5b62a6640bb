// Stand-in for LitePal 1.x (org.litepal), which no registry serves: the query built by
// DataSupport.where(...), with order, limit and offset, run on Android's SQLite.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    private final String[] mConditions;

    private String mOrderBy;

    private Integer mLimit;

    private Integer mOffset;

    ClusterQuery(String[] conditions) {
        mConditions = conditions;
    }

    public ClusterQuery order(String column) {
        mOrderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        mLimit = value;
        return this;
    }

    public ClusterQuery offset(int value) {
        mOffset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, mConditions, mOrderBy, limitClause(mLimit));
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = DataSupport.query(modelClass, mConditions, mOrderBy, limitClause(1));
        return list.isEmpty() ? null : list.get(0);
    }

    public int count(Class<?> modelClass) {
        return DataSupport.count(modelClass, mConditions);
    }

    /** An offset only applies together with a limit, as in LitePal. */
    private String limitClause(Integer limit) {
        if (limit == null) {
            return null;
        }
        return mOffset == null ? String.valueOf(limit) : mOffset + "," + limit;
    }
}
