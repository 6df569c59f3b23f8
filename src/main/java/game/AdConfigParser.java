package game;

import com.dalnotix.harborcontrol_43597887.MainActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class extends {@link DefaultHandler} and is the ad config xml parser
 */
final class AdConfigParser extends DefaultHandler {

    //  ============================================
    //  ivars
    //  ============================================
    static private boolean inImage = false;
    /**
     * The flags are static, so every instance shares them.
     */
    static private boolean inPackage = false;
    static private boolean inName = false;
    static private boolean inCaption = false;
    ArrayList<String> images = new ArrayList<String>();
    ArrayList<String> names = new ArrayList<String>();
    ArrayList<String> packages = new ArrayList<String>();
    ArrayList<String> captions = new ArrayList<String>();

    //  ============================================
    //  Initializers
    //  ============================================
    AdConfigParser(MainActivity activity, String parent, String config) {
        // Parse errors are only logged; entries read before the error are kept.
        try {
            /* Get a SAXParser from the SAXPArserFactory. */
            XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            reader.setContentHandler(this);
            reader.parse(new InputSource((activity.getAssets().open(parent + "/" + config))));
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Post-processing: drop the entries whose package is already installed
        List<String> installedPackages = AndroidUtils.getInstalledPackageNames(activity);
        // The four lists are treated as index-aligned, so entry i is removed from each of them.
        for (int i = 0; i < packages.size(); i++) {
            if (installedPackages.contains(packages.get(i))) {
                images.remove(i);
                packages.remove(i);
                names.remove(i);
                captions.remove(i);
                // the next entry has moved into this index
                i--;
            }
        }
    }

    //  ============================================
    //  SAX callbacks
    //  ============================================

    /* This will be called when every tag is being parsed.
     */
    @Override
    public void startElement(String uri, String name, String qName, Attributes atts) {
        if (name.equals("image")) {
            inImage = true;
            images.add("");
        } else if (name.equals("package")) {
            inPackage = true;
            packages.add("");
        } else if (name.equals("name")) {
            inName = true;
            names.add("");
        } else if (name.equals("caption")) {
            inCaption = true;
            captions.add("");
        }
    }

    /* This will be called when the tags of the XML end.
     */
    @Override
    public void endElement(String uri, String name, String qName) {
        if (name.equals("image")) {
            inImage = false;
        } else if (name.equals("package")) {
            inPackage = false;
        } else if (name.equals("name")) {
            inName = false;
        } else if (name.equals("caption")) {
            inCaption = false;
        }
    }

    /* This is called to get the tags value
     */
    @Override
    public void characters(char[] ch, int start, int length) {
        // Text outside the four tracked elements is dropped. Only the first active flag in this
        // order receives the text, appended to the entry its start tag opened.
        if (inImage) {
            append(images, ch, start, length);
        } else if (inPackage) {
            append(packages, ch, start, length);
        } else if (inName) {
            append(names, ch, start, length);
        } else if (inCaption) {
            append(captions, ch, start, length);
        }
    }

    private static void append(ArrayList<String> list, char[] ch, int start, int length) {
        list.set(list.size() - 1, list.get(list.size() - 1) + new String(ch, start, length));
    }
}
