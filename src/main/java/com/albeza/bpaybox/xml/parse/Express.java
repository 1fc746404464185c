/*
 * Decides whether a DOM node satisfies a bracket filter such as @id='1' and name='x'. isExpNode
 * splits on the first " and " or " or ", evalComparison splits each side on "=", and evalOperand
 * turns each operand into a quoted literal, an attribute value or a direct child's text. All
 * comparisons are therefore string equality. getBracketExp, which cuts text between delimiters,
 * also serves XPath.
 */
package com.albeza.bpaybox.xml.parse;

import com.albeza.bpaybox.utils.Tools;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Express {
	//-----------------------------------------------------
	//布尔运算表达式，目前只支持and、or两种运算
	static final String[] LOGICAL_OPS={" and "," or "};
	//如果XPATH要复杂的运算，可以从这里扩展
	static final String[] COMPARE_OPS={"="};
	//-----------------------------------------------------
	//得到一个字符串表达式，如(...)
	public static String getBracketExp(String key,String def
			,char chStart,char chEnd){
		// Uses the first chStart and the first chEnd after it, so with '[' and ']' the key
		// "a[@id='1']" yields "@id='1'"; if either delimiter is missing, def comes back unchanged.
		String result=def;
		int start=key.indexOf(chStart);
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
			String left="";
			String right="";
			// Only the first operator found, in array order, splits the expression; the right side
			// goes to evalComparison whole.
			for(int i=0;i<LOGICAL_OPS.length;i++){
				int opPos=exp.indexOf(LOGICAL_OPS[i]);
				if(opPos>=0){
					op=i;
					left=exp.substring(0,opPos).trim();
					right=exp.substring(LOGICAL_OPS[i].length()+opPos);
					break;
				}
			}
			if(op==-1) {
				return evalComparison(node,exp);
			}else{
				// Both sides are always evaluated, since & and | do not short-circuit; e.g.
				// "@a='1' and @b='2'" gives left "@a='1'" and right "@b='2'".
				boolean result1=evalComparison(node,left);
				boolean result2=evalComparison(node,right);
				if(LOGICAL_OPS[op].trim().equals("and")){
					return result1&result2;
				}else if(LOGICAL_OPS[op].trim().equals("or")) {
					return result1|result2;
				}
				return false;
			}
		}
		return true;
	}
	
	//计算
	private static boolean evalComparison(Node node,String exp){
		exp=getBracketExp(exp,exp,'(',')').trim();
		int op=-1;
		String left="";
		String right="";
		//查找比较运算符
		for(int i=0;i<COMPARE_OPS.length;i++){
			int opPos=exp.indexOf(COMPARE_OPS[i]);
			if(opPos>=0){
				op=i;
				left=exp.substring(0,opPos).trim();
				// Splits at the first '=': "@id='1'" gives left "@id" and right "'1'".
				right=exp.substring(COMPARE_OPS[i].length()+opPos);
				break;
			}
		}
		if(op!=-1){
			String result1=evalOperand(node,left);
			String result2=evalOperand(node,right);
			//比较
			if(COMPARE_OPS[op].equals("=")) return result1.equals(result2);
		}
		return false;
	}
	
	//原子计算,取出的值如果不是常量，都必须是Node节点
	private static String evalOperand(Node node,String exp){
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
