package com.cyleno.xml;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;

public class ParserTest {
	static Parser parser(byte[] bytes) {
		return new Parser(new DataInputStream(new ByteArrayInputStream(bytes)));
	}

	static Element parse(String xml, String charset) throws Exception {
		return parser(xml.getBytes(charset)).getTree();
	}

	@Test
	public void declarationAttributesWithEntitiesAndBareAttribute() throws Exception {
		Element root = parse("<?xml version=\"1.0\" encoding=\"utf-8\"?><a x=\"1 &lt;2&amp;&quot;\" on>t</a>", "UTF-8");
		// getTree returns a root that holds the declaration as element 0 and the document element
		// as element 1.
		Element decl = root.getElement(0);
		assertEquals("xml", decl.getName());
		assertEquals(Element.ELT_RULES, decl.getType());
		// the declaration's attributes are kept on the root
		assertEquals("utf-8", root.getAttribute("encoding").getValue());
		Element a = root.getElement(1);
		assertEquals("a", a.getName());
		assertEquals("1 <2&\"", a.getAttribute("x").getValue());
		assertEquals("on", a.getAttribute(1).getName());
		// A bare attribute keeps its name but has a null value.
		assertNull(a.getAttribute("on").getValue());
		// Text becomes a child element whose name is the text.
		assertEquals("t", a.getElement(0).getName());
	}

	@Test
	public void readsTheEncodings() throws Exception {
		String text = "\u041f\u0440\u0438\u0432\u0435\u0442 \u0451\u2116";
		// bytes read as Windows-1251
		assertEquals(text, parse("<?xml version=\"1.0\"?><a>" + text + "</a>", "windows-1251").getElement(1).getElement(0).getName());
		// UTF-8 as declared, and UTF-8 behind a BOM whatever the declaration says
		String cyrillic = "\u041f\u0440\u0438\u0432\u0435\u0442";
		assertEquals(cyrillic, parse("<?xml version=\"1.0\" encoding=\"UTF-8\"?><a>" + cyrillic + "</a>", "UTF-8").getElement(1).getElement(0).getName());
		assertEquals(cyrillic, parse("\uFEFF<?xml version=\"1.0\" encoding=\"ascii\"?><a>" + cyrillic + "</a>", "UTF-8").getElement(1).getElement(0).getName());
		// a given encoding holds whatever the declaration says
		assertEquals(cyrillic, parser(("<?xml version=\"1.0\" encoding=\"ascii\"?><a>" + cyrillic + "</a>").getBytes("UTF-8"))
				.getTree(Parser.ENC_UTF8).getElement(1).getElement(0).getName());
	}

	@Test
	public void withoutDeclarationNamesWithPunctuationSpacedEqualsAndThreeByteUtf8() throws Exception {
		// This covers '-', '.' and ':' in names, spaces around '=', and the euro sign, which takes
		// three bytes in UTF-8.
		String xml = "\uFEFF<r-1 a = \"x\" b=\"y\"><n.s:c>t\u20ac</n.s:c>u</r-1>";
		// Without a declaration, the document element is element 0 of the root.
		Element r = parser(xml.getBytes("UTF-8")).getTree(Parser.ENC_UTF8).getElement(0);
		assertEquals("r-1", r.getName());
		assertEquals("x", r.getAttribute("a").getValue());
		assertEquals("y", r.getAttribute("b").getValue());
		assertEquals("n.s:c", r.getElement(0).getName());
		assertEquals("t\u20ac", r.getElement(0).getElement(0).getName());
		assertEquals("u", r.getElement(1).getName());
	}

	@Test
	public void skipsCommentsAndCollapsesSpacesInText() throws Exception {
		Element r = parse("<?xml version=\"1.0\"?>\n<r>  one\n  two <!-- <c>x</c> --><b/> three</r>", "UTF-8").getElement(1);
		// The comment is dropped whole, with the tags inside it, which leaves three children:
		// text, b and text.
		assertEquals(3, r.getElementsCount());
		// Leading spaces are dropped, and the newline and indent between words become one space.
		assertEquals("one two", r.getElement(0).getName());
		assertEquals(Element.ELT_TEXT, r.getElement(0).getType());
		assertEquals("b", r.getElement(1).getName());
		assertEquals(0, r.getElement(1).getElementsCount());
		assertEquals("three", r.getElement(2).getName());
	}

	@Test
	public void walksTheTreeInDocumentOrder() throws Exception {
		// The default charset is enough here because the text is ASCII only.
		Parser p = parser("<?xml version=\"1.0\"?><r><a k=\"1\"><b k=\"2\"/></a><c><b k=\"3\"/></c></r>".getBytes());
		Element root = p.getTree();
		Element r = root.getElement(1), a = r.getElement(0), b2 = a.getElement(0), c = r.getElement(1), b3 = c.getElement(0);
		// The first argument is the current element's parent. The walk goes depth first in
		// document order, into children before siblings.
		assertSame(b2, p.getNextTreeElemen(r, a));
		assertSame(c, p.getNextTreeElemen(a, b2));
		// A null current element starts at the parent's first child; the third argument limits the
		// walk to tags.
		assertSame(b3, p.getNextTreeElemen(c, null, Element.ELT_TAG));
		// After the last element of the document there is nothing more, so the walk gives null.
		assertNull(p.getNextTreeElemen(c, b3));

		assertSame(b2, p.getNextTreeElementByName(root, "b"));
		// The search goes on past the given element, out of a's subtree, into c's.
		assertSame(b3, p.getNextTreeElementByName(a, b2, "b"));
		assertNull(p.getNextTreeElementByName(c, b3, "b"));

		assertSame(b3, p.getNextTreeElementByAttribute(root, "b", "k", "3"));
		assertNull(p.getNextTreeElementByAttribute(root, "b", "k", "4"));
		assertSame(b3, p.getNextTreeElementByAttribute(a, b2, "b", "k", "3"));
		assertSame(b2, p.getNextTreeElementByAttribute(r, null, "b", "k", "2"));
	}
}
