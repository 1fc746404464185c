/*
 * DomHandler that rebuilds XML text. DomUtil.recuParse drives the callbacks in document order, and
 * each one writes the matching tag, attribute, text, CDATA, entity reference or comment to an
 * XmlSerializer backed by a StringWriter. toString returns the StringWriter's text. parseDocBegin
 * must be called first, because it binds the serializer to the writer.
 */
package com.albeza.bpaybox.xml.parse;

import android.util.Xml;

import java.io.StringWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlSerializer;

public class DomSerializer implements DomHandler
{

	/**
	 * While false, comments are dropped, whitespace-only text is omitted, other text is trimmed,
	 * and ln writes nothing.
	 */
	boolean isXmlFormat = false;

	XmlSerializer serializer;
	StringWriter writer;

	public DomSerializer()
	{
		serializer = Xml.newSerializer();
		writer = new StringWriter();
	}

	@Override
	public String toString()
	{
		return writer.toString();
	}

	@Override
	public void parseDocBegin(Document doc) throws Exception
	{
		serializer.setOutput(writer);
		serializer.startDocument("UTF-8", null);
		ln();
	}

	@Override
	public void parseDocEnd(Document doc) throws Exception
	{
		serializer.endDocument();
	}

	@Override
	public void parseElementBegin(Element item) throws Exception
	{
		String tagName = item.getTagName();

		serializer.startTag(null, tagName);
	}

	@Override
	public void parseElementAttrib(Element item,
			Node attr, String attrName, String attrValue) throws Exception
	{
		serializer.attribute(null, attrName, attrValue);
	}

	@Override
	public void parseElementEnd(Element item) throws Exception
	{
		String tagName = item.getTagName();
		serializer.endTag(null, tagName);
	}

	@Override
	public void parseComment(String comment) throws Exception
	{
		if (isXmlFormat)
		{
			if (!comment.trim().equals(""))
				serializer.comment(comment);
		}
	}

	@Override
	public void parseText(Node node, String text) throws Exception
	{
		if (isXmlFormat)
			serializer.text(text);
		else
		{
			// For example, "\n  " between two tags is dropped, and " ab " is written as "ab".
			String s = text.trim();
			if (!s.equals(""))
				serializer.text(s);
		}
	}

	@Override
	public void parseCData(String cdata) throws Exception
	{
		serializer.cdsect(cdata);
	}

	@Override
	public void parseEntityRef(String entityRef) throws Exception
	{
		serializer.entityRef(entityRef);
	}
	
	@Override
	public void parseUnknownNode(String msg) throws Exception
	{
		// Unknown nodes are kept in the output as an XML comment holding the message.
		ln();
		serializer.comment(msg);
		ln();
	}
	
	private void ln() throws Exception
	{
		if (isXmlFormat)
			serializer.text("\n");
	}

}
