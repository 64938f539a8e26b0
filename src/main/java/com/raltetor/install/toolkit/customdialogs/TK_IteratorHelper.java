/*
 * Expands custom iterator blocks in an HTML fragment into repeated copies of their repeatable
 * part. The string entry point parses the fragment with a Swing HTML kit whose DTD, tag factory
 * and reader recognise two extra tags, then walks the element tree bottom-up. Each iterator
 * element is written out as HTML and split by a regular expression into head, body and tail. The
 * body is repeated a counted number of times, then re-parsed so that named elements get their
 * bound attributes prefixed. The result replaces the iterator through setOuterHTML, and the field
 * lastIteration carries state between recursive binding steps.
 */
package com.raltetor.install.toolkit.customdialogs;

import com.raltetor.install.controlpanel.Messages;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.BitSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.HTMLWriter;
import javax.swing.text.html.parser.DTD;
import javax.swing.text.html.parser.DocumentParser;
import javax.swing.text.html.parser.ParserDelegator;
import javax.swing.text.html.parser.TagElement;

public class TK_IteratorHelper {
	/**
	 * Text constants looked up by position throughout the class; the table is built once when the
	 * class loads, and every entry is passed through decode.
	 */
	private static final String[] strings;
	static {
		String[] table = new String[38];
		table[0] = decode("");
		table[1] = decode("");
		table[2] = decode("");
		table[3] = decode("");
		table[4] = decode("");
		table[5] = decode("");
		table[6] = decode("");
		table[7] = decode("");
		table[8] = decode("");
		table[9] = decode("");
		table[10] = decode("");
		table[11] = decode("");
		table[12] = decode("");
		table[13] = decode("");
		table[14] = decode("");
		table[15] = decode("");
		table[16] = decode("");
		table[17] = decode("");
		table[18] = decode("");
		table[19] = decode("");
		table[20] = decode("");
		table[21] = decode("");
		table[22] = decode("");
		table[23] = decode("");
		table[24] = decode("");
		table[25] = decode("");
		table[26] = decode("");
		table[27] = decode("");
		table[28] = decode("");
		table[29] = decode("");
		table[30] = decode("");
		table[31] = decode("");
		table[32] = decode("");
		table[33] = decode("");
		table[34] = decode("");
		table[35] = decode("");
		table[36] = decode("");
		table[37] = decode("");
		strings = table;
	}

	// tag names recognised by ModifiedTagElement
	private static final String[] tagNames;
	static {
		String[] table = new String[2];
		table[0] = decodeTagName("");
		table[1] = decodeTagName("");
		tagNames = table;
	}

	/**
	 * These are instance fields, not static constants. The tag factory returns these very objects,
	 * and the document reader registers its block actions against them, so identity matters within
	 * one helper. Both are block tags that do not cause a break.
	 */
	private final TK_CustomTag ITERATOR = new TK_CustomTag(strings[19], false, true);
	private final TK_CustomTag REPEATABLE = new TK_CustomTag(strings[18], false, true); 
	
	/**
	 * In bindElements, the specifier pattern splits one binding entry into an attribute name
	 * (group 1) and an optional condition (group 2). The attributes pattern splits a token into a
	 * key compared with the iterator name (group 1) and the binding list for that key (group 2).
	 */
	private static final Pattern iteratableSpecifierPattern;
	private static final Pattern iteratableAttributesPattern;
   
    static {
    	iteratableSpecifierPattern = Pattern.compile(decode(""));
    	iteratableAttributesPattern = Pattern.compile(decode(""));
    }

    
    /**
     * The most recent marker element met while bindElements walks the tree. It is never cleared,
     * so it carries over to later siblings, later subtrees and later calls on the same helper.
     */
    private Element lastIteration;

	// XOR-decodes an encoded string literal with a five-step key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key depends only on the position modulo five, so applying the same function
			// twice returns the input.
			switch (i % 5) {
			case 0:
				key = 79;
				break;
			case 1:
				key = 16;
				break;
			case 2:
				key = 103;
				break;
			case 3:
				key = 34;
				break;
			default:
				key = 86;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	// XOR-decodes an encoded tag name literal with a five-step key
	private static String decodeTagName(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 11;
				break;
			case 1:
				key = 41;
				break;
			case 2:
				key = 16;
				break;
			case 3:
				key = 60;
				break;
			default:
				key = 49;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Writes out only the given element and its descendants. HTMLWriter normally writes every
	 * element overlapping the offset range, so inRange walks up the parent chain and accepts an
	 * element only if it reaches the target; neighbours sharing boundary offsets are left out.
	 */
	private String getHTML(Element iteratorElement) throws BadLocationException, IOException {
		StringWriter wtr = new StringWriter();
		HTMLDocument doc = (HTMLDocument)iteratorElement.getDocument();
		Element elem = iteratorElement;
		new HTMLWriter(wtr, doc, iteratorElement.getStartOffset(), iteratorElement.getEndOffset()){
            protected boolean inRange(Element e)
            {
              if (e == null)
                return false;
              if (e == elem)
                return true;
              return inRange(e.getParentElement());
            }
          }.write();
        wtr.flush();
		return wtr.toString();
	}
	
	/**
	 * Walks the tree depth-first in document order. A child whose name matches the marker constant
	 * becomes lastIteration, and any later child with a NAME attribute gets its bound attributes
	 * rewritten. Elements met before any marker are left alone, but every child is still descended
	 * into.
	 */
	private void bindElements(Element rootElement, String value) throws IOException, BadLocationException {
		for (int j = 0; j < rootElement.getElementCount(); j++) {
		    Element el = rootElement.getElement(j);
		    
	    	if (el.getName().equalsIgnoreCase(strings[35])) {
    			lastIteration = el;
    		} else if (lastIteration != null && el.getAttributes().getAttribute(HTML.Attribute.NAME) != null) {
		    	// The binding attribute may hold tokens keyed by iterator name. The first token
		    	// whose key equals value replaces the whole attribute text with its own binding
		    	// list.
		    	String bindingAttr = (String) el.getAttributes().getAttribute(strings[32]);

		    	if (bindingAttr != null && bindingAttr.length() > 0) {
		    		for (String token : bindingAttr.split("")) {
		    			Matcher m = iteratableAttributesPattern.matcher(token);
		    			if (m.matches()) {
		    				if (m.groupCount() != 2) continue;
		    				if (m.group(1).trim().equals(value)) {
		    					bindingAttr = m.group(2).trim();
		    					break;
		    				}
		    			}
		    		}
		    	}

		    	// A default binding list is used when no token matched and there was no attribute
		    	// text.
		    	if (bindingAttr == null || bindingAttr.length() == 0) bindingAttr = strings[33];
		    	Object[] bindings = Arrays.asList(bindingAttr.split("")).toArray(new Object[0]);

		    	for (int i = 0; i < bindings.length; i++) {
		    		// the plain name binding maps onto the HTML name attribute key
		    		if (((String)bindings[i]).equalsIgnoreCase(strings[26])) {
		    			bindings[i] = HTML.Attribute.NAME;
		    		}
		    	}
		    	
		        for (int i = 0; i < bindings.length; i++) {
		            Object binding = bindings[i];
		            String condition = null;
		            String prefix = value+strings[30]+lastIteration.getAttributes().getAttribute(strings[27])+"";
		            
		            // A binding written with a condition keeps only its name for the attribute
		            // lookup. The condition is later built into a regular expression, so only the
		            // matching parts of the value get rewritten.
		            Matcher m = iteratableSpecifierPattern.matcher(binding.toString());
		            if (m.matches()) {
		            	binding = m.group(1);
		            	condition = m.group(2);
		            }
		            
		            // Known HTML attribute names become HTML.Attribute keys, because the parser
		            // stores standard attributes under those keys rather than under strings.
		            HTML.Attribute attrKey = HTML.getAttributeKey(binding.toString());
					if (attrKey != null) {
						binding = attrKey;
					}
		
		            Object toAdd = el.getAttributes().getAttribute(binding);
		            if (toAdd == null) continue; // the element has no such attribute to bind
		            String resultVal = null;
		            if (condition != null) {
		            	// The condition text is wrapped in two constants and used as regex syntax;
		            	// each match is replaced by text containing the prefix. With no condition,
		            	// the prefix is simply put in front of the whole existing value.
		            	resultVal = toAdd.toString().replaceAll(strings[28]+condition+strings[34], strings[31]+prefix+strings[29]);
		            } else {
		            	resultVal = prefix+toAdd;
		            }
		            
		            ((AbstractDocument.AbstractElement) el).addAttribute(binding, resultVal);
		
		        }
		    
		    }
		    
		    // recursive call
		    bindElements(el, value);
		}
	}

	/**
	 * Works out the repetition count, then runs four steps in order: split, repeat, bind, replace.
	 * Each step consumes the buffers filled by the step before it.
	 */
	private void expandIterator(Element iteratorElement)
			throws BadLocationException, IOException {
	    StringBuffer iteratorHead = new StringBuffer();
	    StringBuffer iteratorBody = new StringBuffer();
	    StringBuffer iteratorTail = new StringBuffer();
	    int propValue = 0;
    	String iteratorName = (String) iteratorElement.getAttributes().getAttribute(HTML.Attribute.NAME);
        String iterCount = iteratorName + strings[14];
        
	    try{
		    // A non-empty bound property named after the iterator takes priority over the
		    // element's own count attribute. Any failure, such as a missing attribute or a
		    // non-numeric value, falls back to one repetition and is reported with the iterator
		    // name. Example: property "4" gives 4; an empty property with attribute "x" gives 1.
		    if (BoundProperties.boundProperties.lookupProperty(iterCount) == null || BoundProperties.boundProperties.lookupProperty(iterCount).toString().length() == 0) {
		        propValue = Integer.parseInt(iteratorElement.getAttributes().getAttribute(strings[15]).toString());
	        } else {
		    	propValue = Integer.parseInt(BoundProperties.boundProperties.lookupProperty(iterCount).toString());
	        }
	    }catch(Exception e){	    	
	    	propValue = 1;
	    	ErrorLogger.logError(strings[17], MessageFormat.format(Messages.localize(strings[16]), iteratorName));
	    }
	    
	    parseIterator(iteratorElement, iteratorHead, iteratorBody, iteratorTail);
	    expandRepeatable(iteratorBody, propValue);
	    bindRepeatable(iteratorBody,iteratorName);
	    replaceIterator(iteratorElement, iteratorHead.toString()+iteratorBody.toString()+iteratorTail.toString());
	}
	
	/**
	 * Regex groups 1, 2 and 3 become head, body and tail, each after one constant replacement.
	 */
	private void parseIterator(Element iteratorElement, StringBuffer iteratorHead, StringBuffer iteratorBody, StringBuffer iteratorTail) throws IOException, BadLocationException {
	    String iteratorHTML = getHTML(iteratorElement);

	    Matcher matcher = Pattern.compile(strings[7]).matcher(iteratorHTML);
	    if (!matcher.find()) {
	        // no repeatable part: the element is kept as its head
	        iteratorHead.append(iteratorHTML);
	        // Body and tail stay empty here, so expandRepeatable still emits its leading constant
	        // and one numbered marker per repetition.
	        return;
	    }
	    
	    String headHTML = matcher.group(1);
	    String bodyHTML = matcher.group(2);
	    String tailHTML = matcher.group(3);
	    
	    iteratorHead.append(headHTML.replaceAll(strings[11], strings[9]));
	    iteratorBody.append(bodyHTML.replaceAll(strings[12], strings[13]));
	    iteratorTail.append(tailHTML.replaceAll(strings[10], strings[8]));
	}
	
	/**
	 * Builds a leading constant followed, for each repetition, by a copy of the body and a marker
	 * ending in a number counted from 2. Example: propValue 3 gives three copies followed by 2, 3
	 * and 4. A count of zero or less leaves only the leading constant, and the buffer is
	 * overwritten in place.
	 */
	private void expandRepeatable(StringBuffer repContent, int propValue) {
	    StringBuffer ret = new StringBuffer(strings[6]);
	    for (int i = 2; i <= propValue+1; ++i) {
	    	ret.append(repContent);
	        ret.append(strings[5]+i+"");
	    }
	    repContent.setLength(0);
	    repContent.append(ret);
	}
	
	/**
	 * Post-order: children are handled before their parent, so nested iterators are expanded
	 * before an enclosing iterator is written out. Only elements whose name attribute matches the
	 * iterator constant are expanded, and elements without an attribute set are skipped.
	 */
	public void processIterators(Element elem) throws IOException, BadLocationException {
		for (int i = 0; i < elem.getElementCount(); i++) {
			processIterators(elem.getElement(i));
		}

		AttributeSet attrs = elem.getAttributes();
		if (attrs != null) {
			Object name = attrs.getAttribute(StyleConstants.NameAttribute);
			if (name == null || !name.toString().equalsIgnoreCase(strings[36]))
				return;

			expandIterator(elem);
		}
	}
	
	/**
	 * createDefaultDocument must run before read, because it sets the kit's document field that
	 * read fills. The whole root is written out after expansion.
	 */
	public String processIterators(String htmlFragment)
			throws IOException, BadLocationException {
		IteratorCustomHTMLEditorKit iterKit = createModifiedEditorKit();
		iterKit.createDefaultDocument();
		iterKit.read(new StringReader(htmlFragment), iterKit.document, 0);
		Element rootElement = iterKit.document.getDefaultRootElement();
		processIterators(rootElement);
		return getHTML(rootElement);
	}

    /**
     * Fetches the named DTD from the shared DTD registry and builds the kit around it. The finally
     * block adds two elements to the inclusions of every element indexed below the second one, so
     * the parser accepts both tags nested inside those elements. These edits stay on the shared
     * DTD, and setting the same bits on later calls changes nothing.
     */
    public IteratorCustomHTMLEditorKit createModifiedEditorKit() throws IOException
    {
        ParserDelegator pd = new ParserDelegator();
        DTD d = DTD.getDTD(strings[0]);
        IteratorCustomHTMLEditorKit ret = null;
        try{
            ret = new IteratorCustomHTMLEditorKit(d);
        }finally{
        	javax.swing.text.html.parser.Element el = d.getElement(strings[2]);
	        javax.swing.text.html.parser.Element modify = d.getElement(strings[3]);
	        for (int i = 0; i < modify.getIndex(); i++) {
	            if (d.getElement(i).inclusions == null) d.getElement(i).inclusions = new BitSet();
	            BitSet inclusionSet = d.getElement(i).inclusions;
	            inclusionSet.set(el.getIndex());
	            inclusionSet.set(modify.getIndex());
	        }
        }
        return ret;
    }

	
    class ModifiedTagElement extends TagElement
    {
        private HTML.Tag _htmlTag;
        
		public ModifiedTagElement(javax.swing.text.html.parser.Element elem, boolean fic) {
			super(elem, fic);
			// The tag is cached at construction. When the standard lookup gives an unknown tag,
			// the override is used instead, so breaksFlow and isPreformatted report the custom
			// tag's own flags.
			_htmlTag = super.getHTMLTag();
			if (_htmlTag instanceof HTML.UnknownTag) _htmlTag = getHTMLTag();
		}

        public boolean breaksFlow()
        {
	         return _htmlTag.breaksFlow();
        }
        
        /**
         * Maps the two recognised DTD element names to ITERATOR and REPEATABLE; any other name
         * falls back to the standard lookup.
         */
        public javax.swing.text.html.HTML.Tag getHTMLTag() // override
        {
        	if (getElement().getName().equalsIgnoreCase(tagNames[1]))
        		return ITERATOR;
        	if (getElement().getName().equalsIgnoreCase(tagNames[0]))
        		return REPEATABLE;
        	return super.getHTMLTag();
        }
        
        public boolean isPreformatted()
        {

           return _htmlTag.isPreformatted();
         
        }
    }
    
    class IteratorCustomHTMLEditorKit extends CustomHTMLEditorKit {
    	private DTD dtd;

		public IteratorCustomHTMLEditorKit(DTD dtd) {
			super(null);
			this.dtd = dtd;
		}

		/**
		 * Set by createDefaultDocument; callers read it directly right after calling that method.
		 */
		private TK_CustomHTMLDocument document;
        public Document createDefaultDocument()
        {
        	document = new TK_CustomHTMLDocument();
        	document.setParser(getParser());
            return document;
        }
        
        /**
         * Each parse creates a new strict DocumentParser over the kit's DTD. makeTag is overridden
         * so that every tag it produces is a ModifiedTagElement.
         */
        protected Parser getParser() {
            return new ParserDelegator() {
                public void parse(Reader r,
                    HTMLEditorKit.ParserCallback cb, boolean ignoreCharSet)
                    throws IOException
                {
                    new DocumentParser(IteratorCustomHTMLEditorKit.this.dtd)
                    {
                        {
                            strict = true;
                        }
                        protected TagElement makeTag(javax.swing.text.html.parser.Element elem, boolean fic) {
                            return new ModifiedTagElement(elem, fic);
                        }
                    }.parse(r, cb, ignoreCharSet);
                }
            };         
        }
        
    }

    /**
     * Its reader registers block actions for the two custom tags, so their content stays as block
     * elements in the tree. The private lock wrappers let the enclosing class take the protected
     * write lock.
     */
    public class TK_CustomHTMLDocument extends HTMLDocument {
    	public HTMLEditorKit.ParserCallback getReader(int pos) {
            return new TK_CustomHTMLReader(pos);
        }
        
		private void _writeLock() {
			writeLock();
		}

		private void _writeUnlock() {
			writeUnlock();
		}

        class TK_CustomHTMLReader extends HTMLDocument.HTMLReader {

            public TK_CustomHTMLReader(int offset) {
                super(offset);
                registerTag(ITERATOR, new HTMLDocument.HTMLReader.BlockAction());
                registerTag(REPEATABLE, new HTMLDocument.HTMLReader.BlockAction());
            }
        }
    
    }

	/**
	 * Re-parses the repeated body, after a leading constant, into a fresh document so bindElements
	 * can edit attributes. Attribute edits on elements of an AbstractDocument need the write lock,
	 * so the edits happen under it. The written-out result is then cleaned by three replacements,
	 * and the middle one deletes its matches.
	 */
	private void bindRepeatable(StringBuffer content, String value) throws BadLocationException, IOException {
		IteratorCustomHTMLEditorKit mhek = createModifiedEditorKit();
		TK_CustomHTMLDocument mdoc = (TK_CustomHTMLDocument) mhek.createDefaultDocument();
		mhek.read(new StringReader(strings[22]+content), mdoc, 0);
		mdoc._writeLock();
		Element rootElement = mdoc.getDefaultRootElement();
		
		bindElements(rootElement, value);
		mdoc._writeUnlock();
		content.setLength(0);
		content.append(getHTML(mdoc.getDefaultRootElement()));
		
		String cleaned = content.toString().replaceAll(strings[25], strings[21]).replaceAll(strings[20], "").replaceAll(strings[23], strings[24]);
		content.setLength(0);
		content.append(cleaned);
	}
    
    private void replaceIterator(Element iteratorElement,
        String repContent) throws IOException, BadLocationException
    {
        HTMLDocument doc = (HTMLDocument)iteratorElement.getDocument();
        // setOuterHTML parses the new text and puts it in place of the iterator element within its
        // own document.
        doc.setOuterHTML(iteratorElement, strings[37]+repContent);
    }
    
    /**
     * Exposes HTML.Tag's protected constructors so that new tag names can be created; equality and
     * hashing delegate to the inherited behaviour.
     */
    public class TK_CustomTag extends HTML.Tag {

        public TK_CustomTag(String id) {
            super(id);
        }
        
        public TK_CustomTag(String name, boolean causesBreak, boolean isBlock) {
            super(name, causesBreak, isBlock);
        }

        public boolean equals(Object obj) {
            return super.equals(obj);
        }

        public int hashCode() {
            return super.hashCode();
        }
                
    }
}
