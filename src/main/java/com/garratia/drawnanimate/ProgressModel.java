package com.garratia.drawnanimate;

/**
 * One step of a long job: either in progress with a fraction from 0 to 1, or done with its data.
 * A done model reports progress 1.
 */
public class ProgressModel<T> {

    private final float progress;
    private final T data;
    private final boolean done;

    public ProgressModel(float progress) {
        this.progress = progress;
        this.data = null;
        this.done = false;
    }

    public ProgressModel(T data) {
        this.progress = 1f;
        this.data = data;
        this.done = true;
    }

    public boolean isDone() {
        return done;
    }

    public float getProgress() {
        return progress;
    }

    public T getData() {
        return data;
    }
}
