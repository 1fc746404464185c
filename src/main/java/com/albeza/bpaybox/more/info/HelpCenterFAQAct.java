package com.albeza.bpaybox.more.info;

/**
 * 帮助中心（更多界面入口），即 HelpCenterAct 的常见问题页
 */
public class HelpCenterFAQAct extends HelpCenterAct {
}
