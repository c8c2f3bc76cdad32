/*
 * Translates a text into a TextView. onPreExecute shows a small Translating... placeholder, and
 * doInBackground sets the client key and calls Translate.execute with the stored text and
 * languages. onPostExecute then shows the result, sized by its length, or an italic Unavailable if
 * the call threw.
 */
package com.zalrorio.multitasking;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.widget.TextView;

public final class TranslateTask extends AsyncTask<String, Long, Boolean> {

    private String                          text;
    private String                          translated;
    private com.memetix.mst.language.Language toLang;
    private com.memetix.mst.language.Language fromLang;
    private TextView                         view;

    public TranslateTask(String text, com.memetix.mst.language.Language fromLang, com.memetix.mst.language.Language toLang, TextView view) {
        this.fromLang = fromLang;
        this.toLang = toLang;
        this.text = text;
        this.view = view;
    }

    /**
     * Synchronized on the task, so translated, written here on the worker thread, is seen by
     * showResult on the main thread.
     */
    protected synchronized Boolean translate(String... locationProviders) {
        com.memetix.mst.translate.Translate.setKey("YOUR_TRANSLATOR_API_KEY");

        try {
            translated = com.memetix.mst.translate.Translate.execute(this.text, this.fromLang, this.toLang);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    protected synchronized void showResult(Boolean result) {
        super.onPostExecute(result);


        if (result) {
            if (view != null) {
                view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.NORMAL);
            }
            view.setText(translated);
            // Integer division keeps the size between 22 and 32 sp: 8 characters give 30, 40 give
            // 22, and anything longer stays at 22.
            int size = Math.max(22, 32 - (translated.length() / 4));
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        } else {
            view.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC), Typeface.ITALIC);
            view.setText("Unavailable");
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return translate(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showResult(result);
    }

    @Override
    protected synchronized void onPreExecute() {
        super.onPreExecute();
        view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.NORMAL);
        // The one-argument setTextSize uses sp units.
        view.setTextSize(14);
        view.setText("Translating...");
    }
}
