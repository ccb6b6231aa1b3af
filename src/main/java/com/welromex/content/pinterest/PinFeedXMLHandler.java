/*
 * SAX handler that turns RSS items into PinFeed objects. characters gathers text into a buffer.
 * endElement copies that text into the open item's field, matched by local name without regard to
 * case, and clears the buffer. Each item ends up in the static list when it closes.
 */
package com.welromex.content.pinterest;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PinFeedXMLHandler extends DefaultHandler {

    /**
     * Static, so every parse writes into the same list, which is cleared at each channel start;
     * RetrievePinFeedsAsyncTask hands its listener a copy.
     */
    public static List<PinFeed> pinFeedses =  new ArrayList<>();
    private StringBuilder elementValue = new StringBuilder();
    private PinFeed currentPin;

    public PinFeedXMLHandler() {}

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Starting a channel empties the shared list, so a new parse does not append to the
        // previous feed's pins.
        if (localName.equals("channel")) {
            pinFeedses.clear();
            return;
        }
        if (localName.equals("item")) {
            if (currentPin != null)
                currentPin = null;
            // Drops any text gathered before the item, such as indentation.
            elementValue.setLength(0);
            currentPin = new PinFeed();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Elements before the first item, such as the channel's own title, are skipped.
        if (currentPin == null)
            return;
        if (localName.equalsIgnoreCase("title"))
            currentPin.title = elementValue.toString();
        else if (localName.equalsIgnoreCase("link"))
            currentPin.link = elementValue.toString();
        else if (localName.equalsIgnoreCase("description"))
            currentPin.description = elementValue.toString();
        else if (localName.equalsIgnoreCase("pubDate"))
            currentPin.pubDate = elementValue.toString();
        else if (localName.equalsIgnoreCase("guid"))
            currentPin.guid = elementValue.toString();

        // The buffer is cleared only here and at item start. Text between one end tag and the next
        // start tag, such as a newline and indentation, therefore becomes a prefix of the next
        // field's value.
        elementValue.setLength(0);
        // The item is added only at its own end tag, after all its fields are set.
        if (localName.equalsIgnoreCase("item"))
            pinFeedses.add(currentPin);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // A parser may deliver one element's text in several chunks, so they are appended rather
        // than assigned.
        elementValue.append(ch, start, length);
    }
}
