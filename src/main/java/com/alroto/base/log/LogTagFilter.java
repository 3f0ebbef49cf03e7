package com.alroto.base.log;

/**
 * 标签过滤器
 */
public class LogTagFilter
{
	/**
	 * 判断是否可以输出
	 * @param tag
	 *            标签
	 * @return true — 可输出
	 */
	public boolean accept(String tag)
	{
		/* 过滤的前缀字符串，为空时不过滤 */
		String prefix = "";
		// With an empty prefix every tag passes, including null.
		return prefix == null || prefix.equals("") ? true : tag == null ? false : tag.startsWith(prefix);
	}
}
