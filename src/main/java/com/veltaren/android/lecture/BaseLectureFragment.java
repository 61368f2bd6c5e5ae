/*
 * Base fragment for a lecture screen. onCreate injects it and reads the Lecture from its
 * arguments. onCreateView inflates the shared layout, sets the title, inflates the subclass's
 * content layout into the asset container and hands it to the subclass, then applies the
 * orientation and adds the asset. After that the lifecycle callbacks drive the subclass's asset
 * hooks: start on resume, stop on pause, and release and destroy with the view. Each time an
 * orientation is applied it is also written to the "UserInfo" preferences.
 */
package com.veltaren.android.lecture;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltaren.android.R;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.helper.Constants;
import com.veltaren.android.job.JobExecuter;

import javax.inject.Inject;

/** Shows one lecture: a title bar above a container for the asset's own view. */
public abstract class BaseLectureFragment extends Fragment {
    /**
     * Key of the Serializable Lecture argument. LectureFragmentFactory sets it, and onCreate needs
     * it to be present.
     */
    public static final String ARG_LECTURE = "lecture";

    @Inject
    JobExecuter jobExecuter;

    Lecture mLecture;
    ViewGroup mAssetViewGroup;
    View mLectureActionBarBg;
    boolean isAssetPrepared;

    abstract int getContentLayoutId();
    abstract void onAssetViewCreated(View assetsView, Bundle savedInstanceState);
    public abstract boolean isAssetPlaying();
    public abstract int getAssetPosition();
    public abstract void initializeAsset();
    public abstract void addAsset();
    public abstract void startAsset();
    public abstract void stopAsset();
    public abstract void releaseAsset();
    public abstract void destroyAsset();
    abstract void orientationUpdated(int orientation);
    abstract ProgressResponse getCurrentProgress();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UdemyApplication.getInstance().inject(this);
        // Fragments are expected to come from LectureFragmentFactory, which sets these arguments.
        // Without them getArguments() is null and this line throws.
        mLecture = (Lecture) getArguments().getSerializable(ARG_LECTURE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lecture, container, false);
        mAssetViewGroup = view.findViewById(R.id.assetViewGroup);
        mLectureActionBarBg = view.findViewById(R.id.lectureActionBarBg);
        ((TextView) mLectureActionBarBg).setText(mLecture.getTitle());
        // With attachToRoot true, inflate adds the content layout to mAssetViewGroup and returns
        // mAssetViewGroup itself. Subclasses therefore look up their views inside the container.
        View assetsView = inflater.inflate(getContentLayoutId(), mAssetViewGroup, true);
        onAssetViewCreated(assetsView, savedInstanceState);
        // This needs mLectureActionBarBg, so it comes after the lookup above. It also stores the
        // orientation before addAsset runs.
        updateOrientation(getResources().getConfiguration().orientation);
        addAsset();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        startAsset();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAsset();
        getCurrentProgress();
    }

    @Override
    public void onDestroyView() {
        // The asset is released and then destroyed before the base class tears down the view.
        releaseAsset();
        destroyAsset();
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // updateOrientation stores the new value and sets the title first. Only then does the
        // subclass react, so if it reads LECTURE_ORIENTATION it sees the new orientation.
        updateOrientation(newConfig.orientation);
        orientationUpdated(newConfig.orientation);
    }

    /** Stores the orientation for the asset views, and hides the title bar in landscape. */
    private void updateOrientation(int orientation) {
        // commit() writes at once, rather than in the background as apply() would.
        getUserSharedPreferences().edit().putInt(Constants.LECTURE_ORIENTATION, orientation).commit();
        // Landscape hides the title with GONE, so it keeps no space. Portrait, or any other value,
        // shows it.
        mLectureActionBarBg.setVisibility(orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
    }

    /**
     * The title stays visible until the next orientation update sets it again.
     */
    void showLandscapeLectureTitle() {
        mLectureActionBarBg.setVisibility(View.VISIBLE);
    }

    /**
     * Changes the view's own LayoutParams object in place so it fills its parent, and returns that
     * same object. The view must already have LayoutParams, or this throws.
     */
    ViewGroup.LayoutParams getAssetContainerLayoutParams(View assetView) {
        ViewGroup.LayoutParams params = assetView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        return params;
    }

    SharedPreferences getUserSharedPreferences() {
        // Needs the fragment to be attached, because getActivity() is null otherwise.
        // ApiTestSupport.userInfo reads this same "UserInfo" file.
        return getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }
}
