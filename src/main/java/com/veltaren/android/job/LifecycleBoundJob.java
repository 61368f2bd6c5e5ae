/*
 * Base for jobs whose work goes through onSafeRun. The injected DBHelper lets them group several
 * database writes into one transaction of its DAO session. groupId is passed up to the queue
 * unchanged.
 */
package com.veltaren.android.job;

import com.veltaren.android.dao.DBHelper;

import javax.inject.Inject;

public abstract class LifecycleBoundJob extends UdemyBaseJob {

    @Inject
    transient DBHelper dbHelper;

    protected LifecycleBoundJob(boolean requiresNetwork, String groupId) {
        super(requiresNetwork, groupId);
    }

    @Override
    public void onRun() throws Throwable {
        onSafeRun();
    }

    protected abstract void onSafeRun() throws Exception;

    /** Runs the block at once, in one database transaction. */
    protected void runSyncDbBlock(Runnable block) {
        dbHelper.getDaoSession().runInTx(block);
    }
}
