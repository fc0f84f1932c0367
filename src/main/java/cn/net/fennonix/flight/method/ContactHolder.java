package cn.net.fennonix.flight.method;

/**
 * 联系人信息的持有者，主菜单创建后未再使用
 */
public class ContactHolder {
}
