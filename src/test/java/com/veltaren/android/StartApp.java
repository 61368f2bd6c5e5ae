/*
 * One end-to-end run. It logs in the first seed user through LoginNetworkService with that user's
 * seed credentials and waits for the course sync's event. It then fetches the first enrolled
 * course's curriculum and opens the course's first Article lecture in LectureActivity. Finally it
 * prints the logged-in user, the number of stored courses and the HTML the article WebView was
 * given.
 */
package com.veltaren.android;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltaren.android.client.LoginNetworkService;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.event.MyCoursesUpdatedEvent;
import com.veltaren.android.lecture.LectureActivity;

import java.io.FileReader;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** The start: mvn -B test -Dtest=StartApp (see README). */
public class StartApp extends ApiTestSupport {

    @Test
    public void start() throws Throwable {
        JsonObject user = new JsonParser().parse(new FileReader("stubs/seed.json")).getAsJsonObject()
                .getAsJsonArray("users").get(0).getAsJsonObject();
        app.get(LoginNetworkService.class).login(user.get("email").getAsString(), user.get("password").getAsString());
        // The course sync that login queues posts MyCoursesUpdatedEvent once it has run.
        waitFor(() -> events.stream().anyMatch(e -> e instanceof MyCoursesUpdatedEvent));

        // A separate client for the same URL. It is authorised by the static bearer token that
        // login set.
        UdemyAPI.UdemyAPIClient api = UdemyAPI.createClient(UdemyAPIConstants.getApiUrl());
        Lecture article = api.getCourseDetails(api.getMyCourses().getCourses().get(0).getId()).getCurriculum().stream()
                .filter(lecture -> "Article".equals(lecture.getAsset().getAssetType())).findFirst().get();
        Intent intent = new Intent(app, LectureActivity.class).putExtra(LectureActivity.EXTRA_LECTURE, article);
        // setup() takes the activity through to resumed, so the fragment's view and its WebView
        // exist.
        WebView webView = Robolectric.buildActivity(LectureActivity.class, intent).setup().get().findViewById(R.id.assetArticleWebView);

        System.out.println("Logged in user: " + app.getLoggedInUser().getId() + " " + app.mLoggedUserEmail);
        System.out.println("Stored courses: " + queryLong("SELECT COUNT(*) FROM COURSE"));
        System.out.println("Article \"" + article.getTitle() + "\" WebView loaded: " + shadowOf(webView).getLastLoadDataWithBaseURL().data);
    }
}
