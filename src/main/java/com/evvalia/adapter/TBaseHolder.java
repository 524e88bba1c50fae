package com.evvalia.adapter;

/**
 * holder基类
 */
public class TBaseHolder {
    /**
     * Holds the id of the data item bound to this holder, not a view id, so stale holders can be
     * detected.
     */
    protected int mId;
    protected boolean mIsComplete = false;

    /**
     * 获取Id,这里的Id不是view的真正ID而是item中与该holder对应的的数据Id,比如对应某个联系人的Holder,这里的ID则需要设置为该联系人的ID
     *
     * @return Id
     */
    public int getId() {
        return mId;
    }

    /**
     * 设置ID,与getId一致
     *
     * @param id
     */
    public void setId(int id) {
        mId = id;
    }

    /**
     * Holder的item函数是否执行结束
     *
     * @return true执行结束
     */
    public boolean isComplete() {
        return mIsComplete;
    }

    /**
     * 标记holder的item函数是否执行结束
     *
     * @param complete true执行结束
     */
    public void setComplete(boolean complete) {
        mIsComplete = complete;
    }
}
