package com.cyleno.xml;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;

public class ParserTest {
	static Element parse(String xml) throws Exception {
		return new Parser(new DataInputStream(new ByteArrayInputStream(xml.getBytes("UTF-8")))).getTree();
	}

	@Test
	public void declarationAttributesWithEntitiesAndBareAttribute() throws Exception {
		Element root = parse("<?xml version=\"1.0\" encoding=\"utf-8\"?><a x=\"1 &lt;2&amp;\" on>t</a>");
		Element decl = root.getElement(0);
		assertEquals("xml", decl.getName());
		assertEquals(Element.ELT_RULES, decl.getType());
		// the declaration's attributes are kept on the root
		assertEquals("utf-8", root.getAttribute("encoding").getValue());
		Element a = root.getElement(1);
		assertEquals("a", a.getName());
		assertEquals("1 <2&", a.getAttribute("x").getValue());
		assertEquals("on", a.getAttribute(1).getName());
		assertNull(a.getAttribute("on").getValue());
		assertEquals("t", a.getElement(0).getName());
	}
}
