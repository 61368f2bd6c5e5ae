package com.veltaren.android.lecture;

/** How far the user got in a lecture's asset when it stopped. */
public class ProgressResponse {
    final boolean isPlaying;
    final int position;
    final int total;

    public ProgressResponse(boolean isPlaying, int position, int total) {
        this.isPlaying = isPlaying;
        this.position = position;
        this.total = total;
    }
}
