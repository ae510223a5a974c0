/*
 * SAX handler that collects city names into a list, which a caller reads through getCities after
 * parsing. startElement clears the text buffer and marks an items element as open. endElement adds
 * the trimmed text of a city element only while that mark is set, then clears the mark.
 */
package com.lenovo.android.TorteRel;

import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class CityListXmlHandler2 extends DefaultHandler
{
    private ArrayList cities = new ArrayList();
    private StringBuffer text = new StringBuffer();

    private boolean inItems = false;

    public final ArrayList getCities()
    {
        return cities;
    }

    @Override
    public final void characters(char[] ch, int start, int length)
    {
        text.append(ch, start, length);
    }

    @Override
    public final void endDocument() throws SAXException
    {
        super.endDocument();
    }

    @Override
    public final void endElement(String uri, String localName, String name)
    {
        final String _text = text.toString().trim();

        // Because the mark is cleared here, only the first city ending after each items start tag
        // is kept; later city elements in the same items block are skipped.
        if (localName.equals("city") && inItems)
        {
            cities.add(_text);
            inItems = false;
        }
    }

    @Override
    public final void startDocument()
    {
        cities.clear();
    }

    @Override
    public final void startElement(String uri, String localName, String name,
            Attributes attributes)
    {
        Log.i("startElement ", localName);
        text.setLength(0);
        if (localName.equals("items"))
        {
            inItems = true;
        }
        Log.i("startElement+1 ", localName);
    }
}
