/*
 * On first creation, reads the Lecture from the intent and puts the fragment that
 * LectureFragmentFactory makes for it into the content view. A reflection failure while building
 * the fragment becomes an IllegalStateException.
 */
package com.veltaren.android.lecture;

import android.app.Activity;
import android.os.Bundle;

import com.veltaren.android.dao.model.Lecture;

/** Shows the lecture given in the intent, with the fragment for its asset type. */
public class LectureActivity extends Activity {
    public static final String EXTRA_LECTURE = "lecture";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager restores the fragment by itself, so none is made
        // here.
        if (savedInstanceState == null) {
            Lecture lecture = (Lecture) getIntent().getSerializableExtra(EXTRA_LECTURE);
            try {
                getFragmentManager().beginTransaction()
                        .replace(android.R.id.content, LectureFragmentFactory.newLectureFragment(lecture))
                        .commit();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
