/*
 * Parses one response XML string into a DOM root and answers lookups by building XPath expressions
 * against it. Scalar values come from /package/header/, /package/body/, /package/ itself,
 * /yspay/body/Result/, or a root named by the caller. Lists of item elements become sorted maps
 * built from each item's child text and attributes.
 */
package com.albeza.bpaybox.xml.parse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Datagram
{

	public static final String XML_ATTR_VALUE_ITEMLIST_ID = "id_itemlist";

	static final String XML_TAG_FIELD = "field";
	static final String XML_TAG_ITEM = "item";
	static final String XML_TAG_ITEMLIST = "itemList";

	static final String XML_ATTR_NAME_KEY = "key";
	static final String XML_ATTR_NAME_SN = "sn";
	static final String XML_ATTR_NAME_TOTAL = "total";
	public static final String XML_ATTR_NAME_ID = "id";

	static final String STR_ROOT = "/package/";

	/**
	 * Same value as STR_ROOT, so getStrFas and getNOBody(key) read the direct children of the
	 * package element.
	 */
	static final String STR_FAS = "/package/";
	static final String STR_HEADER = STR_ROOT + "header/";
	static final String STR_BODY = STR_ROOT + "body/";

	static final String STR_YS_HEADER = "";
	static final String STR_YS_BODY_ = "/yspay/body/Result/";

	Node root;

	public Datagram(String strData)
	{
		Document doc = DomUtil.xmlParse(strData);
		root = doc.getDocumentElement();
	}

	public String getTradeId()
	{
		return getHeader("tradeId");
	}

	public String getTimeStamp()
	{
		return getHeader("timeStamp");
	}

	public String getMbsSeqNo()
	{
		return getHeader("mbsSeqNo");
	}

	/**
	 * The comparison ignores case, so "TRUE" or "True" also count as success.
	 */
	public boolean getSucceed()
	{
		boolean result = false;
		String value = getHeader("succeed");
		if (value.equalsIgnoreCase("true"))
			result = true;
		return result;
	}

	public String getErrCode()
	{
		return getHeader("errCode");
	}

	public String getErrMsg()
	{
		return getHeader("errMsg");
	}

	public String getServerTime()
	{
		return get("svrTime");
	}
	
	public String getHeader(String key)
	{
		return XPath.get(STR_HEADER + key + "/text()", root);
	}

	public String getStrFas(String key)
	{
		return XPath.get(STR_FAS + key + "/text()", root);
	}

	public String get(String key)
	{
		return XPath.get(STR_BODY + key + "/text()", root);
	}

	public String getNOBody(String key)
	{
		return XPath.get(STR_FAS + key + "/text()", root);
	}

	public String getNOBody(String packName, String key)
	{
		return XPath.get("/" + packName + "/" + key + "/text()", root);
	}

	public String getYSTest(String key)
	{
		return XPath.get(STR_YS_BODY_ + key + "/text()", root);
	}

	/**
	 * Keeps node order; each node becomes its own map through toItem.
	 */
	private List<Map<String, String>> getItems(List<Node> nodes)
	{
		List<Map<String, String>> itemList = new ArrayList<Map<String, String>>();
		for (int i = 0; i < nodes.size(); i++)
		{
			Node node = nodes.get(i);
			itemList.add(toItem(node));
		}
		return itemList;
	}

	public List<Map<String, String>> getItems()
	{
		List<Node> nodes = XPath.getNodes(STR_BODY + "items/" + XML_TAG_ITEM, root);
		return getItems(nodes);
	}

	public List<Map<String, String>> getItemsItem(String itemname)
	{
		List<Node> nodes = XPath.getNodes(STR_FAS + itemname, root);
		return getItems(nodes);
	}

	public List<Map<String, String>> getItemsItem(String packName, String itemname)
	{
		List<Node> nodes = XPath.getNodes("/" + packName + "/" + itemname, root);
		return getItems(nodes);
	}

	public List<Map<String, String>> getItems(String id)
	{
		// Selects items elements whose id attribute equals the argument, then their item children.
		// For <items id="a"><item><x>1</x></item></items>, getItems("a") yields [{x=1}].
		List<Node> nodes = XPath.getNodes(STR_BODY + "items[@" + XML_ATTR_NAME_ID + "='" + id + "']/" + XML_TAG_ITEM, root);
		return getItems(nodes);
	}

	/**
	 * Unlike getItems(id), the id filter applies to the item element itself, and only a single
	 * node is taken.
	 */
	public Map<String, String> getItem(String id)
	{
		Node node = XPath.getNode(STR_BODY + "items" + "/" + XML_TAG_ITEM + "[@" + XML_ATTR_NAME_ID + "='" + id + "']", root);
		return toItem(node);
	}

	/**
	 * Child elements map their name to their text, and only "#text" children are skipped.
	 * Attributes are added afterwards, so an attribute overwrites a child element of the same
	 * name. The TreeMap keeps keys in alphabetical order.
	 */
	private Map<String, String> toItem(Node node)
	{
		Map<String, String> item = new TreeMap<String, String>();

		NodeList childNodes = node.getChildNodes();
		for (int j = 0; j < childNodes.getLength(); j++)
		{
			Node childNode = childNodes.item(j);
			String key = childNode.getNodeName();
			if ("#text".equalsIgnoreCase(key))
				continue;
			String value = XPath.getText(childNode);
			item.put(key, value);
		}

		NamedNodeMap attributes = node.getAttributes();
		for (int j = 0; j < attributes.getLength(); j++)
		{
			Node attribute = attributes.item(j);
			String key = attribute.getNodeName();
			String value = attribute.getNodeValue();
			item.put(key, value);
		}

		return item;
	}
	
}
