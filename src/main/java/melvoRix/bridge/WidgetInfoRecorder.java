/*
 * Records the layout of captured WidgetLayoutNode trees as XML and adds it to a per-app file on
 * external storage. readAppInfo fills the app name and version fields. recordWidgets then calls
 * writeWidgetInfo, which builds the directory and file path, can remove an earlier entry for the
 * current widget id through a DOM pass, and serializes the node at the Dispatcher's current index
 * with writeWidget. writeWidget recurses through the header, child and footer lists, using
 * writeContentSize, writeLineCount and writeRect for parts of each element. The Dispatcher given
 * to the constructor holds the shared state: the timestamp text in the file name, the current
 * index and widget id, and the tracking flag.
 */
package melvoRix.bridge;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.api.util.CommonUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Objects;
import java.util.Scanner;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Holds the app metadata and the captured widget trees that writeWidgetInfo serializes. The writer
 * reads the public fields directly, so readAppInfo must run and widgets must be filled before
 * recordWidgets is called.
 */
public class WidgetInfoRecorder {
    /**
     * Written as the text of its own header element and used as the suffix of the output directory
     * name. It stays empty until readAppInfo runs, and becomes "errorApp" if reading the app info
     * throws.
     */
    public String appName;
    /**
     * -1 marks a version not yet read. readAppInfo replaces it, and the value goes through
     * CommonUtil.bz into the header of a new file.
     */
    public int majorVersion;
    public int minorVersion;
    /**
     * Shared Dispatcher state: it supplies the timestamp part of the file name, the tracking flag,
     * the current widget id and the index into widgets.
     */
    final  Dispatcher host;
    /**
     * Root nodes of captured layouts. Each call writes only the entry at
     * Dispatcher.getCurrentIndex(host), so that index must be in range.
     */
    public Vector<WidgetLayoutNode> widgets;
    private final String recordTag = "WidgetInfo";



    /**
     * Starts with empty app data and an empty node list; nothing is read from the running app
     * until readAppInfo is called.
     */
    public WidgetInfoRecorder(Dispatcher dispatcher){
        this.host=dispatcher;
        appName="";
        majorVersion=-1;
        minorVersion=-1;
        widgets=new Vector();
    }

    /**
     * Adds ContentHeight and ContentWidth attributes, choosing the source first by the kind of
     * view and then by the kind of wrapper. FormLayout and FlexLayout report their own measured
     * size, TwoDScrollView its first child's measured size, and the three wrapper types their
     * contentHeight and contentWidth fields. Any other widget gets neither attribute. Because the
     * view checks come first, a FlexWidget2 whose view is a FlexLayout takes the measured size.
     */
    private void writeContentSize(XmlSerializer xmlSerializer,LuaWidget luaWidget){
        try{
            // Held until after the height attribute so that all three branches share one
            // ContentWidth write; every path that reaches that write overwrites the -1.
            int width=-1;
            if (((luaWidget.getWidget() instanceof FormLayout))||(luaWidget.getWidget() instanceof FlexLayout)){
                xmlSerializer.attribute(null,"ContentHeight",String.valueOf(CommonUtil.bz(luaWidget.getWidget().getMeasuredHeight())));
                width=CommonUtil.bz(luaWidget.getWidget().getMeasuredWidth());
            }else if(luaWidget.getWidget() instanceof TwoDScrollView){
                // Uses the scroll view's content child, so the reported size is that of the
                // scrolled content, not the viewport. The scroll view must have a child at index
                // 0.
                xmlSerializer.attribute(null,"ContentHeight",String.valueOf(CommonUtil.bz(((TwoDScrollView) luaWidget.getWidget()).getChildAt(0).getMeasuredHeight())));
                width=CommonUtil.bz(((TwoDScrollView) luaWidget.getWidget()).getChildAt(0).getMeasuredWidth());
            }else if (((luaWidget instanceof BoxWidget) || (luaWidget instanceof FlexWidget2))||(luaWidget instanceof LuaWidgetHolder)){
                xmlSerializer.attribute(null,"ContentHeight",String.valueOf(CommonUtil.bz(luaWidget.contentHeight)));
                width=CommonUtil.bz(luaWidget.contentWidth);
            }else {
                // Leaves the element without content attributes rather than writing placeholder
                // values.
                return;
            }
            xmlSerializer.attribute(null,"ContentWidth",String.valueOf(width));
        }
        catch (IOException e){
            e.printStackTrace();
        }
    }

    /**
     * Adds numberOfLines only for FlexWidget2; other widgets get no attribute. The view must be a
     * TextView, or a LinearLayout whose first child is one. Otherwise the cast throws
     * ClassCastException, which this catch does not handle.
     */
    private void writeLineCount(XmlSerializer xmlSerializer,LuaWidget luaWidget){
        try{
            if((luaWidget instanceof FlexWidget2)) {
                View widget = luaWidget.getWidget();
                if (widget instanceof LinearLayout) {
                    // Unwraps one level: for a LinearLayout, the line count is read from its child
                    // at index 0.
                    widget = ((LinearLayout) widget).getChildAt(0);
                }
                xmlSerializer.attribute(null, "numberOfLines", String.valueOf(((TextView) widget).getLineCount()));
            }
        }
        catch (IOException e){
            e.printStackTrace();
        }
    }

    /**
     * Writes one WidgetData element for the node, then writes its header, child and footer nodes
     * inside it recursively, so the XML mirrors the node tree and the recursion depth equals the
     * tree depth. XmlSerializer accepts attributes only right after startTag, so every attribute
     * call, including those in writeContentSize and writeLineCount, must come before the first
     * nested tag. An IOException stops the current node and is only printed.
     */
    private void writeWidget(WidgetLayoutNode widgetLayoutNode,XmlSerializer xmlSerializer){
        try {

            xmlSerializer.startTag(null, "WidgetData");
            xmlSerializer.attribute(null, "Type", widgetLayoutNode.widgetType);
            xmlSerializer.attribute(null, "",WidgetLayoutNode.getWidgetId(widgetLayoutNode) );
            xmlSerializer.attribute(null, "Top", String.valueOf(CommonUtil.bz(WidgetLayoutNode.getTop2(widgetLayoutNode))));
            xmlSerializer.attribute(null, "Left", String.valueOf(CommonUtil.bz(WidgetLayoutNode.getLeft2(widgetLayoutNode))));

            xmlSerializer.attribute(null, "Height", String.valueOf(CommonUtil.bz(WidgetLayoutNode.getHeight(widgetLayoutNode))));
            xmlSerializer.attribute(null, "Width", String.valueOf(CommonUtil.bz(WidgetLayoutNode.getWidth(widgetLayoutNode))));
            writeContentSize(xmlSerializer,widgetLayoutNode.widget);
            writeLineCount(xmlSerializer,widgetLayoutNode.widget);
            final int xy[] = new int[2];

            // The screen position comes from the live view, so the tree must still be attached and
            // laid out when this runs. After the call, xy[0] holds x and xy[1] holds y.
            widgetLayoutNode.widget.getWidget().getLocationOnScreen(xy);
            xmlSerializer.attribute(null, "LeftFromScreen", String.valueOf(CommonUtil.bz(new Double(xy[0]).intValue())));
            // The y value is offset by KonyMain.vo before it goes through CommonUtil.bz. Wrapping
            // the int in a Double and taking intValue returns the same int.
            xmlSerializer.attribute(null, "TopFromScreen", String.valueOf(CommonUtil.bz(new Double(xy[1]- KonyMain.vo).intValue())));
            // A missing margin is replaced by a zero Rect and stored back on the node. The element
            // therefore always has four Margin values, and later calls see the stored Rect.
            if(WidgetLayoutNode.getMargins(widgetLayoutNode)==null)
                WidgetLayoutNode.setMargins(widgetLayoutNode,new Rect(0,0,0,0));
            xmlSerializer.startTag(null,"Margin");
            writeRect(WidgetLayoutNode.getMargins(widgetLayoutNode), xmlSerializer);
            xmlSerializer.endTag(null,"Margin");
            // Same defaulting as for margins, and it also changes the node.
            if(WidgetLayoutNode.getPaddings(widgetLayoutNode)==null)
                WidgetLayoutNode.setPaddings(widgetLayoutNode,new Rect(0,0,0,0));
            xmlSerializer.startTag(null,"Padding");
            writeRect(WidgetLayoutNode.getPaddings(widgetLayoutNode),xmlSerializer);
            xmlSerializer.endTag(null,"Padding");

            // Group elements are written only when their list is non-empty; an empty list produces
            // no Headers, Children or Footers element at all.
            if(WidgetLayoutNode.getContainerChildren(widgetLayoutNode).size()>0){
                xmlSerializer.startTag(null,"Headers");
                for(int i=0;i<WidgetLayoutNode.getContainerChildren(widgetLayoutNode).size();i++){
                    writeWidget(WidgetLayoutNode.getContainerChildren(widgetLayoutNode).get(i),xmlSerializer);
                }

                xmlSerializer.endTag(null,"Headers");
            }
            if(WidgetLayoutNode.getChildNodes(widgetLayoutNode).size()>0){
                xmlSerializer.startTag(null,"Children");
                for(int i=0;i<WidgetLayoutNode.getChildNodes(widgetLayoutNode).size();i++){
                    writeWidget(WidgetLayoutNode.getChildNodes(widgetLayoutNode).get(i),xmlSerializer);
                }
                xmlSerializer.endTag(null,"Children");
            }
            if(WidgetLayoutNode.getFooterChildren(widgetLayoutNode).size()>0){
                xmlSerializer.startTag(null,"Footers");
                for(int i=0;i<WidgetLayoutNode.getFooterChildren(widgetLayoutNode).size();i++){
                    writeWidget(WidgetLayoutNode.getFooterChildren(widgetLayoutNode).get(i),xmlSerializer);
                }
                xmlSerializer.endTag(null,"Footers");
            }
            // Unlike the child groups, Properties and the Varying lists below are always written,
            // empty when the node has no entries, so every WidgetData carries them.
            xmlSerializer.startTag(null,"Properties");
            if(WidgetLayoutNode.getProperties(widgetLayoutNode).size()>0){

                for(int i=0;i<WidgetLayoutNode.getProperties(widgetLayoutNode).size();i++){
                    xmlSerializer.startTag(null,"Property");

                    xmlSerializer.startTag(null,"Key");
                    xmlSerializer.text(WidgetLayoutNode.getProperties(widgetLayoutNode).get(i).key);
                    xmlSerializer.endTag(null,"Key");

                    xmlSerializer.startTag(null,"Value");
                    // Boolean values get an extra type marker attribute. Every value is written
                    // through toString, so Boolean.TRUE becomes "true".
                    if(WidgetLayoutNode.getProperties(widgetLayoutNode).get(i).value instanceof Boolean){
                        xmlSerializer.attribute(null,"","xsd:boolean");
                    }
                    xmlSerializer.text(WidgetLayoutNode.getProperties(widgetLayoutNode).get(i).value.toString());
                    xmlSerializer.endTag(null,"Value");

                    xmlSerializer.endTag(null,"Property");
                }
            }
            xmlSerializer.endTag(null,"Properties");
            // Each recorded offset is cut to an int with intValue before CommonUtil.bz: an entry
            // of 12.7 passes 12 on, even though the element is named double.
            xmlSerializer.startTag(null,"VaryingTops");
            if(WidgetLayoutNode.getTopOffsets(widgetLayoutNode).size()>0){
                for(int i=0;i<WidgetLayoutNode.getTopOffsets(widgetLayoutNode).size();i++){
                    xmlSerializer.startTag(null,"double");
                    xmlSerializer.text(String.valueOf(CommonUtil.bz(WidgetLayoutNode.getTopOffsets(widgetLayoutNode).get(i).intValue())));
                    xmlSerializer.endTag(null,"double");
                }
            }
            xmlSerializer.endTag(null,"VaryingTops");
            // Same per-entry truncation as VaryingTops, here for left offsets; the height and
            // width lists below follow the same pattern.
            xmlSerializer.startTag(null,"VaryingLefts");
            if(WidgetLayoutNode.getLeftOffsets(widgetLayoutNode).size()>0){
                for(int i=0;i<WidgetLayoutNode.getLeftOffsets(widgetLayoutNode).size();i++){
                    xmlSerializer.startTag(null,"double");
                    xmlSerializer.text(String.valueOf(CommonUtil.bz(WidgetLayoutNode.getLeftOffsets(widgetLayoutNode).get(i).intValue())));
                    xmlSerializer.endTag(null,"double");
                }
            }
            xmlSerializer.endTag(null,"VaryingLefts");
            xmlSerializer.startTag(null,"VaryingHeights");
            if(WidgetLayoutNode.getHeights(widgetLayoutNode).size()>0){
                for(int i=0;i<WidgetLayoutNode.getHeights(widgetLayoutNode).size();i++){
                    xmlSerializer.startTag(null,"double");
                    xmlSerializer.text(String.valueOf(CommonUtil.bz(WidgetLayoutNode.getHeights(widgetLayoutNode).get(i).intValue())));
                    xmlSerializer.endTag(null,"double");
                }
            }
            xmlSerializer.endTag(null,"VaryingHeights");
            xmlSerializer.startTag(null,"VaryingWidths");
            if(WidgetLayoutNode.getWidths(widgetLayoutNode).size()>0){
                for(int i=0;i<WidgetLayoutNode.getWidths(widgetLayoutNode).size();i++){
                    xmlSerializer.startTag(null,"double");
                    xmlSerializer.text(String.valueOf(CommonUtil.bz(WidgetLayoutNode.getWidths(widgetLayoutNode).get(i).intValue())));
                    xmlSerializer.endTag(null,"double");
                }
            }
            xmlSerializer.endTag(null,"VaryingWidths");
            xmlSerializer.startTag(null,"VisibilityChanged");
            // isHidden is written as the text "true" or "false".
            xmlSerializer.text(String.valueOf(WidgetLayoutNode.isHidden(widgetLayoutNode)));
            xmlSerializer.endTag(null,"VisibilityChanged");

            xmlSerializer.endTag(null,"WidgetData");
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    /**
     * Writes the four sides as child elements in the order left, top, right, bottom, each passed
     * through CommonUtil.bz. The caller wraps them in Margin or Padding.
     */
    private void writeRect(Rect rect,XmlSerializer xmlSerializer){
        try{
            xmlSerializer.startTag(null,"Left");
            xmlSerializer.text(String.valueOf(CommonUtil.bz(rect.left)));
            xmlSerializer.endTag(null,"Left");
            xmlSerializer.startTag(null,"Top");
            xmlSerializer.text(String.valueOf(CommonUtil.bz(rect.top)));
            xmlSerializer.endTag(null,"Top");
            xmlSerializer.startTag(null,"Right");
            xmlSerializer.text(String.valueOf(CommonUtil.bz(rect.right)));
            xmlSerializer.endTag(null,"Right");
            xmlSerializer.startTag(null,"Bottom");
            xmlSerializer.text(String.valueOf(CommonUtil.bz(rect.bottom)));
            xmlSerializer.endTag(null,"Bottom");

        }catch (IOException e){
            e.printStackTrace();
        }
    }
    /**
     * Copies the app name and version numbers from the running app into the fields. Any exception
     * sets appName to "errorApp". Version fields assigned before the failure keep their new
     * values, and the rest keep whatever they held.
     */
    public void readAppInfo(){
        try {

            this.majorVersion = KonyMain.getActContext().mz();
            this.minorVersion = KonyMain.getActContext().Qz();
            this.appName = KonyMain.getN();
        }
        catch (Exception e){
            this.appName="errorApp";
        }

    }


    /**
     * Builds the output path, can remove the current widget's earlier entry, then writes the
     * current node tree. A new file gets a full document with a header; for an existing file, a
     * fragment is spliced in before its last two lines. Element names, the path separator, file
     * name parts and serializer feature names all come from helper calls and the character loops.
     * Throwable is declared because an exception from the reflectively invoked method is rethrown
     * as its cause.
     */
    private void writeWidgetInfo(WidgetInfoRecorder widgetInfoRecorder) throws Throwable {
        // lf separates the re-appended closing lines at the end of the write.
        String lf=NativeUtils.decodeString("", (short) (LazyKeyHolder.getKey()^25835), (short) (LazyKeyHolder.getKey()^24725));
        short seed = (short) (RandomSeed.nextSeedInt()^19903);
        short seed1 = (short) (RandomSeed.nextSeedInt()^25046);
        // Each loop of this shape builds a string from the cursor's text. For each character,
        // FlagsMapper finds its index within its group, shifts it by an offset made from seeds,
        // the position and sometimes KeyTable.keys, and takes the character at the new index. The
        // int array must be at least as long as the text.
        int[] kb = new int[11];
        StringCursor stringCursor = new StringCursor("");
        int kbi = 0;
        while (stringCursor.hasNextChar()) {
            int pk = stringCursor.nextChar();
            FlagsMapper forFlags = FlagsMapper.forFlags(pk);
            kb[kbi] = forFlags.getValueAt(forFlags.getIndexOf(pk) - (KeyTable.keys[kbi % KeyTable.keys.length] ^ (kbi * seed1 + seed)));
            kbi++;
        }
        // Used below as the element name for the minor version.
        String n10 = new String(kb, 0, kbi);
        String n3= LibraryLocator.decodeLiteral("", (short) (RuntimeKeyCache.getCachedKeyInt()^58240));
        String n4= AppBootstrap.decodeWithKeys("", (short) (RuntimeKeyCache.getCachedKeyInt()^36570), (short) (RuntimeKeyCache.getCachedKeyInt()^42576));
        short seed2 = (short) (RandomSeed.nextSeedInt()^4961);
        short seed3 = (short) (RandomSeed.nextSeedInt()^14969);
        int[] kb1 = new int[16];
        StringCursor stringCursor1 = new StringCursor("");
        int kbi1 = 0;
        while (stringCursor1.hasNextChar()) {
            int pk1 = stringCursor1.nextChar();
            FlagsMapper forFlags1 = FlagsMapper.forFlags(pk1);
            kb1[kbi1] = forFlags1.getValueAt(forFlags1.getIndexOf(pk1) - (seed2 + kbi1) + seed3);
            kbi1++;
        }
        // Used below as the element name for the display density.
        String n5 = new String(kb1, 0, kbi1);
        String n6=NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt()^12333), (short) (RandomSeed.nextSeedInt()^15482));
        // type is placed on both sides of the directory name when the file path is built, acting
        // as the separator.
        String type=SecurityChecks.decodeString(">", (short) (RandomIntSource.nextRandomInt()^53822), (short) (RandomIntSource.nextRandomInt()^41147));
        short seed4 = (short) (RuntimeKeyCache.getCachedKeyInt()^42609);
        int[] kb2 = new int[40];
        StringCursor stringCursor2 = new StringCursor("");
        int kbi2 = 0;
        while (stringCursor2.hasNextChar()) {
            int pk2 = stringCursor2.nextChar();
            FlagsMapper forFlags2 = FlagsMapper.forFlags(pk2);
            kb2[kbi2] = forFlags2.getValueAt((seed4 ^ kbi2) + forFlags2.getIndexOf(pk2));
            kbi2++;
        }
        // Prefix for the messages sent when a serializer feature cannot be set.
        String kline = new String(kb2, 0, kbi2);
        short seed5 = (short) (LazyKeyHolder.getKey()^30146);
        int[] kb3 = new int[7];
        StringCursor stringCursor3 = new StringCursor("");
        int kbi3 = 0;
        while (stringCursor3.hasNextChar()) {
            int pk3 = stringCursor3.nextChar();
            FlagsMapper forFlags3 = FlagsMapper.forFlags(pk3);
            kb3[kbi3] = forFlags3.getValueAt(forFlags3.getIndexOf(pk3) - ((seed5 + seed5) + kbi3));
            kbi3++;
        }
        String n7 = new String(kb3, 0, kbi3);
        // n1 is the directory name: a fixed prefix followed by appName, so each app gets its own
        // folder.
        StringBuilder stringBuilder=new StringBuilder();
        stringBuilder.append(n7);
        stringBuilder.append(widgetInfoRecorder.appName);
        String n1=stringBuilder.toString();
        // The timestamp text is made only once per Dispatcher, and later calls reuse it. Repeated
        // recordings therefore target the same file and add to it.
        if(Dispatcher.getPendingText(host)==null) {
            Date date= new Date();
            Dispatcher dispatcher=this.host;
            short seed6 = (short) (RandomIntSource.nextRandomInt()^40240);
            int[] kb4 = new int[19];
            StringCursor stringCursor4 = new StringCursor("");
            int kbi4 = 0;
            while (stringCursor4.hasNextChar()) {
                int pk4 = stringCursor4.nextChar();
                FlagsMapper forFlags4 = FlagsMapper.forFlags(pk4);
                kb4[kbi4] = forFlags4.getValueAt(forFlags4.getIndexOf(pk4) - (kbi4 + seed6));
                kbi4++;
            }
            // DateFormat.format formats the current date with the pattern built above and returns
            // a CharSequence, which is cast to String here.
            Dispatcher.setPendingText(dispatcher,(String) DateFormat.format(new String(kb4, 0, kbi4), date));
        }
        try {
            File path = Environment.getExternalStorageDirectory();
            File dir = new File(path.getPath(), n1);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The path is the external storage root, separator, directory, separator, then the
            // file name: two fixed parts, the Dispatcher's timestamp text and an ending.
            StringBuilder stringBuilder1=new StringBuilder();
            stringBuilder1.append(Environment.getExternalStorageDirectory().getPath());
            stringBuilder1.append(type);
            stringBuilder1.append(n1);
            stringBuilder1.append(type);
            short seed7 = (short) (RandomSource.nextInt()^7164);
            int[] kb5 = new int[10];
            StringCursor stringCursor5 = new StringCursor("");
            int kbi5 = 0;
            while (stringCursor5.hasNextChar()) {
                int pk5 = stringCursor5.nextChar();
                FlagsMapper forFlags5 = FlagsMapper.forFlags(pk5);
                int indexOf = forFlags5.getIndexOf(pk5);
                kb5[kbi5] = forFlags5.getValueAt(indexOf + ((seed7 + seed7 + kbi5) ^ (KeyTable.keys[kbi5 % KeyTable.keys.length])));
                kbi5++;
            }
            stringBuilder1.append(new String(kb5, 0, kbi5));
            short seed8 = (short) (RuntimeKeyCache.getCachedKeyInt()^-834);
            short seed9 = (short) (RuntimeKeyCache.getCachedKeyInt()^-17479);
            int[] kb6 = new int[1];
            StringCursor stringCursor6 = new StringCursor("");
            int kbi6 = 0;
            while (stringCursor6.hasNextChar()) {
                int pk6 = stringCursor6.nextChar();
                FlagsMapper forFlags6 = FlagsMapper.forFlags(pk6);
                kb6[kbi6] = forFlags6.getValueAt(forFlags6.getIndexOf(pk6) - ((kbi6 * seed9) ^ seed8));
                kbi6++;
            }
            String knosec = new String(kb6, 0, kbi6);
            stringBuilder1.append(knosec);
            stringBuilder1.append(Dispatcher.getPendingText(host));
            short seed10 = (short) (RandomSource.nextInt()^19297);
            int[] kb7 = new int[4];
            StringCursor stringCursor7 = new StringCursor("");
            int kbi7 = 0;
            while (stringCursor7.hasNextChar()) {
                int pk7 = stringCursor7.nextChar();
                FlagsMapper forFlags7 = FlagsMapper.forFlags(pk7);
                kb7[kbi7] = forFlags7.getValueAt((kbi7 + (seed10 + seed10)) + forFlags7.getIndexOf(pk7));
                kbi7++;
            }
            stringBuilder1.append(new String(kb7, 0, kbi7));
            String filePath=stringBuilder1.toString();
            File file = new File(filePath);
            // Whether the file exists is captured before the tracking step may delete and recreate
            // it. This flag decides between writing a full document and splicing into the existing
            // one.
            boolean isExisting=file.exists();
            // When the Dispatcher reports tracking, the previous entry for the current widget id
            // is taken out of the file before the new one is written.
            boolean isTrack=Dispatcher.isExisting(this.host);

            String widget=LibraryLocator.decodeLiteral("", (short) (RandomSource.nextInt()^6524));
            if(isTrack){
                try {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    Document doc = builder.parse(file);

                    // Takes the children of the first container element. The loop visits indices
                    // 1, 3, 5 and so on, so it expects element nodes to alternate with text nodes,
                    // starting with a text node at index 0.
                    NodeList nodes = doc.getElementsByTagName(widget).item(0).getChildNodes();

                    for (int i = 1; i < nodes.getLength(); i = i+2) {
                        Node node = nodes.item(i);
                        NamedNodeMap mapAttr = node.getAttributes();

                        short seed11 = (short) (SeedGenerator.getSeedInt()^20044);
                        short seed12 = (short) (SeedGenerator.getSeedInt()^18072);
                        int[] kb8 = new int[2];
                        StringCursor stringCursor8 = new StringCursor("");
                        int kbi8 = 0;
                        while (stringCursor8.hasNextChar()) {
                            int pk8 = stringCursor8.nextChar();
                            FlagsMapper forFlags8 = FlagsMapper.forFlags(pk8);
                            kb8[kbi8] = forFlags8.getValueAt((kbi8 + seed11) + forFlags8.getIndexOf(pk8) - seed12);
                            kbi8++;
                        }
                        String applicationuuid = new String(kb8, 0, kbi8);

                        // Each visited element must carry the attribute named by the loop above;
                        // its value is compared with the Dispatcher's current widget id.
                        Node nodeAttr = mapAttr.getNamedItem(applicationuuid);
                        String value = nodeAttr.getNodeValue();

                        // Only the first entry recorded for this app and the node before it are removed
                        if (Objects.equals(value, Dispatcher.getCurrentWidgetId(this.host))) {
                            doc.getElementsByTagName(widget).item(0).removeChild(node);
                            doc.getElementsByTagName(widget).item(0).removeChild(nodes.item(i-1));
                            break;
                        }

                    }
                    // The edited DOM replaces the whole file: the file is deleted and recreated
                    // empty, then the Transformer writes the document into it. This also runs when
                    // no entry matched.
                    file.delete();
                    file.createNewFile();
                    TransformerFactory transformerFactory = TransformerFactory.newInstance();
                    Transformer transformer = transformerFactory.newTransformer();
                    DOMSource source = new DOMSource(doc);
                    StreamResult result = new StreamResult(file);
                    transformer.transform(source, result);
                }  catch (ParserConfigurationException pce) {
                    pce.printStackTrace();
                } catch (SAXException se) {
                    se.printStackTrace();
                } catch (TransformerConfigurationException tce) {
                    tce.printStackTrace();
                } catch (TransformerException te) {
                    te.printStackTrace();
                }

            }

            short seed13 = (short) (LazyKeyHolder.getKey()^2445);
            int[] kb9 = new int[2];
            StringCursor stringCursor9 = new StringCursor("");
            int kbi9 = 0;
            while (stringCursor9.hasNextChar()) {
                int pk9 = stringCursor9.nextChar();
                FlagsMapper forFlags9 = FlagsMapper.forFlags(pk9);
                kb9[kbi9] = forFlags9.getValueAt(forFlags9.getIndexOf(pk9) - ((seed13 + kbi9) ^ (KeyTable.keys[kbi9 % KeyTable.keys.length])));
                kbi9++;
            }
            String acmode = new String(kb9, 0, kbi9);
            RandomAccessFile randomAccessFile;
            String nextLine = null;
            String lastLine = null;
            // For an existing file, the Scanner reads every line to find the last two. i adds each
            // line's length plus one, counting one terminator character per line.
            if (isExisting) {
                randomAccessFile = new RandomAccessFile(file, acmode);
                randomAccessFile.seek(0);
                int i = 0;
                Scanner sc = new Scanner(file);
                while (sc.hasNextLine()) {
                    String tempLine = sc.nextLine();
                    i += tempLine.length() + 1;
                    lastLine = nextLine;
                    nextLine = tempLine;
                }
                // Position the write before the two closing lines; they are written again after the new data
                if (nextLine != null && lastLine != null) {
                    randomAccessFile.seek(i - (nextLine.length() + lastLine.length() + 1));
                }
            } else {
                // A new file is created empty, and writing starts at offset 0.
                file.createNewFile();
                randomAccessFile = new RandomAccessFile(file, acmode);
            }
            // The serializer writes into a StringWriter, so the whole fragment is built in memory
            // and written to the file in one writeBytes call at the end.
            XmlSerializer xmlSerializer = Xml.newSerializer();
            String s = LibraryLocator.decodeLiteral("", (short) (RandomSeed.nextSeedInt()^21183));

            try {
                // Each of the four feature settings is tried on its own. A failure is passed to
                // KonyApplication.rz().Wcz with the tag and the kline prefix, and the remaining
                // setup continues.
                xmlSerializer.setFeature(s, false);
            } catch (Exception ex) {
                KonyApplication.rz().Wcz(0, Dispatcher.getTag(), kline + ex);
            }
            String s1 = AppBootstrap.decodeWithKey("", (short) (LazyKeyHolder.getKey()^31728));

            try {
                xmlSerializer.setFeature(s1, false);
            } catch (Exception ex) {
                KonyApplication.rz().Wcz(0, Dispatcher.getTag(), kline + ex);
            }
            short seed14 = (short) (LazyKeyHolder.getKey()^10006);
            short seed15 = (short) (LazyKeyHolder.getKey()^31967);
            int[] kb10 = new int[55];
            StringCursor stringCursor10 = new StringCursor("");
            int kbi10 = 0;
            while (stringCursor10.hasNextChar()) {
                int pk10 = stringCursor10.nextChar();
                FlagsMapper forFlags10 = FlagsMapper.forFlags(pk10);
                kb10[kbi10] = forFlags10.getValueAt(forFlags10.getIndexOf(pk10) - (seed14 + kbi10) - seed15);
                kbi10++;
            }
            String s2 = new String(kb10, 0, kbi10);
            try {
                xmlSerializer.setFeature(s2, true);
            } catch (Exception ex) {
                KonyApplication.rz().Wcz(0, Dispatcher.getTag(), kline + ex);
            }
            short seed16 = (short) (LazyKeyHolder.getKey()^2769);
            short seed17 = (short) (LazyKeyHolder.getKey()^27938);
            int[] kb11 = new int[53];
            StringCursor stringCursor11 = new StringCursor("");
            int kbi11 = 0;
            while (stringCursor11.hasNextChar()) {
                int pk11 = stringCursor11.nextChar();
                FlagsMapper forFlags11 = FlagsMapper.forFlags(pk11);
                kb11[kbi11] = forFlags11.getValueAt(forFlags11.getIndexOf(pk11) - (KeyTable.keys[kbi11 % KeyTable.keys.length] ^ (kbi11 * seed17 + seed16)));
                kbi11++;
            }
            String s3 = new String(kb11, 0, kbi11);
            try {
                xmlSerializer.setFeature(s3, true);
            } catch (Exception ex) {
                KonyApplication.rz().Wcz(0, Dispatcher.getTag(), kline + ex);
            }
            StringWriter stringWriter = new StringWriter();
            xmlSerializer.setOutput(stringWriter);
            short seed18 = (short) (RandomSource.nextInt()^23462);
            int[] kb12 = new int[7];
            StringCursor stringCursor12 = new StringCursor("");
            int kbi12 = 0;
            while (stringCursor12.hasNextChar()) {
                int pk12 = stringCursor12.nextChar();
                FlagsMapper forFlags12 = FlagsMapper.forFlags(pk12);
                kb12[kbi12] = forFlags12.getValueAt(forFlags12.getIndexOf(pk12) - (seed18 ^ kbi12));
                kbi12++;
            }
            // Name of the root element, which is opened and closed only for a new file.
            String apptag = new String(kb12, 0, kbi12);
            // Only a new file gets the document declaration, a root element with two attributes,
            // the device and app header elements, and the opening container tag. An existing file
            // gets just the WidgetData fragment.
            if (!isExisting) {
                String n8=AppBootstrap.decodeWithKeys("", (short) (LazyKeyHolder.getKey()^32616), (short) (LazyKeyHolder.getKey()^566));
                xmlSerializer.startDocument(n8,true);
                xmlSerializer.startTag(null,apptag);
                String appId= NativeUtils.decodeString("", (short) (RandomSeed.nextSeedInt()^14047), (short) (RandomSeed.nextSeedInt()^20414));
                String appValue=NativeUtils.decodeString("", (short) (RandomSource.nextInt()^29183), (short) (RandomSource.nextInt()^624));
                xmlSerializer.attribute(null,appId,appValue);
                String devId=SecurityChecks.decodeString("", (short) (LazyKeyHolder.getKey()^28562), (short) (LazyKeyHolder.getKey()^21175));
                String devValue=LibraryLocator.decodeLiteral("", (short) (SeedGenerator.getSeedInt()^6236));
                xmlSerializer.attribute(null,devId, devValue);
                xmlSerializer.startTag(null,n6);
                // Build.MODEL is the device model name reported by Android.
                xmlSerializer.text(Build.MODEL);
                xmlSerializer.endTag(null,n6);
                xmlSerializer.startTag(null,n5);
                Resources resources;

                    short seed19 = (short) (LazyKeyHolder.getKey()^29291);
                    int[] kb13 = new int[23];
                    StringCursor stringCursor13 = new StringCursor("");
                    int kbi13 = 0;
                    while (stringCursor13.hasNextChar()) {
                        int pk13 = stringCursor13.nextChar();
                        FlagsMapper forFlags13 = FlagsMapper.forFlags(pk13);
                        kb13[kbi13] = forFlags13.getValueAt(forFlags13.getIndexOf(pk13) - (seed19 + seed19 + kbi13));
                        kbi13++;
                    }
                    String getr = new String(kb13, 0, kbi13);
                    // The class and method are looked up by name at runtime, and the no-argument
                    // method is invoked on the activity context. Its result must be a Resources,
                    // or the cast below throws.
                    Class<?> aClass = Class.forName(getr);

                    Class<?>[] paramTypes = new Class[0];
                    Object[] argList = new Object[0];


                    short seed20 = (short) (RandomIntSource.nextRandomInt()^-21563);
                    int[] kb14 = new int[12];
                    StringCursor stringCursor14 = new StringCursor("");
                    int kbi14 = 0;
                    while (stringCursor14.hasNextChar()) {
                        int pk14 = stringCursor14.nextChar();
                        FlagsMapper forFlags14 = FlagsMapper.forFlags(pk14);
                        kb14[kbi14] = forFlags14.getValueAt(forFlags14.getIndexOf(pk14) - (seed20 + kbi14));
                        kbi14++;
                    }
                    String myMethodName = new String(kb14, 0, kbi14);
                    Method method = aClass.getMethod(myMethodName, paramTypes);
                    method.setAccessible(true);

                    Object resultObj = null;
                    try {
                        resultObj = method.invoke(KonyMain.getActivityContext(), argList);
                    } catch (InvocationTargetException ite) {
                        // Rethrows the method's own exception instead of the reflection wrapper;
                        // this is why the method declares Throwable.
                        throw ite.getCause();
                    }

                    resources = (Resources)resultObj;

                // density is the display scale factor from DisplayMetrics; for example, 2.0 on a
                // screen with twice the baseline density.
                xmlSerializer.text(String.valueOf(resources.getDisplayMetrics().density));
                xmlSerializer.endTag(null,n5);
                xmlSerializer.startTag(null,n4);
                xmlSerializer.text(widgetInfoRecorder.appName);
                xmlSerializer.endTag(null,n4);

                xmlSerializer.startTag(null,n3);
                // Each version passes through CommonUtil.bz before it is written, the same as the
                // layout numbers.
                xmlSerializer.text(String.valueOf(CommonUtil.bz(widgetInfoRecorder.majorVersion)));
                xmlSerializer.endTag(null,n3);

                xmlSerializer.startTag(null,n10);
                xmlSerializer.text(String.valueOf(CommonUtil.bz(widgetInfoRecorder.minorVersion)));
                xmlSerializer.endTag(null,n10);
                // Left open here so that writeWidget nests the entry inside it; it is closed after
                // the entry is written.
                xmlSerializer.startTag(null, widget);

            }

            // Only the node at the Dispatcher's current index is written per call. An out-of-range
            // index makes Vector.get throw ArrayIndexOutOfBoundsException, which the outer catch
            // does not list, so it reaches recordWidgets.
            writeWidget(widgetInfoRecorder.widgets.get(Dispatcher.getCurrentIndex(this.host)),xmlSerializer);
            if (!isExisting) {
                xmlSerializer.endTag(null, widget);
                xmlSerializer.endTag(null, apptag);
            }
            // endDocument closes any tags still open and flushes. For an existing file, only the
            // WidgetData fragment was written, so nothing else is closed.
            xmlSerializer.endDocument();
            xmlSerializer.flush();

            // Re-append the closing lines that were overwritten
            if (nextLine != null) {
                // Skipped for a new file, whose closing tags the serializer already wrote.
                StringBuilder builder=new StringBuilder();
                builder.append(lf);
                builder.append(lastLine);
                builder.append(lf);
                builder.append(nextLine);
                stringWriter.append(builder.toString());
            }
            String data=stringWriter.toString();
            // Every match of rbb in the output is replaced with pdfelh; replaceAll treats rbb as a
            // regular expression.
            String rbb = LibraryLocator.decodeLiteral("", (short) (LazyKeyHolder.getKey()^25976));
            String pdfelh= ReflectionUtil.decodeStringWithKey("", (short) (LazyKeyHolder.getKey()^27258), (short) (LazyKeyHolder.getKey()^15899));
            // writeBytes keeps only the low eight bits of each char, so the text is written one
            // byte per character from the seek position, overwriting what was there.
            randomAccessFile.writeBytes(data.replaceAll(rbb, pdfelh));
            randomAccessFile.close();
        }  catch (IllegalArgumentException | IllegalStateException | IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Runs the write for this recorder and returns true. Any Exception from the write, including
     * runtime ones it does not catch itself, is logged with its message and gives false. Failures
     * that writeWidgetInfo catches and only prints still give true, and a Throwable that is not an
     * Exception still propagates.
     */
    public boolean recordWidgets() throws Throwable {
        try {

            writeWidgetInfo(this);
            Log.d(Dispatcher.getTag(), "All widgets information is recorded to file WidgetInfo");
            Log.d(Dispatcher.getTag(), "Please use Power tools to retrieve file from islated storage. WidgetInfo");
            return true;

        } catch (Exception e) {
            Log.d(Dispatcher.getTag(), "Unable to save recorded data "+e.getMessage());
            return false;
        }
    }

}
