/*
 * Walks the Swing view tree of the JTextPane behind a static root view and builds a map from names
 * to ViewData records of text, bounding rectangles, a merged Area and a first-seen index. Ordinary
 * views are keyed by their name, id or src attribute. Views between a start and an end comment
 * marker are merged under the name taken from the start marker's comment, and the document text
 * between the markers becomes their text. setRootView must be called before the constructor, which
 * runs the whole walk. The lookup methods then read the finished map.
 */
package com.raltetor.install.toolkit.customdialogs;

import com.raltetor.install.controlpanel.Messages;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.ImageView;

public class ViewParser {

	/**
	 * One record per key, shared by every view registered under that key; index is the order in
	 * which the key was first seen.
	 */
	public class ViewData {

		public Element			elem;
		/**
		 * Text is appended only when the element differs from the one in the previous append, so
		 * an element split over several views adds its text once.
		 */
		private Element  		lastElem; 
		public View				view;
		public int				index;
		public String				text = "";
		public List				shapes = new ArrayList();
		public Area				area = new Area();

		private AttributeSet 	attributes;

		private ViewData(String text, Shape shape, View view, int index) {
			super();
			this.view = view;
			this.elem = this.view.getElement();
			this.index = index;
			append(text, shape, elem);
		}

		/**
		 * Example: two views of one element with shapes A and B add the text once, store two
		 * bounding rectangles and leave area as the union of A and B. A null shape adds text only.
		 */
		private void append(String text, Shape shape, Element elem) {
			if (elem != lastElem) {
				lastElem = elem;
				this.text += text;
			}
			if (shape != null) {
				Area shapeArea = new Area(shape);
				shapes.add(shapeArea.getBounds());
				area.add(shapeArea);
			}
		}

		public String toString ()
		{
			String viewStr = text;

			viewStr += VIEW_DATA_STRINGS[1] + shapeToString();

			return viewStr;
		}

		private String shapeToString ()
		{
			String shapeStr = "";

			Iterator shapeIter = shapes.iterator();

			while (shapeIter.hasNext ())
			{
				// Insert a separator between shapes.
				shapeStr += (shapeStr.length () == 0 ? "" : VIEW_DATA_STRINGS[2]) + shapeIter.next ();
			}

			return shapeStr;
		}

		/**
		 * Uses the attributes from the last registration if set, else the element's span
		 * attributes, and reads the key held in VIEW_DATA_STRINGS[0].
		 */
		public String getLabelFor(){
			AttributeSet attr = attributes == null ? getSpanAttributeSet(elem.getAttributes()) : attributes;

			if (attr != null){
				Object labelFor = attr.getAttribute(VIEW_DATA_STRINGS[0]);
				return labelFor == null ? null : labelFor.toString();
			}
			return null;
		}
	}

	private final HashMap 	viewMap = new HashMap();
	private int				viewIndex;

	/**
	 * -1 means the walk is outside an inline region; otherwise it is the document offset where
	 * inline content begins.
	 */
	private int 			_TK_InlineStart 	= -1;
	private String			_TK_InlineName;

	/**
	 * Static, so every instance parses whichever root view was set last.
	 */
	private static View		rootView;

	// Strings are stored XOR-masked and unmasked when the class is loaded.
	private static final int[]		STRING_MASK = {112, 56, 99, 93, 121};
	private static final int[]		VIEW_DATA_STRING_MASK = {60, 6, 70, 28, 98};

	private static final String[]	STRINGS = {
		decode("", STRING_MASK),
		decode("", STRING_MASK),
		decode("", STRING_MASK),
		decode("", STRING_MASK),
		decode("", STRING_MASK),
		decode("", STRING_MASK),
		decode("", STRING_MASK)
	};

	private static final String[]	VIEW_DATA_STRINGS = {
		decode("", VIEW_DATA_STRING_MASK),
		decode("", VIEW_DATA_STRING_MASK),
		decode("", VIEW_DATA_STRING_MASK)
	};

	/**
	 * Each char is XORed with the mask entry at its position modulo the mask length, so the mask
	 * repeats over longer strings.
	 */
	private static String decode(String masked, int[] mask) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ mask[i % mask.length]);
		}
		return new String(chars).intern();
	}

	public ViewParser(){
		analyse();
	}

	private void analyse(){
		// The root view's container must be a JTextPane; its location and size form the starting
		// allocation.
		JTextPane pane = (JTextPane) rootView.getContainer();

		// Reset so a new walk starts with index 0 and outside any inline region.
		viewIndex = 0;
		_TK_InlineStart = -1;

		analyse(rootView, new Rectangle(pane.getLocation(), pane.getSize()));
	}

	private void analyse(View view, Shape shape) {
		Element elem = view.getElement();

		// Only views whose class name ends with STRINGS[3] are tested as markers.
		if (view.getClass().getName().endsWith(STRINGS[3])) {
			if (isTK_InlineStart(elem)) {
				// Inline content starts where the start marker ends; returning skips the marker's
				// own children.
				_TK_InlineStart = elem.getEndOffset();
				_TK_InlineName 	= (String) getTK_InlineAttributes(elem).getAttribute(STRINGS[2]);
				return; // do not consider inside of inline

			} else if (isTK_InlineEnd(elem)) {
				String text = null;
				
				try {
					// If getText throws, text stays null and the region is still registered.
					text = elem.getDocument().getText(_TK_InlineStart, elem.getStartOffset() - _TK_InlineStart);
				} catch (BadLocationException e) {}
				// Registering with the comment's attributes last makes them the ones getLabelFor
				// sees for this key.
				registerView(view, shape, elem, _TK_InlineName, text, getTK_InlineAttributes(elem));
				_TK_InlineStart = -1; // reset currentInlineStart
				return;
			}

		} else  if (_TK_InlineStart != -1) {
			// consider inside of inline here (aggregate all of them)
			registerView(view, shape, elem, _TK_InlineName, "", null);

		} else {
			// Label level
			String labelName = null;
			
			// The first non-null of name, id and src becomes the key; with none, registerView
			// ignores the view but its children are still walked.
			AttributeSet attr = elem.getAttributes();
			if (attr != null) {
				AttributeSet spanAttr = getSpanAttributeSet(attr);
				labelName = (String) spanAttr.getAttribute(HTML.Attribute.NAME);
				if (labelName == null)
					labelName = (String) spanAttr.getAttribute(HTML.Attribute.ID);
				if (labelName == null)
					labelName = (String) spanAttr.getAttribute(HTML.Attribute.SRC);
			}

			try {
				registerView(view, shape, elem, labelName, elem.getDocument().getText(elem.getStartOffset(), elem.getEndOffset() - elem.getStartOffset()), null);
			} catch (BadLocationException e) {}
		}


		// Each child gets its allocation from the parent's, so shapes stay in pane coordinates.
		for (int childIndex = 0; childIndex < view.getViewCount(); childIndex++) {
			analyse(view.getView(childIndex), view.getChildAllocation(childIndex, shape));

		}
	}

	private boolean isTK_InlineEnd(Element elem) {
		String comment = (String) elem.getAttributes().getAttribute(HTML.Attribute.COMMENT);
		// A marker is recognised by the prefix of its comment attribute.
		return comment.startsWith(STRINGS[0]);
	}

	private  boolean isTK_InlineStart(Element elem) {
		String comment = (String) elem.getAttributes().getAttribute(HTML.Attribute.COMMENT);
		return comment.startsWith(STRINGS[6]);
	}

	private AttributeSet getTK_InlineAttributes(Element elem){
		// get the attributes from the comment not the elem attributes
		SimpleAttributeSet patr   = new SimpleAttributeSet();
		String htmlString		= (String) elem.getAttributes().getAttribute(HTML.Attribute.COMMENT);

		if (htmlString != null){
			// Each regex match adds group 1 as an attribute name with group 2 as its value.
			Matcher m = Pattern.compile(STRINGS[1]).matcher(htmlString);
			while (m.find()){
				patr.addAttribute(m.group(1), m.group(2));
			}
		}

		return patr;
	}

	private AttributeSet getSpanAttributeSet(AttributeSet attrib) {
		// Span attributes are stored nested under the SPAN tag key; without them the element's own
		// attributes are used.
		AttributeSet spanAttrSet = (AttributeSet) attrib.getAttribute(HTML.Tag.SPAN);

		return spanAttrSet != null ? spanAttrSet : attrib;
	}

	private void registerView(View view, Shape shape, Element elem, String key, String text, AttributeSet attrs) {
		// Views with no key are not recorded.
		if (key != null) {
			ViewData value = (ViewData)viewMap.get(key);

			if (value == null) {
				value = new ViewData(text, shape, view, viewIndex++);
			}
			else {
				value.append(text, shape, elem);
			}

			// Overwritten on every call, so the last registration for a key decides the
			// attributes.
			value.attributes = attrs;
			viewMap.put(key, value);
		}
	}

	private void checkPropertyExistence(ViewData view, String key) throws Error{
		// Thrown as an Error with the localized message followed by the missing key.
		if (view == null)
			throw new Error (Messages.localize(STRINGS[5]) + key);
	}

	private Set getAllViewsOfType(Class c) {
		Set result = new HashSet();

		Iterator it = viewMap.keySet().iterator();
		while (it.hasNext()) {
			Object key = it.next();
			// Subclasses of c also match.
			if (c.isAssignableFrom(((ViewData)viewMap.get(key)).view.getClass()))
				result.add(key);
		}
		return result;
	}

	private Set getAllViewsOfType(String className) {
		Set result = new HashSet();

		Iterator it = viewMap.keySet().iterator();

		while (it.hasNext()) {
			Object key = it.next();
			// Only an exact class-name match counts.
			if (className.equals(((ViewData)viewMap.get(key)).view.getClass().getName()))
				result.add(key);
		}
		return result;
	}

	public ViewData getView(String key) {
		ViewData value = (ViewData) viewMap.get(key);
		checkPropertyExistence(value, key);
		return value;
	}

	public String getViewText (String key) {
		return getView(key).text;
	}

	public Shape[] getViewShape (String key) {
		return (Shape[]) getView(key).shapes.toArray(new Shape[0]);
	}

	public Rectangle getViewRect (String key) {
		return getView(key).area.getBounds();
	}

	public int getViewIndex(String key) {
		return getView(key).index;
	}

	public String[] getAllViews() {
		// Keys come in HashMap order, not in index order.
		return (String[]) viewMap.keySet().toArray(new String[0]);
	}

	public String[] getAllTkInlineViews() {
		return (String[]) getAllViewsOfType(STRINGS[4]).toArray(new String[0]);
	}

	public String[] getAllImgViews() {
		return (String[]) getAllViewsOfType(ImageView.class).toArray(new String[0]);
	}

	/**
	 * Returns the first record whose area holds the point, in map iteration order, or null if none
	 * does.
	 */
	public ViewData getViewAt(Point point) {
		Iterator it = viewMap.keySet().iterator();

		while (it.hasNext()) {
			ViewData value = (ViewData) viewMap.get(it.next());
			if (value.area.contains(point))
				return value;
		}
		return null;
	}

	public static void setRootView(View rootView) {
		ViewParser.rootView = rootView;
	}
}
