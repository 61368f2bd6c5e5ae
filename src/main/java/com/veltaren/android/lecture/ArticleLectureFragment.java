/*
 * Displays a lecture's article HTML in a WebView placed in the asset container that the base
 * lecture fragment supplies. The static block registers this class under the asset type "Article"
 * with the fragment factory when the class loads. initializeAsset must run before addAsset, which
 * returns early while there is no WebView and loads the body only once, guarded by
 * isAssetPrepared. Start, stop and release are no-ops, and each progress request queues a
 * mark-complete job.
 */
package com.veltaren.android.lecture;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.veltaren.android.R;
import com.veltaren.android.helper.Constants;
import com.veltaren.android.helper.L;
import com.veltaren.android.job.LectureMarkCompleteJob;
import com.veltaren.android.util.GenericWebViewClient;

import org.apache.commons.lang3.StringUtils;

/**
 * Shows the article asset of a lecture in a web view.
 */
public class ArticleLectureFragment extends BaseLectureFragment {

    static {
        LectureFragmentFactory.registerAssetView("Article", ArticleLectureFragment.class);
    }

    /* Views */
    WebView webView;

    @Override
    int getContentLayoutId() {
        return R.layout.asset_article_view;
    }

    @Override
    void onAssetViewCreated(View assetsView, Bundle savedInstanceState) {
        initializeAsset();
    }


    @Override
    public boolean isAssetPlaying() {
        // An article has no playback state, so it reports playing and a fixed position of 0.
        return true;
    }

    @Override
    public int getAssetPosition() {
        return 0;
    }

    @Override
    public void initializeAsset() {
        webView = mAssetViewGroup.findViewById(R.id.assetArticleWebView);
        webView.setWebViewClient(new GenericWebViewClient());
        webView.setLayoutParams(getAssetContainerLayoutParams(webView));
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                // Only the finger-up action is checked; returning false leaves the touch to the
                // WebView, so scrolling and links keep working.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // show the lecture title in landscape mode when the action bar is hidden.
                    if (getUserSharedPreferences().getInt(Constants.LECTURE_ORIENTATION,
                            Configuration.ORIENTATION_PORTRAIT) == Configuration.ORIENTATION_LANDSCAPE
                            && mLectureActionBarBg.getVisibility() == View.GONE) {
                        showLandscapeLectureTitle();
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void addAsset() {
        // isAssetPrepared makes a repeated call a no-op.
        if (mLecture == null || webView == null || isAssetPrepared) {
            return;
        }

        try {
            String articleBody = mLecture.getAsset().getArticleBodyHTML();
            if (StringUtils.isBlank(articleBody)) {
                articleBody = getString(R.string.no_content_for_article);
            }
            // The inline style caps images at 90% width so wide images fit the view; a blank body
            // was already replaced by a placeholder string.
            String data = "<style>img { max-width:90%; }</style>" + articleBody;
            webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        }
        catch (final Throwable ex) {
            L.e(ex);
        }

        // Set even when loading threw, so later calls do not retry a failed load.
        isAssetPrepared = true;
    }

    @Override
    public void startAsset() {
    }

    @Override
    public void stopAsset() {
    }

    @Override
    public void releaseAsset() {
    }

    @Override
    public void destroyAsset() {
        // The WebView is detached from its parent and its client cleared before destroy is called.
        mAssetViewGroup.removeView(webView);
        webView.setWebViewClient(null);
        webView.removeAllViews();
        webView.destroy();
    }


    @Override
    void orientationUpdated(int orientation) {
        // Recomputes the container layout params so the WebView fits the new orientation.
        webView.setLayoutParams(getAssetContainerLayoutParams(webView));
    }

    @Override
    ProgressResponse getCurrentProgress() {
        // viewing the article marks the lecture as complete.
        jobExecuter.addJob(new LectureMarkCompleteJob(mLecture, true));
        // Reports 1 of 1 on every call, and each call queues another mark-complete job.
        return new ProgressResponse(false, 1, 1);
    }
}
