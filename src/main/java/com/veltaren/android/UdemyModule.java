/*
 * Supplies the object graph that UdemyApplication builds: the application itself, one shared
 * EventBus and one shared API client. The injects list names every class that may be passed to
 * ObjectGraph.inject, so a new injection target has to be added there.
 */
package com.veltaren.android;

import com.veltaren.android.client.LoginNetworkService;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.job.GetFraudUserJob;
import com.veltaren.android.job.LectureMarkCompleteJob;
import com.veltaren.android.job.SendUpdateLoggedInUserJob;
import com.veltaren.android.job.UpdateMyCourses;
import com.veltaren.android.lecture.ArticleLectureFragment;

import dagger.Module;
import dagger.Provides;
import de.greenrobot.event.EventBus;

import javax.inject.Singleton;

@Module(injects = {
        UdemyApplication.class,
        LoginNetworkService.class,
        GetFraudUserJob.class,
        SendUpdateLoggedInUserJob.class,
        UpdateMyCourses.class,
        LectureMarkCompleteJob.class,
        ArticleLectureFragment.class
})
public class UdemyModule {
    private final UdemyApplication udemyApplication;

    public UdemyModule(UdemyApplication udemyApplication) {
        this.udemyApplication = udemyApplication;
    }

    @Provides
    UdemyApplication provideUdemyApplication() {
        return udemyApplication;
    }

    @Provides
    @Singleton
    EventBus provideEventBus() {
        // Returns the library's default bus, so code that posts to EventBus.getDefault() directly
        // reaches the same subscribers.
        return EventBus.getDefault();
    }

    @Provides
    @Singleton
    UdemyAPI.UdemyAPIClient provideUdemyAPIClient() {
        // The endpoint is read once, when the singleton is first built; changing the system
        // property later does not move an existing client.
        return UdemyAPI.createClient(UdemyAPIConstants.getApiUrl());
    }
}
