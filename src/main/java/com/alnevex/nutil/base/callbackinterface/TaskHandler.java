package com.alnevex.nutil.base.callbackinterface;

/**
 * Pending work that can be paused, resumed or cancelled. PauseOnScrollListener calls only pause
 * and resume.
 */
public interface TaskHandler {
    /**
     * Resumes all pending tasks
     */
    public void resume();

    /**
     * Stop handle the pending task
     */
    public void pause();

    /**
     * Cancels all pending task
     */
    public void cancel();

    /**
     * Returns whether this task is finished
     */
    public boolean isFinished();

    /**
     * Returns whether this task is currently running
     */
    public boolean isRunning();

    /**
     * Returns whether this task is cancelled
     */
    public boolean isCancelled();

    /**
     * Returns whether this task is paused
     */
    public boolean isPaused();

    /**
     * Returns whether this task has started
     */
    public boolean isStarted();
}
