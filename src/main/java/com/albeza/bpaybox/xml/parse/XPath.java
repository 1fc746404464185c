/*
 * Evaluates a small slash-separated path language over a DOM tree, such as
 * root/item[@id='1']/text(). Some segment must name the start node, or be "."; later segments step
 * into direct children by name and may end in text() or @name. Each child step can be filtered by
 * a [...] predicate that Express checks. getExpObj follows only the first matching child at each
 * step, while the recursive getExpObjs collects every match. The public get, getNode, getValues
 * and getNodes methods cast or convert those results.
 */
package com.albeza.bpaybox.xml.parse;

import android.content.Context;

import com.albeza.bpaybox.utils.Tools;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XPath {

    public static String get(String express,Node node) {
		// The path must end in text() or @name; one ending on an element returns a Node and this
		// cast throws ClassCastException.
		return (String)getExpObj(express,node);
	}

    public static String get(String express,Node node,String def) {
		String result=(String)getExpObj(express,node);
		if(Tools.isStrEmpty(result)) result=def;
		return result;
	}
	
    public static List<String> getValues(String express,Node node) {
    	List<Object> list=getExpObjs(express,node);
		List<String> result=null;
    	if(list==null){
    		result=null;
    	}else{
    		result=new ArrayList<String>();
			for(Object obj:list){
				// Null entries, such as missing attributes, are dropped, so the list can be
				// shorter than the match count; a null list means node or express was null.
				if(obj!=null) result.add(obj.toString());
			}
    	}
    	return result;
    }

    public static Node getNode(String express,Node node) {
		return (Node)getExpObj(express,node);
	}

    public static List<Node> getNodes(String express,Node node) {
    	List<Object> list=getExpObjs(express,node);
		List<Node> result=null;
    	if(list==null){
    		result=null;
    	}else{
    		result=new ArrayList<Node>();
			for(Object obj:list){
				// Paths ending in text() or @name put strings in the list, and this cast then
				// throws ClassCastException.
				result.add((Node)obj);
			}
    	}
    	return result;
    }

	//按路径取第一个匹配的节点、文本或属性值，如 root/a[@id='1']/text()
	private static Object getExpObj(String express,Node node){
		Object o=null;
		if(node==null){
			o=null;
		}else{
			String[] subKeys=express.split("\\/");
			Node curNode=null;
			o=null;
			for(int i=0;i<subKeys.length;i++){
				String key=subKeys[i];
				// Segments before the one naming the start node are skipped; if none names it,
				// null is returned.
				if(o==null){
					//定位起始节点
					if(key.equals(".")||key.equals(node.getNodeName())){
						curNode=node;
						o=curNode;
					}
				}else if(!key.equals("")){
					String strNodeExp=getNodeExp(key);
					if(Tools.isStrEmpty(strNodeExp)){
						if(key.equals("text()")){
							// text() and @name end evaluation at once, so later segments are
							// ignored.
							return getText(curNode);
						}
						if(key.startsWith("@")){
							String attrName=key.substring(1);
							return getAttr(curNode,attrName);
						}
						curNode=getSubNode(curNode,key,null);
						o=curNode;
					}else{
						// For "a[@id='1']" the child name is "a" and the filter "@id='1'".
						key=getNodeKey(key);
						curNode=getSubNode(curNode,key,strNodeExp);
						o=curNode;
					}
				}
			}
		}
		return o;
	}

	//递归收集第div层及以下所有匹配的结果
	private static void getExpObjs(Node node,List<Object> list,String[] subKeys,int div){
		if(div<subKeys.length){
			String key=subKeys[div];
			// An empty segment from "//" is stepped over, and a trailing "/" adds the current node
			// itself.
			if("".equals(key)){
				if(div==subKeys.length-1){
					list.add(node);
				}else{
					getExpObjs(node,list,subKeys,div+1);
				}
			}else{
				String strNodeExp=getNodeExp(key);
				if(Tools.isStrEmpty(strNodeExp)){
					if(key.equals("text()")){
						list.add(getText(node));
						return;
					}
					if(key.startsWith("@")){
						String attrName=key.substring(1);
						list.add(getAttr(node,attrName));
						return;
					}
				}else{
					key=getNodeKey(key);
				}
				List<Node> subNodes=getSubNodes(node,key,strNodeExp);
				for(Node subNode:subNodes){
					if(div==subKeys.length-1){
						list.add(subNode);
						continue;
					}
					getExpObjs(subNode,list,subKeys,div+1);
				}
			}
		}
	}

	private static List<Object> getExpObjs(String express,Node node){
		if(node!=null&&express!=null){
			ArrayList<Object> list=new ArrayList<Object>();
			String[] subKeys=express.split("\\/");
			int div;
			//定位起始节点所在的层
			for(div=0;div<subKeys.length;div++){
				String key=subKeys[div];
				if(key.equals(".")||key.equals(node.getNodeName())){
					break;
				}
			}
			// When no segment names the start node, div+1 exceeds the segment count and the list
			// stays empty; for "./item/@id" the walk starts at "item".
			getExpObjs(node,list,subKeys,div+1);
			return list;
		}
		return null;
	}

	public static String getAttr(Node node,String attrName){
		String result=null;
		NamedNodeMap attrs=node.getAttributes();
		for(int i=0;i<attrs.getLength();i++){
			Node attr=attrs.item(i);
			if(attr.getNodeName().equals(attrName)){
				// The last matching attribute wins; null means the attribute is absent, not empty.
				result=attr.getNodeValue();
			}
		}
		return result;
	}

	//拼接直接子节点中的文本和CDATA内容
	public static String getText(Node node){
		String result="";
		NodeList subs=node.getChildNodes();
		for(int i=0;i<subs.getLength();i++){
			Node subNode=subs.item(i);
			short nodeType=subNode.getNodeType();
			if(nodeType==Node.TEXT_NODE){
				// Only direct text and CDATA children count: <a>x<b>y</b>z</a> gives "xz".
				result=new StringBuilder(String.valueOf(result)).append(subNode.getNodeValue()).toString();
			}else if(nodeType==Node.CDATA_SECTION_NODE){
				CDATASection cData=(CDATASection)subNode;
				result=new StringBuilder(String.valueOf(result)).append(cData.getData()).toString();
			}
		}
		return result;
	}

	public static Node getSubNode(Node node,String subNodeName,String exp){
		Node result=null;
		NodeList subs=node.getChildNodes();
		for(int i=0;i<subs.getLength();i++){
			Node subNode=subs.item(i);
			// exp goes to Express.isExpNode, which accepts any node when Tools.isStrEmpty judges
			// exp empty.
			if(subNode.getNodeName().equals(subNodeName)&&Express.isExpNode(subNode,exp)){
				result=subNode;
				break;
			}
		}
		return result;
	}

	public static List<Node> getSubNodes(Node node,String subNodeName,String exp){
		List<Node> listResult=new ArrayList<Node>();
		NodeList subs=node.getChildNodes();
		for(int i=0;i<subs.getLength();i++){
			Node subNode=subs.item(i);
			if(subNode.getNodeName().equals(subNodeName)&&Express.isExpNode(subNode,exp)){
				listResult.add(subNode);
			}
		}
		return listResult;
	}

	//取出[...]中的条件表达式
	private static String getNodeExp(String key){
		return Express.getBracketExp(key,"",'[',']');
	}

	//取出[之前的节点名
	private static String getNodeKey(String key){
		String result="";
		int start=key.indexOf('[');
		if(start>=0){
			result=key.substring(0,start);
		}
		return result;
	}

	public static void testJPath(Context ctx){
		InputStream is=Assets.getFileStream(ctx,"appconfig.xml");
		Document doc=DomUtil.xmlParse(is);
		doc.getDocumentElement();
	}
}
