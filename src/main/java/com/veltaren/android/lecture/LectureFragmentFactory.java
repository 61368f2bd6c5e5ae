/*
 * Keeps a map from asset type to fragment class, filled through registerAssetView. To build a
 * fragment it looks up the lecture's asset type, calls that class's no-argument constructor and
 * passes the lecture as the ARG_LECTURE argument.
 */
package com.veltaren.android.lecture;

import android.os.Bundle;

import com.veltaren.android.dao.model.Lecture;

import java.util.HashMap;
import java.util.Map;

/** Makes the fragment that shows a lecture, by the type of the lecture's asset. */
public class LectureFragmentFactory {
    /**
     * A second registration for the same asset type replaces the first.
     */
    private static final Map<String, Class<? extends BaseLectureFragment>> assetViews = new HashMap<>();

    static {
        try {
            // Class.forName initializes ArticleLectureFragment, so any static registration it does
            // happens before the first newLectureFragment call.
            Class.forName(ArticleLectureFragment.class.getName());
        } catch (ClassNotFoundException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static void registerAssetView(String assetType, Class<? extends BaseLectureFragment> fragmentClass) {
        assetViews.put(assetType, fragmentClass);
    }

    public static BaseLectureFragment newLectureFragment(Lecture lecture) throws ReflectiveOperationException {
        // An asset type with no registered class makes get return null, and this line then throws
        // a NullPointerException. A class without an accessible no-argument constructor gives a
        // ReflectiveOperationException instead.
        BaseLectureFragment fragment = assetViews.get(lecture.getAsset().getAssetType()).getDeclaredConstructor().newInstance();
        Bundle arguments = new Bundle();
        arguments.putSerializable(BaseLectureFragment.ARG_LECTURE, lecture);
        fragment.setArguments(arguments);
        return fragment;
    }
}
