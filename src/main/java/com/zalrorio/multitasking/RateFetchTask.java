/*
 * Fetches one exchange rate in the background and then refreshes the popup. fetchRate shows a
 * loading toast, queries the Yahoo YQL finance table for the pair fromCurrency plus toCurrency,
 * downloads through popup.download and stores the rate in popup.exchangeRate. onRateFetched then
 * calls popup.updateResult on the main thread. The toast text and color travel through
 * popup.editor and are committed before each ToastPopup window is shown.
 */
package com.zalrorio.multitasking;

import android.graphics.Color;
import android.os.AsyncTask;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import wei.mark.standout.StandOutWindow;

class RateFetchTask extends AsyncTask<Void, Integer, Void> {

	final CurrencyConverterPopup popup;

	RateFetchTask(CurrencyConverterPopup currencyConverterPopup)
	{
		popup = currencyConverterPopup;
	}

	protected Void fetchRate(Void... params) {
    	
    	String error = popup.getResources().getString(R.string.erroecurrency);
    	
    	try 
    	{
    		popup.editor.putString("Toast", popup.getResources().getString(R.string.loading));
    		popup.editor.putInt("ToastColor", Color.rgb(102, 153, 0));
			popup.editor.commit();
			// Each toast window gets a fresh random id.
			StandOutWindow.show(popup.getApplicationContext(), ToastPopup.class,
					new Random().nextInt());
    		// The two codes are joined without a separator, so EUR and USD give the pair EURUSD.
    		String url = "http://query.yahooapis.com/v1/public/yql?q=select%20*%20from%20yahoo.finance.xchange%20where%20pair%20in%20(%22" + popup.fromCurrency + popup.toCurrency + "%22)&format=json&diagnostics=true&env=store%3A%2F%2Fdatatables.org%2Falltableswithkeys&callback=";
			
    		String rate = popup.download(url);
    		if (rate == null)
    			return null; // unreachable: download has shown the error, the rate held stays
    		
			JSONObject json = new JSONObject(rate);
		    // The rate sits at query.results.rate.Rate in the JSON reply.
		    json = json.getJSONObject("query").getJSONObject("results");
		    // A JSONException in this chain, or a rate that is not a number, leaves exchangeRate
		    // unchanged and shows the error toast.
		    popup.exchangeRate=Double.parseDouble(json.getJSONObject("rate").getString("Rate"));
		    
		} 
    	catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
			popup.editor.putString("Toast", error);
			popup.editor.commit();
			StandOutWindow.show(popup.getApplicationContext(), ToastPopup.class,
					new Random().nextInt());
		}
    	return null;
    }

    protected void onRateFetched(Void result) {
        super.onPostExecute(result);
		
        // Runs after failures too, with exchangeRate left unchanged.
        popup.updateResult();

    }

    @Override
    protected Void doInBackground(Void... params) {
        return fetchRate(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onRateFetched(result);
    }
}
