/*
 * Wraps one JobManager for the whole app. The constructor builds its Configuration with an
 * injector that passes every job the library hands it to udemyApplication.inject, so the job's
 * @Inject fields get filled. addJob then queues a UdemyBaseJob with the ordinal of its Priority as
 * the queue priority.
 */
package com.veltaren.android.job;

import com.path.android.jobqueue.BaseJob;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;
import com.path.android.jobqueue.di.DependencyInjector;
import com.veltaren.android.UdemyApplication;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Runs the app's jobs in the background, each injected from the app's graph. */
@Singleton
public class JobExecuter {
    private final JobManager jobManager;

    @Inject
    JobExecuter(final UdemyApplication udemyApplication) {
        Configuration configuration = new Configuration.Builder(udemyApplication)
                .injector(new DependencyInjector() {
                    @Override
                    public void inject(BaseJob job) {
                        // Jobs such as LectureMarkCompleteJob keep their API client in transient
                        // @Inject fields, and this call is where those fields get their values.
                        udemyApplication.inject(job);
                    }
                })
                .build();
        jobManager = new JobManager(udemyApplication, configuration);
    }

    public void addJob(UdemyBaseJob job) {
        // The ordinal is the queue priority: SYNC gives 0 and USER_FACING gives 1. Reordering or
        // inserting constants in Priority therefore changes the priority of every job.
        jobManager.addJob(job.getPriority().ordinal(), job);
    }
}
