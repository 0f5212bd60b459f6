/*
 * SAX handler that fills a caller-supplied map with FunctionalModule entries keyed by their name
 * attribute. Each functionalModule start tag creates a module and makes it current. Text collected
 * up to an end tag is split on commas into trimmed names. Those names become the current module's
 * dependent modules, JS modules or views; views and forms both set the views. The map is shared
 * with the caller and filled as the document is parsed.
 */
package melvoRix.bridge;

import java.util.HashMap;
import java.util.Objects;
import java.util.StringTokenizer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ModuleConfigParser extends DefaultHandler {
   static final String CACHE_ATTR = "cache";
   static final String NAME_ATTR = "name";
   static final String INIT_ATTR = "init";
   static final String VIEWS_TAG = "views";
   static final String LOAD_ON_START_ATTR = "loadOnStartUp";
   static final String DEPENDENT_MODULES_TAG = "dependentModules";
   static final String JS_MODULES_TAG = "jsModules";
   static final String FORMS_TAG = "forms";
   static final String FUNCTIONAL_MODULE_TAG = "functionalModule";
   private HashMap<String, FunctionalModule> modules;
   private FunctionalModule currentModule = null;
   /**
    * Replaced at every start tag and never cleared at an end tag, so an element that closes after
    * a child sees the child's text plus the text that follows it.
    */
   private StringBuffer text;
   private boolean inDependentModules = false;
   private boolean inJsModules = false;
   private boolean inViews = false;

   public ModuleConfigParser(HashMap<String, FunctionalModule> modules) {
      this.modules = modules;
   }

   public void characters(char[] chars, int start, int length) throws SAXException {
      this.text.append(new String(chars, start, length));
   }

   public void endDocument() throws SAXException {
      System.out.println("Document Ended");
   }

   public void endElement(String uri, String localName, String qName) throws SAXException {
      String content = this.text.toString();
      // For example, "a, b,c" yields a, b and c after trimming. StringTokenizer skips empty
      // tokens, so "a,,b" gives two names, and empty text gives a zero-length array.
      StringTokenizer tokenizer = new StringTokenizer(content, ",");
      int count = tokenizer.countTokens();
      String[] names = new String[count];

      for(int i = 0; i < count; ++i) {
         names[i] = tokenizer.nextToken().trim();
      }

      // The list goes to whichever module was created most recently, so list elements rely on a
      // functionalModule tag having opened before them.
      if (Objects.equals(qName, DEPENDENT_MODULES_TAG)) {
         this.currentModule.setDependentModules(names);
         this.inDependentModules = false;
      } else if (Objects.equals(qName, JS_MODULES_TAG)) {
         this.currentModule.setJsModules(names);
         this.inJsModules = false;
      } else if (Objects.equals(qName, VIEWS_TAG) || Objects.equals(qName, FORMS_TAG)) {
         this.currentModule.setViews(names);
         this.inViews = false;
      }

   }

   public void startDocument() throws SAXException {
      System.out.println("Document started");
   }

   public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
      this.text = new StringBuffer();
      if (Objects.equals(qName, FUNCTIONAL_MODULE_TAG)) {
         String name = attributes.getValue(NAME_ATTR);
         String loadOnStartUp = attributes.getValue(LOAD_ON_START_ATTR);
         // loadOnStartUp takes precedence; the cache attribute is read only when loadOnStartUp is
         // absent.
         if (loadOnStartUp == null) {
            loadOnStartUp = attributes.getValue(CACHE_ATTR);
         }

         String init = attributes.getValue(INIT_ATTR);
         // Only the exact text "true" enables loading on start; "TRUE", "yes" or a missing
         // attribute give false.
         FunctionalModule module = new FunctionalModule(name, loadOnStartUp != null && Objects.equals(loadOnStartUp, "true"), init);
         this.currentModule = module;
         // HashMap.put replaces an earlier module with the same name, so the last definition wins.
         this.modules.put(name, module);
      } else if (Objects.equals(qName, DEPENDENT_MODULES_TAG)) {
         this.inDependentModules = true;
      } else if (Objects.equals(qName, JS_MODULES_TAG)) {
         this.inJsModules = true;
      } else if (Objects.equals(qName, VIEWS_TAG) || Objects.equals(qName, FORMS_TAG)) {
         this.inViews = true;
      }

   }
}
