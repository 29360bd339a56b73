/*
 * Turns plant XML text into catalog objects. readAssetText loads an asset, named by a base name
 * plus ".xml", into a String. createParser wraps that text in a namespace-aware pull parser, and
 * parsePlantBrief or parsePlantDetail walks its events once, copying the text of known child
 * elements into local fields. Both parse methods scan the same way: the plantInfo wrapper is
 * skipped, the first other element opened while nothing is tracked becomes the tracked tag, text
 * events are routed by that tag, and its closing tag clears it. Each parse call builds its own
 * parser, so calls share no state.
 */
package ru.selvivik.FlowerHelper.util;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import ru.selvivik.FlowerHelper.catalog.Plant;
import ru.selvivik.FlowerHelper.catalog.PlantDetail;

public class PlantXmlParser {

    /**
     * Returns null instead of throwing when the factory or parser can't be made or the input can't
     * be set; both parse methods then return null themselves.
     */
    private static XmlPullParser createParser(String xmlInput) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            if (factory == null) return null;

            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            if (parser == null) return null;

            // The parser reads from memory through a StringReader, so the caller must already hold
            // the full document text, as readAssetText provides.
            parser.setInput(new StringReader(xmlInput));
            return parser;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds the short catalog entry from plantId, plantName, plantSecName, plantLatName and
     * plantFamily; text of any other element is ignored. Example:
     * "<plantInfo><plantId>7</plantId><plantName>Rose</plantName></plantInfo>" skips plantInfo and
     * tracks plantId, so "7" becomes originalId 7. The end tag clears the tracking, then plantName
     * is tracked and "Rose" becomes commonName. The result is a Plant with id 7, name "Rose",
     * empty second, Latin and family names, and the given key.
     */
    public static Plant parsePlantBrief(String xmlInput, String key) {
        XmlPullParser parser = createParser(xmlInput);
        if (parser == null) return null;

        // -1 means no id was seen; at the end it decides whether a Plant is returned at all.
        int originalId = -1;
        String commonName = "";
        String secondName = "";
        String latinName = "";
        String family = "";
        // Empty means nothing is tracked, so whitespace text between elements maps to -1 below and
        // is dropped.
        String currentTag = "";

        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {

                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:

                        String startTagName = parser.getName();
                        // Only an element opened while nothing is tracked is taken, so a nested
                        // element does not replace the tracked one. In
                        // <plantName>a<b>x</b>c</plantName> all three text pieces go to plantName,
                        // and the last one, "c", wins because each TEXT event overwrites.
                        if (currentTag.isEmpty() && !startTagName.equals("plantInfo")) {
                            currentTag = startTagName;
                        }
                        break;

                    case XmlPullParser.TEXT:

                        String characters = parser.getText();
                        int z;
                        // Maps the tracked tag to a small code that the second switch acts on, so
                        // a new field needs a case in both switches.
                        switch (currentTag) {
                            case "plantId":
                                z = 0;
                                break;
                            case "plantName":
                                z = 1;
                                break;
                            case "plantSecName":
                                z = 2;
                                break;
                            case "plantLatName":
                                z = 3;
                                break;
                            case "plantFamily":
                                z = 4;
                                break;
                            default:
                                z = -1;
                                break;
                        }

                        switch (z) {
                            case 0:
                                // Integer.parseInt does not trim, so " 7" or any non-numeric text
                                // throws NumberFormatException, which this method does not catch
                                // and which reaches the caller.
                                originalId = Integer.parseInt(characters);
                                break;
                            case 1:
                                commonName = characters;
                                break;
                            case 2:
                                secondName = characters;
                                break;
                            case 3:
                                latinName = characters;
                                break;
                            case 4:
                                family = characters;
                                break;
                        }
                        break;

                    case XmlPullParser.END_TAG:

                        String endTagName = parser.getName();
                        // Only the end tag of the tracked element clears it, so end tags of nested
                        // elements leave the tracking unchanged.
                        if (currentTag.equals(parser.getName())
                                && !endTagName.equals("plantInfo")) {
                            currentTag = "";
                        }
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // On a malformed document the scan stops here, but the fields copied so far are kept;
            // a Plant is still returned if plantId came before the error.
            e.printStackTrace();
        }

        // A document with no plantId, or with plantId -1, yields null.
        if (originalId != -1) {
            return new Plant(commonName, secondName, latinName, family, originalId, key);
        }

        return null;
    }

    /**
     * Uses the same scanning rules as parsePlantBrief. Missing plantTDStart, plantTDStop or
     * plantTDFreq leave startMonth, endMonth or topDressDays at 0.
     */
    public static PlantDetail parsePlantDetail(String xmlInput, String key) {
        XmlPullParser parser = createParser(xmlInput);
        if (parser == null) return null;

        // This works the same as in parsePlantBrief: without a parsed plantId the method returns
        // null, even when every other field was filled.
        int originalId = -1;
        int startMonth = 0;
        int endMonth = 0;
        int topDressDays = 0;
        String commonName = "";
        String secondName = "";
        String latinName = "";
        String family = "";
        String home = "";
        String warning = "";
        String commonDescription = "";
        String careDescription = "";
        String speciesDescription = "";
        String problemsDescription = "";
        String source = "";
        String currentTag = "";

        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {

                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:

                        String startTagName = parser.getName();
                        if (currentTag.isEmpty() && !startTagName.equals("plantInfo")) {
                            currentTag = parser.getName();
                        }
                        break;

                    case XmlPullParser.TEXT:

                        String characters = parser.getText();
                        int z;
                        // plantDescr1 fills commonDescription, plantVidy fills speciesDescription
                        // and plantUhod fills careDescription.
                        switch (currentTag) {
                            case "plantName":
                                z = 1;
                                break;
                            case "plantSecName":
                                z = 2;
                                break;
                            case "plantLatName":
                                z = 3;
                                break;
                            case "plantFamily":
                                z = 4;
                                break;
                            case "plantHome":
                                z = 5;
                                break;
                            case "plantWarning":
                                z = 6;
                                break;
                            case "plantDescr1":
                                z = 7;
                                break;
                            case "plantVidy":
                                z = 8;
                                break;
                            case "plantUhod":
                                z = 9;
                                break;
                            case "plantProblems":
                                z = 10;
                                break;
                            case "plantSource":
                                z = 11;
                                break;
                            case "plantTDStart":
                                z = 12;
                                break;
                            case "plantTDStop":
                                z = 13;
                                break;
                            case "plantTDFreq":
                                z = 14;
                                break;
                            case "plantId":
                                z = 0;
                                break;
                            default:
                                z = -1;
                                break;
                        }

                        switch (z) {
                            case 0:
                                originalId = Integer.parseInt(characters);
                                break;
                            case 1:
                                commonName = characters;
                                break;
                            case 2:
                                secondName = characters;
                                break;
                            case 3:
                                latinName = characters;
                                break;
                            case 4:
                                family = characters;
                                break;
                            case 5:
                                home = characters;
                                break;
                            case 6:
                                warning = characters;
                                break;
                            case 7:
                                commonDescription = characters;
                                break;
                            case 8:
                                speciesDescription = characters;
                                break;
                            case 9:
                                careDescription = characters;
                                break;
                            case 10:
                                problemsDescription = characters;
                                break;
                            case 11:
                                source = characters;
                                break;
                            case 12:
                                // The three top-dressing values use Integer.parseInt like plantId,
                                // so non-numeric text throws NumberFormatException out of the
                                // method rather than leaving the default 0.
                                startMonth = Integer.parseInt(characters);
                                break;
                            case 13:
                                endMonth = Integer.parseInt(characters);
                                break;
                            case 14:
                                topDressDays = Integer.parseInt(characters);
                                break;
                        }
                        break;

                    case XmlPullParser.END_TAG:

                        String endTagName = parser.getName();
                        if (currentTag.equals(parser.getName())
                                && !endTagName.equals("plantInfo")) {
                            currentTag = "";
                        }
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }

        if (originalId != -1) {
            // The constructor takes id and key first, and speciesDescription before
            // careDescription; since most arguments are Strings, a swapped position still compiles
            // but files the text under the wrong field.
            return new PlantDetail(originalId, key, commonName, secondName, latinName,
                    family, home, warning, commonDescription, speciesDescription, careDescription,
                    problemsDescription, source, startMonth, endMonth, topDressDays);
        }
        return null;
    }

    /**
     * Example: "plants" opens "plants.xml". result is assigned only after the whole stream has
     * been copied, so an asset that fails to open, or fails part-way through, yields "".
     */
    public static String readAssetText(AssetManager assets, String dataFileName) {
        String filePath = dataFileName + ".xml";
        String result = "";

        // try-with-resources closes the asset stream on both the normal path and the exception
        // path.
        try (InputStream stream = assets.open(filePath)) {
            // The stream is read to its end. The bytes are decoded with the platform default
            // charset.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Each read appends only the n bytes it actually filled, so a short final chunk adds
            // no stale buffer bytes.
            for (int n; (n = stream.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            result = bytes.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }
}
