/*
 * SAX handler that collects WeatherData entries for one city from an items/item XML feed into an
 * ItemHolder. Call setCityName before parsing. startDocument creates a fresh ItemHolder and resets
 * the state, and startElement clears the shared text buffer and opens a new WeatherData at each
 * item tag. characters accumulates text, and endElement copies the trimmed text into the matching
 * field of the current item. The ParseState field decides which items are kept: it turns to
 * PARSE_STATE_ING when a city element's text equals the chosen name, and to PARSE_STATE_END at the
 * closing items tag. Read getResult after parsing finishes.
 */
package com.lenovo.android.TorteRel;

import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class CityListXmlHandler extends DefaultHandler {
    private ItemHolder mResult = null;
    private WeatherData currentItem = null;
    /**
     * Starts at PARSE_STATE_START; items are only added to the result while it is PARSE_STATE_ING.
     */
    private ParseState parseState = ParseState.PARSE_STATE_START;
    /**
     * Shared text accumulator; it is cleared at every start tag, so it holds only the text seen
     * since the latest opening element.
     */
    private StringBuffer textBuffer = new StringBuffer();
    
    /**
     * Compared exactly against each trimmed city value; if it is null or never matches, the result
     * stays empty.
     */
    private String mCurCity = null;
    
    public final ItemHolder getResult() {
        return mResult;
    }

    public final void setCityName(String cityName) {
        mCurCity = cityName;
    }
    
    @Override
    public final void characters(char[] ch, int start, int length) {
        // SAX may deliver one element's text in several chunks, so the chunks are appended rather
        // than assigned.
        textBuffer.append(ch, start, length);
    }
    
    @Override
    public final void endDocument() throws SAXException {
        super.endDocument();
    }
    
    @Override
    public final void endElement(String namespaceURI, String localName, String qName) {
        // Trimming keeps surrounding whitespace and newlines in the document from defeating the
        // city comparison.
        String value = textBuffer.toString().trim();
        if (localName.equals("item")) {
            // The state switches at the city tag inside an item, so the matching item is added at
            // its own closing tag, and so is every later item up to the closing items tag.
            // Example: with cities A, B, C in that order and B chosen, B and C are kept and A is
            // not.
            if (parseState == ParseState.PARSE_STATE_ING) {
                mResult.getItems().add(currentItem);        
            }
        } else if (localName.equals("items")) {
            if (parseState == ParseState.PARSE_STATE_ING) {
                // Ends collection; later items are dropped unless another city element matches
                // again and switches the state back to PARSE_STATE_ING.
                parseState = ParseState.PARSE_STATE_END;
            }  
        } else if (localName.equals("city")) {
            currentItem.setCityName(value);
            if (value.equals(mCurCity)) {
                parseState = ParseState.PARSE_STATE_ING;
            }            
        } else if (localName.equals("status")) {
            currentItem.setStatus(value);
        } else if (localName.equals("date")) {
            currentItem.setDate(value);
        } else if (localName.equals("status1")) {
            currentItem.setStatus1(value);
        } else if (localName.equals("status2")) {
            currentItem.setStatus2(value);
        } else if (localName.equals("direction1")) {
            currentItem.setDirection1(value);
        } else if (localName.equals("direction2")) {
            currentItem.setDirection2(value);
        } else if (localName.equals("power")) {
            currentItem.setPower(value);
        } else if (localName.equals("temperature")) {
            currentItem.setTemperature(value);
        } else if (localName.equals("temperature1")) {
            currentItem.setTemperature1(value);
        } else if (localName.equals("temperature2")) {
            currentItem.setTemperature2(value);
        } else if (localName.equals("zwx_l")) {
            currentItem.setZwx(value);
        } else if (localName.equals("ktk_l")) {
            currentItem.setKtk(value);
        } else if (localName.equals("xcz_l")) {
            currentItem.setXcz(value);
        } else if (localName.equals("chy_l")) {
            currentItem.setChy(value);
        } else if (localName.equals("pollution_l")) {
            currentItem.setPollution(value);
        } else if (localName.equals("image")) {
            currentItem.setImage(value);
        }
        
    }
    
    @Override
    public final void startDocument() {
        mResult = new ItemHolder();
        parseState = ParseState.PARSE_STATE_START;
    }
    
    @Override
    public final void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
        Log.i("startElement ", localName);
        // Clearing here drops text that lies between elements, such as whitespace after the
        // previous closing tag, before the new element's text arrives.
        textBuffer.setLength(0);
        if (localName.equals("item")) {
            currentItem = new WeatherData();
        }
        Log.i("startElement+1 ", localName);
    }
}
