/*
 * Runs doWork on an AsyncTask worker thread and then onWorkFinished on the main thread. Subclasses
 * supply only those two steps, because the AsyncTask hooks here are final.
 */
package com.brivetra.fliktu.task;

import android.os.AsyncTask;

public abstract class BackgroundTask extends AsyncTask<Void,Void,Void> {
    @Override
    protected final Void doInBackground(final Void... args) {
        doWork();
        return null;
    }

    @Override
    protected final void onPostExecute(final Void result) {
        super.onPostExecute(result);
        onWorkFinished();
    }

    /**
     * Blocks until doWork has returned. Any exception, including interruption or cancellation, is
     * printed and then swallowed.
     */
    public void awaitResult(){
        try {
            get();
        } catch (Throwable e){
            e.printStackTrace();
        }
    }

    protected abstract void doWork();
    protected abstract void onWorkFinished();

}
