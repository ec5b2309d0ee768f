package com.example.kingnew.util;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Work off the main thread for a screen; subclasses give doInBackground and onPostExecute.
 */
public abstract class BaseAsyncTask extends AsyncTask<Object, Object, Object> {

    public BaseAsyncTask(Context context) {
    }
}
