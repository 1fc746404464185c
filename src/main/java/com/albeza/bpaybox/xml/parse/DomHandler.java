/*
 * Callback contract for DomUtil.recuParse. A walk reports document begin, then for each element
 * its begin, its attributes, its child nodes in order and its end, and finally document end. Any
 * callback may throw, which stops the walk.
 */
package com.albeza.bpaybox.xml.parse;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public interface DomHandler
{
	public void parseDocBegin(Document doc) throws Exception;

	public void parseDocEnd(Document doc) throws Exception;

	public void parseElementBegin(Element item) throws Exception;

	public void parseElementAttrib(Element item, Node attr, String attrName, String attrValue) throws Exception;

	public void parseElementEnd(Element item) throws Exception;

	public void parseComment(String comment) throws Exception;

	public void parseText(Node node, String text) throws Exception;

	public void parseCData(String cdata) throws Exception;
	
	public void parseEntityRef(String entityRef) throws Exception;
	
	public void parseUnknownNode(String msg) throws Exception;

}
