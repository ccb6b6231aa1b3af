package com.welromex.content.pinterest;

import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Downloads and parses a board's RSS feed on a background thread and hands the pins to a listener
 * on the UI thread.
 */
public class RetrievePinFeedsAsyncTask extends AsyncTask<Void, Void, List<PinFeed>> {

    public interface MyAsyncTaskListener {
        void onPreExecuteConcluded();

        void onCancelledConcluded();

        void onPostExecuteConcluded(List<PinFeed> results);
    }

    private MyAsyncTaskListener mListener;
    private String mUrl;

    public RetrievePinFeedsAsyncTask(String url) {
        mUrl = url;
    }

    /**
     * Must be set before execute() for onPreExecuteConcluded to be delivered.
     */
    public final void setListener(final MyAsyncTaskListener listener) {
        mListener = listener;
    }

    @Override
    protected List<PinFeed> doInBackground(final Void... params) {
        try {
            SAXParserFactory saxPF = SAXParserFactory.newInstance();
            // the handler reads local names, which a parser gives only when namespace aware
            saxPF.setNamespaceAware(true);
            SAXParser saxP = saxPF.newSAXParser();
            XMLReader xmlR = saxP.getXMLReader();

            // keep external entities from being resolved, where the parser allows it
            try {
                xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException ignored) {
            }

            URL url = new URL(mUrl);

            // create the handler object
            PinFeedXMLHandler pinFeedXMLHandler = new PinFeedXMLHandler();

            // pass the handle to xmlreader
            xmlR.setContentHandler(pinFeedXMLHandler);
            // The stream is closed once parsing ends, whether or not it succeeds.
            InputStream in = url.openStream();
            try {
                xmlR.parse(new InputSource(in));
            } finally {
                in.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // a feed that can't be read has no pins (the handler's list still holds the last feed's)
            return new java.util.ArrayList<>();
        }
        // Returns a copy of the handler's static list, so a later parse does not change the list the
        // listener got.
        return new java.util.ArrayList<>(PinFeedXMLHandler.pinFeedses);
    }

    @Override
    protected final void onPreExecute() {
        if (mListener != null)
            mListener.onPreExecuteConcluded();
    }

    @Override
    protected final void onCancelled() {
        if (mListener != null)
            mListener.onCancelledConcluded();
    }

    @Override
    protected final void onPostExecute(final List<PinFeed> result) {
        // return the value in onPostExecuteConcluded()
        if (mListener != null)
            mListener.onPostExecuteConcluded(result);
    }
}
