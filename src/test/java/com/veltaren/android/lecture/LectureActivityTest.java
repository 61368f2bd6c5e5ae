/*
 * Opens LectureActivity in Robolectric with an Article lecture built in memory. It checks the HTML
 * given to the WebView, the title behaviour in landscape, and that pausing reports the lecture
 * complete to the server.
 */
package com.veltaren.android.lecture;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.veltaren.android.ApiTestSupport;
import com.veltaren.android.R;
import com.veltaren.android.dao.model.Asset;
import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.helper.Constants;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LectureActivityTest extends ApiTestSupport {
    /**
     * The prefix the article view is expected to put before every body it loads.
     */
    private static final String STYLE = "<style>img { max-width:90%; }</style>";

    private ActivityController<LectureActivity> open(String articleBody) {
        // Lecture 1002 of course 101, given asset 5002 on the next line.
        Lecture lecture = new Lecture(1002L, 101L, "Your first composition");
        lecture.setAsset(new Asset(5002L, 1002L, "Article", articleBody));
        Intent intent = new Intent(app, LectureActivity.class).putExtra(LectureActivity.EXTRA_LECTURE, lecture);
        // setup() takes the activity through to resumed, so the fragment's onCreateView and
        // onResume have run.
        return Robolectric.buildActivity(LectureActivity.class, intent).setup();
    }

    private static String loaded(ActivityController<LectureActivity> controller) {
        WebView webView = controller.get().findViewById(R.id.assetArticleWebView);
        // The data of the WebView's last loadDataWithBaseURL call, read through Robolectric's
        // shadow.
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void showsTheArticleOrNoContentText() {
        assertEquals(STYLE + "<p>Hi</p>", loaded(open("<p>Hi</p>")));
        // A blank body, here a single space, is replaced by the no_content_for_article text, which
        // still follows the style prefix.
        assertEquals(STYLE + app.getString(R.string.no_content_for_article), loaded(open(" ")));
    }

    @Test
    @Config(qualifiers = "land")
    public void touchShowsTheTitleInLandscape() {
        LectureActivity activity = open("<p>Hi</p>").get();
        View title = activity.findViewById(R.id.lectureActionBarBg);
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, userInfo().getInt(Constants.LECTURE_ORIENTATION, 0));
        assertEquals(View.GONE, title.getVisibility());
        // An ACTION_UP at 0,0 on the WebView must make the title visible again.
        activity.findViewById(R.id.assetArticleWebView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(View.VISIBLE, title.getVisibility());
    }

    @Test
    public void leavingMarksTheLectureComplete() throws Exception {
        // The session of user 2, so the server files the completion under id 2.
        useSessionOf("bo");
        // Pausing alone must lead to a completion flag of true for lecture 1002 on the server.
        open("<p>Hi</p>").pause();
        waitFor(() -> Boolean.TRUE.equals(server.completions.getOrDefault(2L, Map.of()).get(1002L)));
    }
}
