package com.albeza.bpaybox.xml.parse;

import com.albeza.bpaybox.utils.Tools;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Express {
	//-----------------------------------------------------
	//布尔运算表达式，目前只支持and、or两种运算
	static final String[] opExps1={" and "," or "};
	//如果XPATH要复杂的运算，可以从这里扩展
	static final String[] opExps2={"="};
	//-----------------------------------------------------
	//得到一个字符串表达式，如(...)
	public static String getBracketExp(String key,String def
			,char chStart,char chEnd){
		String result=def;
		int start=key.indexOf(chStart);
		// Searching for the closing char after the opening one lets one char mark both ends, as
		// with quotes: "'ab'" gives "ab".
		int end=key.indexOf(chEnd,start+1);
		if(start>=0&&end>=0){
			result=key.substring(start+1,end);
		}
		return result;
	}
	
	/**
	 * 判断当前节点是否满足表达式
	 * 表达式支持单个比较或用and/or连接的两个比较，空表达式总是满足
	 */
	public static boolean isExpNode(Node node,String exp){
		if(!Tools.isStrEmpty(exp)){
			int op=-1;
			String exp1="";
			String exp2="";
			// Only the first operator found, in array order, splits the expression; the right side
			// goes to eva2 whole.
			for(int i=0;i<opExps1.length;i++){
				int opPos=exp.indexOf(opExps1[i]);
				if(opPos>=0){
					op=i;
					exp1=exp.substring(0,opPos).trim();
					exp2=exp.substring(opExps1[i].length()+opPos);
					break;
				}
			}
			if(op==-1) {
				return eva2(node,exp);
			}else{
				boolean result1=eva2(node,exp1);
				boolean result2=eva2(node,exp2);
				if(opExps1[op].trim().equals("and")){
					// Non-short-circuit operators, so both sides are always evaluated.
					return result1&result2;
				}else if(opExps1[op].trim().equals("or")) {
					return result1|result2;
				}
				return false;
			}
		}
		return true;
	}
	
	//计算
	private static boolean eva2(Node node,String exp){
		// Drops one pair of parentheses if present: "(@id='1')" becomes "@id='1'".
		exp=getBracketExp(exp,exp,'(',')').trim();
		int op=-1;
		String exp1="";
		String exp2="";
		//查找比较运算符
		for(int i=0;i<opExps2.length;i++){
			// Splits at the first "=": "@id='1'" gives "@id" and "'1'".
			int opPos=exp.indexOf(opExps2[i]);
			if(opPos>=0){
				op=i;
				exp1=exp.substring(0,opPos).trim();
				exp2=exp.substring(opExps2[i].length()+opPos);
				break;
			}
		}
		if(op!=-1){
			String result1=eva1(node,exp1);
			String result2=eva1(node,exp2);
			//比较
			if(opExps2[op].equals("=")) return result1.equals(result2);
		}
		return false;
	}
	
	//原子计算,取出的值如果不是常量，都必须是Node节点
	private static String eva1(Node node,String exp){
		String result="";
		//处理单引号的字符串表达式
		result=getBracketExp(exp,"",'\'','\'');
		if(Tools.isStrEmpty(result)){
			//处理双引号的字符串表达式
			result=getBracketExp(exp,"",'\"','\"');
			if(Tools.isStrEmpty(result)){
				//处理属性
				if(exp.startsWith("@")){
					String attrName=exp.substring(1);
					result=Tools.ruleStr(XPath.getAttr(node, attrName));
				}else{
					//只取直接子节点的值，不递归
					NodeList subs=node.getChildNodes();
					for(int i=0;i<subs.getLength();i++){
						Node subNode=subs.item(i);
						// Only the first direct child with that name is used; if none matches, the
						// result is "".
						if(subNode.getNodeName().equals(exp)){
							result=Tools.ruleStr(XPath.getText(subNode));
							return result;
						}
					}
					result="";
				}
			}
		}
		return result;
	}
	
}
