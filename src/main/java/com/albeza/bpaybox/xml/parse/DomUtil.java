/*
 * XML helpers built on the platform DOM parser. They parse a string or stream into a Document and
 * walk it depth-first, reporting each node to a DomHandler. The walk also drives DomSerializer to
 * turn a document back into text. Raw XML bytes are decoded by sniffing their declared charset.
 * Failures are swallowed: the parse methods return null, and the string methods return "" or the
 * given default.
 */
package com.albeza.bpaybox.xml.parse;

import com.albeza.bpaybox.utils.Tools;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DomUtil
{

	public static Document xmlParse(String strXml)
	{
		return xmlParse(Stream.String2InputStream(strXml));
	}

	/**
	 * Closes the stream whether or not parsing succeeds; returns null on any error.
	 */
	public static Document xmlParse(InputStream is)
	{
		Document document = null;
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			try
			{
				document = builder.parse(is);
			}
			finally
			{
				is.close();
			}
		}
		catch (Exception e)
		{
		}

		return document;
	}

	public static Element xmlParse(String strXml, DomHandler handler)
	{
		return xmlParse(Stream.String2InputStream(strXml), handler);
	}

	/**
	 * The root is returned even if a handler callback throws, because recuParse catches its own
	 * errors; it is null only when parsing fails.
	 */
	public static Element xmlParse(InputStream is, DomHandler handler)
	{
		Document doc = null;
		Element root = null;
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.parse(is);
			root = doc.getDocumentElement();
			
			if (handler != null)
				recuParse(doc, handler);
		}
		catch (Exception e)
		{
		}

		return root;
	}

	/**
	 * Uses DomSerializer with its initial settings, so whitespace-only text and comments are left
	 * out of the result.
	 */
	public static String toString(Document doc)
	{
		DomSerializer domSerializer = new DomSerializer();
		recuParse(doc, domSerializer);
		return domSerializer.toString();
	}

	/**
	 * def is kept only when reading the doctype throws, for example when the document has none.
	 */
	public static String getSystemId(Document doc, String def)
	{
		String id = def;
		try
		{
			id = doc.getDoctype().getSystemId();
		}
		catch (Exception e)
		{
		}
		return id;
	}

	/**
	 * The charset is chosen in this order: the declaration's encoding value, then a charset value
	 * within the first 800 bytes, then defCharset. When a charset was found, every exact
	 * occurrence of its name in the text is replaced with "utf-8". A "GBK" declaration is decoded
	 * as GBK and then reads as utf-8. Returns "" on any failure.
	 */
	public static String getXmlString(InputStream is, String defCharset, TaskListener listener)
	{
		String result = "";
		try
		{
			byte[] bXml = Stream.inputStream2Bytes(is, listener);
			String charset = getXmlEncoding(bXml);
			if (Tools.isStrEmpty(charset))
				charset = getXmlCharset(bXml);
			if (Tools.isStrEmpty(charset))
				result = new String(bXml, defCharset);
			else
			{
				String result1 = new String(bXml, charset);
				try
				{
					result = result1.replace(charset, "utf-8");
				}
				catch (Exception e)
				{
					result = result1;
				}
			}
		}
		catch (Exception e)
		{
		}
		return result;
	}

	/**
	 * 在前60字节中查找 encoding='...' 或 encoding="..." 的值
	 */
	public static String getXmlEncoding(byte[] bXml)
	{
		final byte ENCODING[] =
		{ 0x65, 0x6E, 0x63, 0x6F, 0x64, 0x69, 0x6E, 0x67 };
		final byte SEP1[] =
		{ 0x27 };
		final byte SEP2[] =
		{ 0x22 };
		String result = null;
		// Only the first 60 bytes are scanned, or the whole array when it is shorter.
		int max = 60;
		if (max > bXml.length)
			max = bXml.length;

		int pos = Tools.ArrayIndex(bXml, 0, max, ENCODING);
		if (pos >= 0)
		{
			// Tries SEP1 first and falls back to SEP2. The value must be closed by the same
			// separator that opened it, and null is returned if either end is missing.
			byte[] SEP = SEP1;
			int startPos = Tools.ArrayIndex(bXml, pos, max, SEP);
			if (startPos < 0)
			{
				SEP = SEP2;
				startPos = Tools.ArrayIndex(bXml, pos, max, SEP);
				if (startPos < 0)
					return result;
			}
			// Steps past the opening separator, so the value starts one byte later.
			startPos++;
			int endPos = Tools.ArrayIndex(bXml, startPos, max, SEP);
			if (endPos >= 0)
				result = new String(bXml, startPos, endPos - startPos).trim();
		}

		return result;
	}

	/**
	 * 在前800字节中查找 charset= 之后的值
	 */
	public static String getXmlCharset(byte[] bXml)
	{
		final byte CHARSET[] =
		{ 0x63, 0x68, 0x61, 0x72, 0x73, 0x65, 0x74 };
		final byte SEP0[] =
		{ 0x3D };
		final byte SEP1[] =
		{ 0x22 };
		final byte SEP2[] =
		{ 0x27 };
		String result = null;
		// At most 800 bytes are scanned, or the whole array when it is shorter.
		int max = 800;
		if (max > bXml.length)
			max = bXml.length;

		int pos = Tools.ArrayIndex(bXml, 0, max, CHARSET);
		if (pos >= 0)
		{
			// Unlike getXmlEncoding, the bound passed here is max minus the search start.
			int startPos = Tools.ArrayIndex(bXml, pos, max - pos, SEP0);
			if (startPos >= 0)
			{
				startPos++;
				// The value runs from just after SEP0 to the first SEP1, or to SEP2 when no SEP1
				// follows; with neither, null is returned.
				int endPos = Tools.ArrayIndex(bXml, startPos, max - startPos, SEP1);
				if (endPos < 0)
				{
					endPos = Tools.ArrayIndex(bXml, startPos, max - startPos, SEP2);
					if (endPos < 0)
						return result;
				}
				result = new String(bXml, startPos, endPos - startPos).trim();
			}
		}

		return result;
	}

	/**
	 * Walks a subtree without the document begin/end callbacks; a handler exception ends the walk
	 * silently.
	 */
	public static void recuParse(Element ele, DomHandler handler)
	{
		try
		{
			parseElement(ele, handler);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * If any callback throws, the rest of the walk and parseDocEnd are skipped without notice.
	 */
	public static void recuParse(Document doc, DomHandler handler)
	{
		try
		{
			handler.parseDocBegin(doc);

			Element root = doc.getDocumentElement();
			parseElement(root, handler);

			handler.parseDocEnd(doc);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * For each element the order is: begin, each attribute, each child in document order
	 * (recursively), then end. Recursion depth follows the element nesting.
	 */
	private static void parseElement(Element item, DomHandler handler) throws Exception
	{
		handler.parseElementBegin(item);

		NamedNodeMap attrs = item.getAttributes();

		for (int i = 0; i < attrs.getLength(); i++)
		{
			Node attr = attrs.item(i);
			handler.parseElementAttrib(item,
					attr, attr.getNodeName(), attr.getNodeValue());
		}

		NodeList childNodes = item.getChildNodes();
		int count = childNodes.getLength();
		for (int i = 0; i < count; i++)
		{
			Node node = childNodes.item(i);
			parseNode(node, handler);
		}

		handler.parseElementEnd(item);
	}

	/**
	 * Node types other than element, comment, text, CDATA and entity reference reach
	 * parseUnknownNode, with the node name and numeric type in the message.
	 */
	private static void parseNode(Node node, DomHandler handler) throws Exception
	{
		if (node.getNodeType() == Node.ELEMENT_NODE)
		{
			Element element = (Element) node;
			parseElement(element, handler);
		}
		else if (node.getNodeType() == Node.COMMENT_NODE)
		{
			Comment comment = (Comment) node;
			String strData = comment.getData();
			handler.parseComment(strData);
		}
		else if (node.getNodeType() == Node.TEXT_NODE)
		{
			String strData = node.getNodeValue();
			handler.parseText(node, strData);
		}
		else if (node.getNodeType() == Node.CDATA_SECTION_NODE)
		{
			CDATASection cData = (CDATASection) node;
			String strData = cData.getData();
			handler.parseCData(strData);
		}
		else if (node.getNodeType() == Node.ENTITY_REFERENCE_NODE)
		{
			handler.parseEntityRef(node.getNodeName());
		}
		else
		{
			String msg = String.format(" ***unknown: %s(%d)*** ",
					node.getNodeName(), node.getNodeType());
			handler.parseUnknownNode(msg);
		}
	}
	

}
